/*
 * A base screen with empty lifecycle handlers for subclasses to override, a smoothed FPS estimate,
 * and optional touch edge detection. When update runs every frame, the detection turns
 * Gdx.input.isTouched into one-frame down and up events.
 */
package siema.freeland.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;

import siema.freeland.main.Freeland;

public abstract class Screen implements com.badlogic.gdx.Screen
{
	/* Variables and constants */
	protected Freeland game;
	protected float fps = 0;
	private boolean touching;
	private boolean isTouchUp;
	private boolean isTouchDown;
	private boolean captureTouchUpDown;
	
	/* Constructor */
	public Screen(Freeland game)
	{
		this.game = game;
	}

	public abstract void createScreen();
	
	// calculate the FPS
	protected void updateFps(float delta)
	{
		// The first frame seeds the value; after that each new reading is averaged in. With fps 60
		// and delta 1/30, the result is (60 + 30) / 2 = 45.
		if(fps == 0)
			fps = 1 / delta;
		else
			fps = (fps + (1 / delta)) / 2;
	}
	
	public void pause() {}
	public void resume() {}
	public void dispose() {}
	public void hide() {}
	public void show() {}
	public void resize(int width, int height) {}
	public void render(float delta) 
	{}
	public void destroy() {}
	public void update(float delta) {
		
		// isTouchDown is true only on the first frame a touch is seen, and isTouchUp only on the
		// first frame after release. While capture is off, both keep their last values.
		if(captureTouchUpDown){
			if(Gdx.input.isTouched()){
				if(!touching) {
					isTouchDown = true;
				}else {
					isTouchDown = false;
				}
				isTouchUp = false;
				touching = true;
			}else{
				if(touching){
					isTouchUp = true;
				}else{
					isTouchUp = false;
				}
				isTouchDown = false;
				touching = false;
			}
		}
	}
	protected void setCaptureTouchUpDown(boolean capture){
		captureTouchUpDown = capture;
	}
	
	protected boolean isTouchUp(){
		return isTouchUp;
	}
	protected boolean isTouchDown(){
		return isTouchDown;
	}
	
	public static boolean isContained(Sprite sprite, float xTouch, float yTouch) {
		// Left and bottom edges are inclusive and right and top are exclusive, so a point on the
		// shared edge of two adjacent sprites hits only one of them.
		return sprite.getX() <= xTouch && sprite.getX() + sprite.getWidth() > xTouch && sprite.getY() <= yTouch && sprite.getY() + sprite.getHeight() > yTouch;
	}

}
