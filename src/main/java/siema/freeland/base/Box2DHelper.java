/*
 * Converts between world units and Box2D units at a fixed 100:1 ratio, and builds bodies, welds
 * and fixtures on top of that conversion. Every size or position passed in is in world units and
 * is scaled down before it reaches Box2D. Each fixture builder makes a shape, wraps it in a
 * FixtureDef, attaches it with Body.createFixture and then disposes the native shape, which Box2D
 * has already copied into the fixture. Concave outlines go through makeTriangulatedPoly, which
 * splits them into triangles, and the public wrappers decide whether the pieces are sensors or
 * solid. The category constants reach fixture filters through setCategoryBits.
 */
package siema.freeland.base;

import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class Box2DHelper {

	public static final String LOG_TAG = "Box2DHelper";
	/**
	 * Multiplier from world to Box2D units; a world length of 250 becomes 2.5.
	 */
	public static final float WORLD_TO_BOX = 0.01f; // reduce 100x
	/**
	 * Inverse of WORLD_TO_BOX, so convertToWorld(convertToBox(v)) gives back v up to float
	 * rounding.
	 */
	public static final float BOX_TO_WORLD = 100f; // increase 100x	
	
	// Box2D settings
	public static final float BOX_STEP = 1 / 60f;
	/**
	 * These iteration counts are passed to World.step by Box2DManager.update; more iterations give
	 * stiffer contacts but cost more per step.
	 */
	public static final int BOX_VELOCITY_ITERATIONS = 8;
	public static final int BOX_POSITION_ITERATIONS = 3;

	//values to set categoryBits for objects
	public static final short PLAYER = 1;
	public static final short PLAYERSENSOR = 2;
	public static final short BRIDGE = 3;
	public static final short LEVEL = 4;
	public static final short ONESIDEDSOLID = 5;
	public static final short ONESIDEDSENSOR = 6;
	public static final short SPRING = 7;
	public static final short AOL = 8;
	public static final short BUTTERFLY = 9;
	public static final short DATABASE = 10;
	public static final short SNAIL = 11;
	public static final short TURTLE = 12;
	public static final short WIKI = 13;
	public static final short SPIKES = 14;
	public static final short ENDING = 15;
	public static final short WATER = 16;
	public static final short LOOP = 17;
	public static final short JELLYFISH = 18;
	public static final short BIGJELLYFISH = 19;
	
	public static float convertToBox(float value) {
		return WORLD_TO_BOX * value;
	}
	
	public static float convertToWorld(float value) {
		return BOX_TO_WORLD * value;
	}

	public static Body createBody(World box2Dworld, BodyDef.BodyType bodyType,
			Vector2 worldPos) {
		// Same as the four-argument overload with the body unrotated.
		return createBody(box2Dworld, bodyType, worldPos, 0);
	}

	public static Body createBody(World box2Dworld, BodyDef.BodyType bodyType,
			Vector2 worldPos, float angle) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		// The position is scaled to Box2D units, but the angle is passed through unchanged because
		// it is in radians, not a length.
		bodyDef.position.set(convertToBox(worldPos.x),
				convertToBox(worldPos.y));
		bodyDef.angle = angle;
		return box2Dworld.createBody(bodyDef);
	}

	public static void weldBodies(World world, Body body1, Body body2) {
		WeldJointDef def = new WeldJointDef();
		// The weld anchor is body1's centre of mass in world coordinates, so the two bodies stay
		// locked in the pose they have at call time.
		def.initialize(body1, body2, body1.getWorldCenter());
		// With collideConnected set, the two welded bodies still produce contacts with each other.
		def.collideConnected = true;
		world.createJoint(def);
	}

