/*
 * Builds a looping animation for one placed image from the frames ImageCache numbers from 0, and
 * draws it at its SVG position. initAnimation must run before render, because render reads the
 * animation that initAnimation builds.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import siema.freeland.base.Animation;
import siema.freeland.res.ImageCache;

public class SVGLevelAnimatedVisualElement {
	private String textureName;
	private float x, y;
	private Animation animation;
	public static final float DEFAULT_ANIMATION_TIME = 0.0834f;
	/**
	 * initAnimation reads this per-frame duration once, so a setAnimationTime call after that does
	 * not change an animation already built.
	 */
	private float animationTime = DEFAULT_ANIMATION_TIME;
	private TextureRegion frameBuffer;
	public SVGLevelAnimatedVisualElement(String textureName, float x, float y){
		this.textureName = textureName;
		this.x = x;
		this.y = y;
	}
	public void initAnimation(){
		int i = 0;
		ArrayList<TextureRegion> framesTemp = new ArrayList<TextureRegion>();
		// collect numbered frames until the cache has no more
		do{
			frameBuffer = ImageCache.getFrame(textureName, i);
			if(frameBuffer != null){
				framesTemp.add(frameBuffer);
			}
			i++;
		} while(frameBuffer != null);
		animation = new Animation(animationTime, framesTemp.toArray(new TextureRegion[framesTemp.size()]));
	}
	
	public void render(SpriteBatch spriteBatch, float animationTime){
		frameBuffer = animation.getKeyFrame(animationTime, true);
		// SVG y points down, so the frame is drawn at -y minus its height. For example, y 100 and
		// a 64-pixel frame are drawn at -164.
		if(frameBuffer!=null) spriteBatch.draw(frameBuffer, x, -y-frameBuffer.getRegionHeight());
	}
	
	public float getAnimationTime() {
		return animationTime;
	}
	public void setAnimationTime(float animationTime) {
		this.animationTime = animationTime;
	}
}
