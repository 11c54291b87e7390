/*
 * Static Box2D launch pad, tilted by degreesAngle, that kicks the player along its facing
 * direction. A contact handler calls touchPlayer; on a true result the caller reads
 * getImpulseForce, a vector of length force rotated to the spring's angle. Releasing plays a sound
 * and shows the released frame for RELEASE_TIME, and onUpdate runs that timer and keeps the sprite
 * in step with the body. Both constructors go through init, and the shorter one uses
 * DEFAULT_FORCE.
 */
package siema.freeland.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.BaseBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class Spring extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
	
	private static final float DEFAULT_FORCE = 5.0f;
	private static final float RELEASE_TIME = 0.1f;
	private TextureRegion pressedTexture;
	private TextureRegion releasedTexture;
	private Sprite sprite;
	private Vector2 spritePositionOffset;
	private float degreesAngle;
	private float force;
	private float touchAngle;
	private boolean isReleased;
	private float releaseTime;
	private Body body;
	private Vector2 impulseForce;

	protected float x;
	protected float y;
	
	public Spring(Vector2 worldPos, float degreesAngle, float force, World boxWorld) {
		super(boxWorld);
		init(worldPos, degreesAngle, force, boxWorld);
	}
	
	public Spring(Vector2 worldPos, float degreesAngle, World boxWorld) {
		super(boxWorld);			
		init(worldPos, degreesAngle, DEFAULT_FORCE,
				boxWorld);
	}

	private void init(Vector2 worldPos, float degreesAngle, float force,
			World boxWorld) {
		this.force = force;
		this.degreesAngle = degreesAngle;
				
		pressedTexture = ImageCache.getFrame("spring", 1);
		// The body is placed half a texture width right of and half a height below the given
		// position, and its angle is converted to radians.
		body = Box2DHelper.createBody(boxWorld, BodyDef.BodyType.StaticBody, new Vector2(worldPos.x + pressedTexture.getRegionWidth() * 0.5f, worldPos.y - pressedTexture.getRegionHeight() * 0.5f), degreesAngle * MathUtils.degreesToRadians);
		
		releasedTexture = ImageCache.getFrame("spring", 3);
		
		sprite = new Sprite(pressedTexture);
		impulseForce = new Vector2();
		
		// The sprite origin is set to the negated offset, so rotation pivots on the body's
		// position rather than the sprite's corner.
		spritePositionOffset = new Vector2(-8, -pressedTexture.getRegionHeight() * 0.5f);
		sprite.setOrigin(-spritePositionOffset.x, -spritePositionOffset.y);
		
		Fixture fixture = Box2DHelper.makeRectFixture(body, pressedTexture.getRegionWidth() * 0.5f, pressedTexture.getRegionHeight(), 1.0f, 0);
		Box2DHelper.setCategoryBits(fixture, Box2DHelper.SPRING);
		// User data links the body back to this spring, so contact handling can reach it.
		body.setUserData(this);
				
	}

	@Override
	public void onRender(SpriteBatch batch) {
		sprite.draw(batch);
	}

	@Override
	public void updateWorldPosition() {
		worldPosition.set(body.getPosition().x * Box2DHelper.BOX_TO_WORLD + spritePositionOffset.x, body.getPosition().y * Box2DHelper.BOX_TO_WORLD + spritePositionOffset.y);		
	}
	
	@Override
	public void onUpdate(float dt) {
		super.onUpdate(dt);
		
		// releaseTime only grows while released and is reset only by release, so after 0.1 seconds
		// the pressed frame returns and stays.
		if (isReleased) {
			releaseTime += dt;
		}
		if (releaseTime >= RELEASE_TIME ) {
			isReleased = false;
		}
		
		sprite.setPosition(worldPosition.x, worldPosition.y);		
		sprite.setRotation(degreesAngle);
		if (isReleased) {
			sprite.setRegion(releasedTexture);
		} else {
			sprite.setRegion(pressedTexture);
		}
	}
	
	private void release() {
		Audio.spring.play();
		isReleased = true;
		releaseTime = 0;		
	}

	/**
	 * Contacts are ignored while released. The contact normal's angle minus the spring's angle is
	 * wrapped into 0 to 360, and only 0 to 20 or 290 to 360 counts as hitting the face. For a
	 * spring at 90 degrees, a normal at 100 gives 10 and launches, while a normal at 180 gives 90
	 * and does not.
	 */
	public boolean touchPlayer(Contact contact) {
		boolean touched = false;
		if (! isReleased) {
			touchAngle = contact.getWorldManifold().getNormal().angle() - degreesAngle;
			
			if (touchAngle > 360) {
				touchAngle -= 360;
			} else if (touchAngle < 0) {
				touchAngle += 360;
			}
			
			if ((touchAngle >= 0 && touchAngle <= 20) || (touchAngle >= 290 && touchAngle <= 360))  {
				release();
				// For example force 5 at 90 degrees gives (0, 5).
				impulseForce.set(force, 0);
				impulseForce.rotate(degreesAngle);
				touched = true;
			}
			
		}
		return touched;
	}
	
	/**
	 * Returns the spring's own vector, which is overwritten on the next accepted touch.
	 */
	public Vector2 getImpulseForce() {
		return impulseForce;
	}

	@Override
	public void selfDestroy() {
		getWorld().destroyBody(body);		
	}
}
