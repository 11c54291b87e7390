/*
 * Fixes libGDX's generic Animation to TextureRegion frames, so callers need no type argument.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * libGDX's frame animation over texture regions.
 */
public class Animation extends com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> {

	/**
	 * frameDuration is the time, in seconds, each key frame is shown.
	 */
	public Animation(float frameDuration, TextureRegion... keyFrames) {
		super(frameDuration, keyFrames);
	}
}
