/*
 * Follows another orthographic camera at a scaled speed, for parallax layers. Each update places
 * this camera at the source camera's position times the speed, copies its zoom and records how far
 * it moved. The offsets and visible-edge getters reflect the most recent update.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class ParallaxCamera extends OrthographicCamera {
	
	/* Variables */
	private OrthographicCamera camera;
	private float speedX, speedY;
	private float cameraHalfWidth;
	private float cameraHalfHeight;
	private float offsetX, offsetY;
	
	public ParallaxCamera(OrthographicCamera camera, float speedX, float speedY) {
		
		// Call the parent class constructor
		super();
		setToOrtho(false, camera.viewportWidth, camera.viewportHeight);
		
		// Set member variables
		this.camera = camera;
		this.speedX = speedX;
		this.speedY = speedY;
		
		// Init
		this.offsetX = 0;
		this.offsetY = 0;
		
		// The half sizes are taken once here, so a later change to the source camera's viewport is
		// not picked up.
		this.cameraHalfWidth = camera.viewportWidth / 2;
		this.cameraHalfHeight = camera.viewportHeight / 2;
	}

	@Override
	public void update() {
		
		if(camera != null) {
			
			// The offset is the movement since the last update. With speedX 0.5 and the source x
			// going from 100 to 120, position goes from 50 to 60 and offsetX is 10.
			offsetX = (camera.position.x * speedX) - position.x;
			offsetY = (camera.position.y * speedY) - position.y;
			position.x = camera.position.x * speedX;
			position.y = camera.position.y * speedY;
			zoom = camera.zoom;
		}
		
		super.update();
	}
	
	
	public float getOffsetX() {
		
		return this.offsetX;
	}
	
	public float getOffsetY() {
		
		return this.offsetY;
	}
	
	public float getXstartCamera() {
		// Visible left edge, scaled by zoom: position 400, half width 400 and zoom 0.5 give 200.
		return position.x - cameraHalfWidth * zoom;
	}
	
	public float getXendCamera() {
		return position.x + cameraHalfWidth * zoom;
	}
	
	public float getYstartCamera() {
		return position.y - cameraHalfHeight * zoom;
	}
	
	public float getYendCamera() {
		return position.y + cameraHalfHeight * zoom;
	}
}
