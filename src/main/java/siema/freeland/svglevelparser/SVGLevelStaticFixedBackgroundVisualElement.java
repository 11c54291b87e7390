package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import siema.freeland.res.ImageCache;

/**
 * An image of the staticFixedBackground layer: it is drawn with the screen
 * camera, so it leaves the level's limits alone.
 */
public class SVGLevelStaticFixedBackgroundVisualElement {
    private String textureName;
    private float x;
    private float y;

    public SVGLevelStaticFixedBackgroundVisualElement(String name, float x, float y) {
        this.textureName = name;
        this.x = x;
        this.y = y;
    }

    public void addToCache(SpriteCache sc) {
        TextureRegion textureBuffer = ImageCache.getTextureRegion(textureName);

        if (textureBuffer != null) {
            sc.add(textureBuffer, (float) Math.floor(x), (float) Math.floor(y - textureBuffer.getRegionHeight()));
        }
    }

}
