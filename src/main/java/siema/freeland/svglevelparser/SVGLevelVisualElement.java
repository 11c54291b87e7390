/*
 * Turns one named image in the level into a static sprite and reports its edges to SVGLevel's
 * limit setters.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import siema.freeland.res.ImageCache;

public class SVGLevelVisualElement {
    private String textureName;
    private float x;
    private float y;
    private TextureRegion textureBuffer;

    public SVGLevelVisualElement(String name, float x, float y) {
        this.textureName = name;
        this.x = x;
        this.y = y;
    }

    public void addToCache(SpriteCache sc) {
        textureBuffer = ImageCache.getTextureRegion(textureName);

        if (textureBuffer != null) {
            // y is the image's top edge, so the sprite goes one region height lower; both
            // coordinates are floored to whole pixels.
            sc.add(textureBuffer, (float) Math.floor(x), (float) Math.floor(y - textureBuffer.getRegionHeight()));

            SVGLevel.setLimitLeft(x);
            SVGLevel.setLimitRight(x + textureBuffer.getRegionWidth());
            SVGLevel.setLimitTop(y);
            SVGLevel.setLimitBottom(y - textureBuffer.getRegionHeight());
        }
    }

}
