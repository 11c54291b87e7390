/*
 * Shows the level-end "copyLogo" object as a static body tagged with the ENDING category. Calling
 * animate() starts an eight-frame looping animation that onUpdate advances by accumulating dt.
 * Once 1.5 s have accumulated, the sprite rests on frame 4 and gameplay.endLevel() runs if
 * setGameplay supplied a Gameplay. animationTime is never reset, so after one run a later
 * animate() finishes on the next update.
 */
package siema.freeland.objects.special;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.Animation;
import siema.freeland.base.BasicBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.res.ImageCache;
import siema.freeland.screens.Gameplay;

public class LevelEndTrigger extends BasicBox2DGameObject {
	private static float ANIMATION_TIME = 0.05f; 
	private static float ROTATION_TIME = 1.5f;

	private Gameplay gameplay;
	
	private boolean animate = false;
	private float animationTime = 0;

	private Animation animation;
		
	public LevelEndTrigger (Vector2 worldPos, World world) {
		// The += operators modify the caller's worldPos in place, shifting it by half the region
		// size before it becomes the centre.
		super(world, BodyDef.BodyType.StaticBody, new Vector2(worldPos.x += ImageCache.getTextureRegion("copyLogo").getRegionWidth()*0.5f, worldPos.y += ImageCache.getTextureRegion("copyLogo").getRegionHeight()*0.5f), 1.0f, 200.0f, ImageCache.getTextureRegion("copyLogo"), true);
		this.box2worldOffset.y -= 70; 
		Box2DHelper.setCategoryBits(fixture, Box2DHelper.ENDING);
		animate = false;
		// Eight frames at 0.05 s give a 0.4 s loop, so the 1.5 s run plays about 3.75 loops.
		animation = new Animation(ANIMATION_TIME, ImageCache.getFrame("copyLogo", 0),ImageCache.getFrame("copyLogo", 1), 
		ImageCache.getFrame("copyLogo", 2), ImageCache.getFrame("copyLogo", 3), ImageCache.getFrame("copyLogo", 4), ImageCache.getFrame("copyLogo", 1), 
		ImageCache.getFrame("copyLogo", 2), ImageCache.getFrame("copyLogo", 3));
	}
	
	@Override
	public void onUpdate(float dt) {
		super.onUpdate(dt);

		if (animate) {
			animationTime += dt;
			sprite.setRegion(animation.getKeyFrame(animationTime, true));
			if (animationTime >= ROTATION_TIME) {
				animate = false;
				sprite.setRegion(ImageCache.getFrame("copyLogo", 4));
				// If setGameplay was never called, the animation still stops but the level does
				// not end.
				if (gameplay != null) gameplay.endLevel();
			}
		}
	}
	
	public void animate() {
		animate = true;
	}
	
	public void setGameplay(Gameplay gameplay) {
		this.gameplay = gameplay;
	}
}
