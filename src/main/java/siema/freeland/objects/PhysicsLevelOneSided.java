/*
 * Builds one-sided platforms. A static body at the origin holds the platform's triangulated solid
 * fixtures, tagged ONESIDEDSOLID. In two of the three constructors it also holds sensor fixtures,
 * tagged ONESIDEDSENSOR. The body's user data points back to this object, so code holding a
 * fixture can reach it through the fixture's body. disableCollision and enableCollision change
 * only the solid fixtures' masks.
 */
package siema.freeland.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import siema.freeland.base.BaseBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.svglevelparser.SVGLevelOneSided;
import siema.freeland.svglevelparser.SVGLevelOneSidedSensor;

public class PhysicsLevelOneSided extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
    private Body body;
    private Fixture[] physicsFixture;
    private Fixture[] sensorFixture;

    /**
     * The sensor shape comes from its own parsed polygon, separate from the platform's.
     */
    public PhysicsLevelOneSided(SVGLevelOneSided platform, SVGLevelOneSidedSensor sensor, World box2DWorld) {
        super(box2DWorld);
        body = Box2DHelper.createBody(box2DWorld, BodyDef.BodyType.StaticBody, new Vector2(0, 0), 0);
        physicsFixture = Box2DHelper.makeTriangulatedPolyFixtures(body, platform.polygon, 1f, 0f);

        for (Fixture fixture : physicsFixture) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.ONESIDEDSOLID);
        }

        sensorFixture = Box2DHelper.makeTriangulatedPolySensors(body, sensor.polygon);
        for (Fixture fixture : sensorFixture) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.ONESIDEDSENSOR);
        }

        body.setUserData(this);
    }

    /**
     * No sensor is made here, so sensorFixture stays null.
     */
    public PhysicsLevelOneSided(SVGLevelOneSided platform, World box2DWorld) {
        super(box2DWorld);
        body = Box2DHelper.createBody(box2DWorld, BodyDef.BodyType.StaticBody, new Vector2(0, 0), 0);
        physicsFixture = Box2DHelper.makeTriangulatedPolyFixtures(body, platform.polygon, 1f, 0f);

        for (Fixture fixture : physicsFixture) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.ONESIDEDSOLID);
        }


        body.setUserData(this);
    }

    /**
     * The solids are built before the vertices are shifted, so they keep the original outline.
     */
    public PhysicsLevelOneSided(ArrayList<Vector2> vertices, World box2DWorld) {
        super(box2DWorld);
        body = Box2DHelper.createBody(box2DWorld, BodyDef.BodyType.StaticBody, new Vector2(0, 0), 0);
        physicsFixture = Box2DHelper.makeTriangulatedPolyFixtures(body, vertices, 1f, 0f);

        for (Fixture fixture : physicsFixture) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.ONESIDEDSOLID);
        }

        // the sensor shape is the platform outline shifted by 10 units on y
        for (Vector2 v : vertices) {
            // This rewrites the caller's vectors in place; a vertex at (40, 100) leaves as (40,
            // 90).
            v.y -= 10;
        }

        sensorFixture = Box2DHelper.makeTriangulatedPolySensors(body, vertices);
        for (Fixture fixture : sensorFixture) {
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.ONESIDEDSENSOR);
        }


        body.setUserData(this);
    }

    @Override
    public void selfDestroy() {
        getWorld().destroyBody(body);
    }

    /**
     * Only the solid fixtures change; sensor fixtures keep their filters.
     */
    public void disableCollision() {
        for (Fixture g : physicsFixture) {
            Filter filter = g.getFilterData();
            // collide with every category bit except the player's
            filter.maskBits = ~Box2DHelper.PLAYER;
            g.setFilterData(filter);
        }
    }


    /**
     * Leaves the solids colliding with the player category alone, the new mask replacing whatever
     * bits it held before.
     */
    public void enableCollision() {
        for (Fixture g : physicsFixture) {
            Filter filter = g.getFilterData();
            filter.maskBits = Box2DHelper.PLAYER;
            g.setFilterData(filter);
        }
    }
}
