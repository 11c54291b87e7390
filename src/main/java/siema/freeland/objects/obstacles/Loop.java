/*
 * Models a loop obstacle built from up to two SVG polygon parts, each turned into a static body of
 * triangulated fixtures whose user data points back to this Loop. The fixtures start out colliding
 * with every category except the player. A contact on one part's fixtures toggles the other part
 * between colliding with the player only and colliding with everything but the player, and the new
 * state is copied into static Hud fields. Parts arrive through the constructor or addLoopPart
 * until isDone is true. interact and selfDestroy expect both bodies to exist.
 */
package siema.freeland.objects.obstacles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.BaseBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.main.Hud;
import siema.freeland.svglevelparser.SVGLevelLoopPolygon;

public class Loop extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
	private Body bodyA;
	private Body bodyB;
	private boolean bodyACollision = false;
	private boolean bodyBCollision = false;
	
	public String id;

	public Loop(World world) {
		super(world);

	}
	
	public Loop(World world, SVGLevelLoopPolygon part) {
		super(world);
		id = part.id;
		addLoopPart(part);
	}

	/**
	 * This becomes true once two parts have been added. Any third or later addLoopPart call is
	 * ignored.
	 */
	public boolean isDone() {
		return bodyA != null && bodyB != null;
	}

	public void addLoopPart(SVGLevelLoopPolygon part) {
		if (bodyA == null) {
			bodyA = createBodyFromPart(part);
		} else if (bodyB == null) {
			bodyB = createBodyFromPart(part);
		}
	}

	private Body createBodyFromPart(SVGLevelLoopPolygon part) {
		// The body sits at the origin with zero angle, so the fixture vertices land at the
		// polygon's own coordinates.
		Body body = Box2DHelper.createBody(getWorld(), BodyDef.BodyType.StaticBody, new Vector2(0, 0), 0f);
		// The user data lets contact handling reach this Loop from either body.
		body.setUserData(this);

		Fixture[] fixtures = Box2DHelper.makeTriangulatedPolyFixtures(body, part.polygon, 1f, 0);
		for (Fixture f : fixtures) {
			Filter fd = f.getFilterData();
			// collide with everything except the player's category bit
			fd.maskBits = ~Box2DHelper.PLAYER;
			f.setFilterData(fd);
		}

		return body;
	}

	@Override
	public void selfDestroy() {
		getWorld().destroyBody(bodyA);
		getWorld().destroyBody(bodyB);
	}

	// touching one part of the loop toggles the collision of the other part
	public void interact(Contact collision) {
		// bodyA is checked first, so a contact that touches fixtures of both parts toggles only B.
		for (Fixture f : bodyA.getFixtureList()) {
			if (collision.getFixtureA() == f || collision.getFixtureB() == f) {
				switchCollisionB();
				return;
			}
		}
		for (Fixture f : bodyB.getFixtureList()) {
			if (collision.getFixtureA() == f || collision.getFixtureB() == f) {
				switchCollisionA();
				return;
			}
		}
	}
	
	private void switchCollisionB() {		
		// The flag starts false, so the first contact on A gives B mask PLAYER, and a second
		// contact on A restores ~PLAYER.
		bodyBCollision = !bodyBCollision;
		setCollision(bodyB, bodyBCollision);
		// The Hud field is static and shared by every Loop, so it holds the state of whichever
		// loop was toggled last.
		Hud.bodyBEnabled = bodyBCollision;
	}
		
	private void switchCollisionA() {
		bodyACollision = !bodyACollision;
		setCollision(bodyA, bodyACollision);
		Hud.bodyAEnabled = bodyACollision;
	}
	
	private void setCollision(Body body, boolean flag) {
		for (Fixture f : body.getFixtureList()) {
			Filter fd = f.getFilterData();
			// When true, the part collides only with the player category. When false, it collides
			// with everything except the player.
			if (flag) {
				fd.maskBits = Box2DHelper.PLAYER;
			} else {
				fd.maskBits = ~Box2DHelper.PLAYER;
			}

			f.setFilterData(fd);
		}
	}
	
	

}
