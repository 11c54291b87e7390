/*
 * Turns a level outline into collision: a static body at the origin gets one fixture per triangle
 * of the given polygon, each tagged with the LEVEL category bit. The vertices are thus read as
 * world coordinates.
 */
package siema.freeland.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import siema.freeland.base.BaseBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;

public class PhysicsLevel extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
    private Body body;

    public PhysicsLevel(ArrayList<Vector2> vertices, World box2DWorld) {
        super(box2DWorld);
        body = Box2DHelper.createBody(box2DWorld, BodyDef.BodyType.StaticBody, new Vector2(0, 0), 0);
        Fixture[] fixtures = Box2DHelper.makeTriangulatedPolyFixtures(body, vertices, 1f, 0f);

        for (Fixture fixture : fixtures) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.LEVEL);
        }
    }

    /**
     * Destroying the body also removes all of its fixtures.
     */
    @Override
    public void selfDestroy() {
        getWorld().destroyBody(body);
    }
}
