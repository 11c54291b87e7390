/*
 * Holds a background texture name and its position; createTextureRegion must run before render.
 * The y is the top edge, so the region height is subtracted: y -100 with a height of 64 draws at
 * -164 plus the offset.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import siema.freeland.res.ImageCache;

public class SVGLevelStaticBackgroundVisualElement 
{
	public String textureName;
	public TextureRegion texture;
	public float y;
	public float x;
	
	public SVGLevelStaticBackgroundVisualElement(String textureName, float x, float y)
	{
		this.textureName = textureName;
		this.x = x;
		this.y = y;
	}
	
	public void createTextureRegion()
	{
		this.texture = ImageCache.getTextureRegion(this.textureName);
	}
	
	public void render(SpriteBatch spriteBatch, float offsetX, float offsetY)
	{
		spriteBatch.draw(this.texture, this.x + offsetX, this.y - this.texture.getRegionHeight() + offsetY);
	}
	
	public void render(SpriteBatch spriteBatch)
	{
		render(spriteBatch, 0, 0);
	}
}
