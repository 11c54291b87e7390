/*
 * An orthographic camera that pans and zooms while pressed flags, set elsewhere, are true at each
 * update. It can restore the position and zoom given to the five-argument constructor.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.OrthographicCamera;

// A custom camera with useful additional functions.
public class GameCamera extends OrthographicCamera {
		
	private float originalX, originalY;
	private float originalZoom;
	
	public boolean upPressed, downPressed, rightPressed, leftPressed, zoomInPressed, zoomOutPressed;
	
	public GameCamera() {
		super();
	}
	
	public GameCamera(float width, float height, float zoom, float x, float y) {
		super(width, height);
		this.zoom = zoom;
		originalX = x;
		originalY = y;
		originalZoom = zoom;
	}
	
	public void reset() {
		resetPosition();
		resetZoom();
	}
	
	/**
	 * Recomputes the matrices without applying the pressed flags.
	 */
	public void superUpdate(){
		super.update();
	}
	
	public void resetZoom(){
		zoom = originalZoom;
	}
	
	public void resetPosition(){
		position.x = originalX;
		position.y =  originalY;
	}
	
	@Override
	public void update() {

		if(rightPressed) {
			// The pan step is zoom × 5 per update, so a pan covers the same screen distance at any
			// zoom.
			position.x = position.x + zoom * 5;
		}
		if(leftPressed) {
			position.x = position.x - zoom * 5;
		}
		if(upPressed) {
			position.y = position.y + zoom * 5;
		}
		if(downPressed) {
			position.y = position.y - zoom * 5;
		}
		if(zoomOutPressed) {
			// While a zoom flag is held, zoom changes by 0.03 each update.
			zoom += 0.03;
		}
		if(zoomInPressed) {
			zoom -= 0.03;
		}
		
		super.update();
	}	
}
