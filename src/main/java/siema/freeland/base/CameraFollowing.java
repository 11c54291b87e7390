/*
 * Keeps a camera on a followed object, optionally holding its x between horizontal limits, while y
 * always tracks the object. The first update after limits are set only snaps x to the nearer
 * limit.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.Camera;

public class CameraFollowing {
	
	private Camera camera;
	private FollowedObject followed;
	
	private boolean firstUpdate; //umozliwai pierwsza pozycje kamery gdy obiekt poza limitami
	
	private boolean checkLimits;
	private float limitLeft;
	private float limitRight;
	
	public boolean active = true;
	
	public CameraFollowing(Camera camera, FollowedObject followed) {
		this.camera = camera;
		this.followed = followed;
		firstUpdate = true;
	}
	
	public void setActive(boolean active){
		this.active = active;
	}	
	
	public void setLimits(float xStart, float xEnd, float yStart, float yEnd){
		checkLimits = true;
		// The limits apply to the camera centre: half the viewport plus a 5-unit margin in from
		// each edge. A viewport of 800 with xStart 0 gives limitLeft 405.
		limitLeft = xStart + (camera.viewportWidth/2) + 5 ;
		limitRight = xEnd - (camera.viewportWidth/2) - 5;
	}
	
	public void unsetLimits(){
		checkLimits = false;
	}
	
	public void update(){
		// On the first update with limits set, x moves only if the object is out of range; y is
		// left alone and active is not checked.
		if(firstUpdate && checkLimits){
			if(followed.getPositionX() < limitLeft){
				camera.position.x = limitLeft;
			}
			else if (followed.getPositionX() > limitRight){
				camera.position.x = limitRight;
			}
			firstUpdate = false;
		}else if (active){
			// When the object is outside the limits, x keeps its last value instead of being
			// clamped.
			if ((followed.getPositionX() > limitLeft && followed.getPositionX() < limitRight) || !checkLimits) {
				camera.position.x = followed.getPositionX();
			}
			camera.position.y = followed.getPositionY();
		}
	}
		
	public interface FollowedObject {
		public float getPositionX();
		public float getPositionY();
	}
}
