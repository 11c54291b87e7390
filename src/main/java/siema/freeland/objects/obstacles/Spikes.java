/*
 * Places a static spikes body tagged with the SPIKES category, with the object itself as user data
 * so contacts can find it. touchPlayer decides from the contact normal's direction whether a touch
 * hurts: only normals between 70 and 110 degrees, close to straight up, count as hazardous, and
 * every other angle is neutral.
 */
package siema.freeland.objects.obstacles;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.BasicBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.objects.enemies.BaseEnemy;
import siema.freeland.res.ImageCache;

public class Spikes extends BasicBox2DGameObject {

	public Spikes(Vector2 worldPos, World world) {
		super(world, BodyDef.BodyType.StaticBody, new Vector2(worldPos.x
				+ ImageCache.getTextureRegion("spikes").getRegionWidth() * 0.5f, worldPos.y
				- ImageCache.getTextureRegion("spikes").getRegionHeight() * 0.5f), 1f, 0f,
				ImageCache.getTextureRegion("spikes"));
		Box2DHelper.setCategoryBits(fixture, Box2DHelper.SPIKES);
		body.setUserData(this);
	}

	public BaseEnemy.InteractionMode touchPlayer(Contact collision) {
		// Vector2.angle gives degrees counter-clockwise from +x in the range 0 to 360. A normal of
		// (0, 1) gives 90, which is hazardous, and (1, 0) gives 0, which is neutral. Box2D's
		// normal points from fixture A to fixture B, so the result depends on the fixture order.
		float angle = collision.getWorldManifold().getNormal().angle();

		if (angle > 70 && angle < 110) {
			return BaseEnemy.InteractionMode.hazardous;
		}

		return BaseEnemy.InteractionMode.neutral;
	}

}
