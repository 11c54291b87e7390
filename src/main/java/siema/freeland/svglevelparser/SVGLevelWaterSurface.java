/*
 * Draws a coloured band with textured strips along the surface line of one water rectangle, sized
 * by the camera's vertical distance from that line. The constructor only stores settings;
 * initSurfaceFor must then link the rectangle, derive the two colours and load the repeating
 * texture. Each render call maps the water line to screen space and picks a band below or above
 * it. It fills the band with a ShapeRenderer gradient, then overlays texture strips through the
 * SpriteBatch.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import siema.freeland.main.Freeland;
import siema.freeland.res.ImageCache;

public class SVGLevelWaterSurface {
    public float maxHeight;
    public SVGLevelWaterRectangle surfaceFor;
    /**
     * Scales the camera's vertical distance from the water line into the band height, before the
     * maxHeight cap.
     */
    public float yfactor;
    public String requestedSurfaceFor;

    private float heightBuffer;
    private float positionBuffer;
    private Color[] colorBuffer;
    private Vector3 vector3Buffer;
    private float[] surfaceScroll;

    private Rectangle surfaceRectangle;
    private Texture texture;

    private Color topColorBuffer;
    private Color bottomColorBuffer;

    private float ypositionBuffer;
    private float currentChunckHeight;
    private boolean flipYBuffer;

    private static final String TEXTURE_NAME = "waterSurface";
    private static final int SURFACE_CHUNKS = 24;
    private static final int CHUNCK_HEIGHT = 4;

    public SVGLevelWaterSurface(String surfaceFor, float maxHeight, float yfactor) {
        this.maxHeight = maxHeight;
        this.requestedSurfaceFor = surfaceFor;
        this.yfactor = yfactor;

        vector3Buffer = new Vector3();
        surfaceRectangle = new Rectangle();
        surfaceScroll = new float[] { 0, 0 };
    }

    /**
     * Copies the rectangle's x and width once, so only its y and colour are read again while
     * rendering.
     */
    public void initSurfaceFor(SVGLevelWaterRectangle water) {
        surfaceFor = water;

        colorBuffer = new Color[2];
        colorBuffer[0] = new Color();
        colorBuffer[1] = new Color();
        colorBuffer[0].set(surfaceFor.getColor());
        colorBuffer[0].a = 0.75f;

        // second colour: water colour moved halfway towards its grey average
        float colorAvg = (surfaceFor.getColor().r + surfaceFor.getColor().g + surfaceFor.getColor().b) / 3;

        // With water colour (0.2, 0.4, 0.6) the average is 0.4, which gives (0.3, 0.4, 0.5) at
        // alpha 0.9.
        colorBuffer[1].set(surfaceFor.getColor().r + (colorAvg - surfaceFor.getColor().r) * 0.5f,
                           surfaceFor.getColor().g + (colorAvg - surfaceFor.getColor().g) * 0.5f,
                           surfaceFor.getColor().b + (colorAvg - surfaceFor.getColor().b) * 0.5f, 
                           0.9f
        );

        surfaceRectangle.x = surfaceFor.getX();
        surfaceRectangle.width = surfaceFor.getWidth();

        texture = ImageCache.getTexture(TEXTURE_NAME);
        // Repeat wrap makes source offsets beyond the texture's edges tile instead of clamping,
        // which the strips' shifted and band-wide source regions rely on.
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }

    public void render(ShapeRenderer sr, SpriteBatch sb, float dt) {
        surfaceScroll[0] += dt;

        if (surfaceScroll[0] > 1)
            surfaceScroll[0] -= 1;

        if (surfaceFor != null) {
            vector3Buffer.z = 0;
            vector3Buffer.x = 0;
            vector3Buffer.y = surfaceFor.getY();
            // The water line's world y goes to screen pixels through the game camera, back through
            // the screen camera, and is then flipped against HEIGHT so it can be compared with the
            // middle of the screen.
            Freeland.camera.project(vector3Buffer);
            Freeland.screenCamera.unproject(vector3Buffer);
            vector3Buffer.y = Freeland.HEIGHT - vector3Buffer.y;

            if (vector3Buffer.y > Freeland.HEIGHT * 0.5f) {
                // The band lies below the water line: for water y 100, camera y 40 and yfactor
                // 0.5, the position is 70 and the height is 30, and both are clamped so the height
                // never exceeds maxHeight.
                positionBuffer = surfaceFor.getY() - (surfaceFor.getY() - Freeland.camera.position.y ) * yfactor;
                heightBuffer = surfaceFor.getY() - positionBuffer;

                if (surfaceFor.getY() - positionBuffer > maxHeight) {
                    heightBuffer = maxHeight;
                    positionBuffer = surfaceFor.getY() - maxHeight;
                }
                topColorBuffer = colorBuffer[0]; 
                bottomColorBuffer = colorBuffer[1]; 
                
            } else if (vector3Buffer.y < Freeland.HEIGHT * 0.5f) {
                // The band starts at the water line and reaches up by the scaled camera distance;
                // if the converted y equals exactly half the screen, render returns and draws
                // nothing.
                positionBuffer = surfaceFor.getY();
                heightBuffer = (Freeland.camera.position.y - positionBuffer) * yfactor;

                if (heightBuffer > maxHeight)
                    heightBuffer = maxHeight;
                topColorBuffer = colorBuffer[1]; 
                bottomColorBuffer = colorBuffer[0]; 
            } else
                return;
        }

        surfaceRectangle.y = positionBuffer;
        surfaceRectangle.height = heightBuffer;

        // ShapeRenderer takes corner colours bottom-left, bottom-right, top-right, top-left, so
        // the fill fades vertically from bottomColorBuffer to topColorBuffer.
        sr.rect(surfaceRectangle.x, surfaceRectangle.y, surfaceRectangle.width, surfaceRectangle.height, bottomColorBuffer, bottomColorBuffer, topColorBuffer, topColorBuffer);

        // Splits the band into 24 equal strips, stacked upward from the water line above it and
        // downward and flipped below it; strip l samples the 4-pixel texture row at 4*(23-l), so
        // strip 0 uses row 92 and strip 23 uses row 0, stretched to the strip height.
        for (int l = 0; l < SURFACE_CHUNKS; l++) {
            if (vector3Buffer.y < Freeland.HEIGHT * 0.5f) {
                // Because the band starts at the water line in this case, this equals the band
                // height divided by 24.
                currentChunckHeight = (surfaceRectangle.y + surfaceRectangle.height - surfaceFor.getY()) / SURFACE_CHUNKS;
                ypositionBuffer = surfaceRectangle.y + l * currentChunckHeight; 
                flipYBuffer = false;
            } else {
                currentChunckHeight = (surfaceFor.getY() - surfaceRectangle.y) / SURFACE_CHUNKS;
                ypositionBuffer = surfaceFor.getY() - (l + 1) * currentChunckHeight;
                flipYBuffer = true;
            }

            // each chunk scrolls horizontally with a parallax proportional to its index
            sb.draw(
                texture,
                surfaceRectangle.x, ypositionBuffer,
                surfaceRectangle.width, currentChunckHeight,
                (int) (-Freeland.camera.position.x * (l / ((float) SURFACE_CHUNKS))), CHUNCK_HEIGHT * (SURFACE_CHUNKS - (l + 1)),
                (int) surfaceRectangle.width, CHUNCK_HEIGHT,
                false, flipYBuffer
            );
        }
    }
}