/* A temporary helper used by the public methods. */
	
	private static FixtureDef[] makeTriangulatedPoly(List<Vector2> vs ) {
		// Triangulation runs on the unscaled world coordinates. Each vertex is scaled to Box2D
		// units only when it is copied into a triangle, so the caller's list is not modified.
		EarClippingTriangulator triangulator = new EarClippingTriangulator();

		// Flattens the outline to x,y pairs; for example (0,0),(10,0),(0,10) becomes
		// 0,0,10,0,0,10.
		float[] points = new float[vs.size() * 2];
		for (int p = 0; p < vs.size(); p++) {
			points[p * 2] = vs.get(p).x;
			points[p * 2 + 1] = vs.get(p).y;
		}
		// the triangulator returns vertex indices, three a triangle
		ShortArray indices = triangulator.computeTriangles(points);
		// Turns the indices back into vertices, so this list holds three entries per triangle.
		List<Vector2> triangulatedPolys = new ArrayList<Vector2>();
		for (int i = 0; i < indices.size; i++) {
			triangulatedPolys.add(vs.get(indices.get(i)));
		}
		PolygonShape[] bodyShapes = new PolygonShape[triangulatedPolys.size() / 3];
		// t counts down 2,1,0, so each triangle's vertices are stored in reverse order. A finished
		// triangle is saved only when the next vertex arrives (t == -1), and the last one is saved
		// after the loop. With six vertices, v0 to v2 fill slots 2, 1 and 0; v3 saves triangle 0
		// and fills slot 2 again; triangle 1 is saved after the loop.
		int t = 2;
		int s = 0;
		Vector2[] triangle = new Vector2[3];
		for (int v = 0; v < triangulatedPolys.size(); v++) {
			if (t == -1) {
				t = 2;
				bodyShapes[s] = new PolygonShape();
				bodyShapes[s].set(triangle);
				s++;
				triangle = new Vector2[3];
			}
			triangle[t] = new Vector2(convertToBox(triangulatedPolys.get(v).x),
					convertToBox(triangulatedPolys.get(v).y));
			t--;
		}

		bodyShapes[s] = new PolygonShape();
		bodyShapes[s].set(triangle);

		
		// Each FixtureDef keeps its shape reference so that disposeTriangulatedFixtures can free
		// the shapes once the fixtures exist.
		FixtureDef[] fixtureDefs = new FixtureDef[bodyShapes.length];
		for (int f = 0; f < fixtureDefs.length; f++) {
			fixtureDefs[f] = new FixtureDef();
			fixtureDefs[f].shape = bodyShapes[f];
		}

		return fixtureDefs;
	}
	
	/* 
	 * Helpers returning an array of fixtures for concave
	 * polygons triangulated with EarClippingTriangulator.
	 */
	public static Fixture[] makeTriangulatedPolySensors(Body body, List<Vector2> vs) {

		FixtureDef[] fixtureDefs = makeTriangulatedPoly(vs);

		Fixture[] fixtures = new Fixture[fixtureDefs.length];
		for (int f = 0; f < fixtureDefs.length; f++) {
			// Sensor fixtures report overlaps but produce no collision response.
			fixtureDefs[f].isSensor = true;
			fixtures[f] = body.createFixture(fixtureDefs[f]);
		}

		// The shapes are freed only after every fixture has been created, because each
		// createFixture call still reads its shape.
		disposeTriangulatedFixtures(fixtureDefs);

		return fixtures;
	}

	public static Fixture[] makeTriangulatedPolyFixtures(Body body,
			List<Vector2> vs, float density, float restitution) {

		FixtureDef[] fixtureDefs = makeTriangulatedPoly(vs);

		Fixture[] fixtures = new Fixture[fixtureDefs.length];
		for (int f = 0; f < fixtureDefs.length; f++) {
			// Every triangle gets the same density, so the body's mass comes out as that density
			// times the area of the whole outline.
			fixtureDefs[f].density = density;
			fixtureDefs[f].restitution = restitution;
			fixtures[f] = body.createFixture(fixtureDefs[f]);
		}

		disposeTriangulatedFixtures(fixtureDefs);

		return fixtures;
	}

	/**
	 * Frees the native shape held by each def; the defs must not be passed to createFixture again
	 * after this.
	 */
	public static void disposeTriangulatedFixtures(FixtureDef[] fixtureDefs) {
		for (FixtureDef f : fixtureDefs) {
			f.shape.dispose();
		}
	}

	public static Fixture makePolyFixture(Body body, Vector2[] vs,
			float density, float restitution) {
		PolygonShape bodyShape = new PolygonShape();
		// Scales the caller's vectors in place, so passing the same array again shrinks them by
		// another factor of 100. The points must form a polygon that PolygonShape.set accepts.
		for (int v = 0; v < vs.length; v++) {
			vs[v].x = convertToBox(vs[v].x);
			vs[v].y = convertToBox(vs[v].y);
		}
		bodyShape.set(vs);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.shape = bodyShape;

		Fixture fixture = body.createFixture(fixtureDef);
		// Box2D has copied the shape into the fixture, so the native shape can be freed here.
		bodyShape.dispose();
		return fixture;
	}

	/* ******************* FIXTURE METHODS ********************* */

	/*
	 * Adds a collision fixture to an already created body.
	 * Sizes are given in world units and converted to box units here.
	 */
	public static Fixture makeRectFixture(Body body, float width, float height,
			float density, float restitution) {

		// Box2D
		PolygonShape bodyShape = new PolygonShape();
		// setAsBox takes half extents: a width of 64 becomes 0.64 in box units and then 0.32 from
		// the centre.
		float w = convertToBox(width) * 0.5f;
		float h = convertToBox(height) * 0.5f;
		bodyShape.setAsBox(w, h);

		// Fixture
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.shape = bodyShape;

		// Fixture to body
		Fixture fixture = body.createFixture(fixtureDef);
		bodyShape.dispose();
		return fixture;
	}

	public static Fixture makeRectSensor(Body body, float width, float height) {

		// Box2D
		PolygonShape bodyShape = new PolygonShape();
		float w = convertToBox(width) * 0.5f;
		float h = convertToBox(height) * 0.5f;
		bodyShape.setAsBox(w, h);

		// Fixture
		FixtureDef fixtureDef = new FixtureDef();
		// Density keeps the FixtureDef default of zero, so this sensor adds no mass to the body.
		fixtureDef.shape = bodyShape;
		fixtureDef.isSensor = true;

		// Fixture to body
		Fixture fixture = body.createFixture(fixtureDef);
		bodyShape.dispose();
		return fixture;
	}

	/*
	 * Adds a collision fixture to an already created body.
	 * The radius is given in world units and converted to box units here.
	 */
	public static Fixture makeCircleFixture(Body body, float radius,
			float density, float restitution) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;
		fixtureDef.shape = new CircleShape();
		// The circle is centred on the body origin; a radius of 50 becomes 0.5.
		fixtureDef.shape.setRadius(convertToBox(radius));
		Fixture fixture = body.createFixture(fixtureDef);
		fixtureDef.shape.dispose();
		return fixture;
	}

	public static Fixture makeCircleSensor(Body body, float radius) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = new CircleShape();
		fixtureDef.shape.setRadius(convertToBox(radius));
		fixtureDef.isSensor = true;
		Fixture fixture = body.createFixture(fixtureDef);
		fixtureDef.shape.dispose();
		return fixture;
	}

	public static Fixture makePolySensor(Body body, Vector2[] points) {
		PolygonShape shape = new PolygonShape();
		// Points are scaled in place, the same way as in makePolyFixture.
		for (int v = 0; v < points.length; v++) {
			points[v].x = convertToBox(points[v].x);
			points[v].y = convertToBox(points[v].y);
		}
		shape.set(points);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.isSensor = true;
		Fixture fixture = body.createFixture(fixtureDef);
		shape.dispose();
		return fixture;
	}

	/*
	 * Method setting category bits
	 */
	public static void setCategoryBits(Fixture fixture, short categoryBits) {
		// A null fixture is ignored without any error.
		if (fixture != null) {
			// Read-modify-write keeps the fixture's mask and group bits; setFilterData is the call
			// that writes the new category into Box2D.
			Filter filter = fixture.getFilterData();
			filter.categoryBits = categoryBits;
			fixture.setFilterData(filter);
		}
	}
}
