/*
 * Owns the Box2D World and a list of game objects, which it updates, draws and destroys. Removal
 * is deferred through a queue, so objects can ask to be removed while the list is being iterated.
 * Each update runs in a fixed order: queued movers step to their next position, every object
 * updates, queued objects are removed and destroyed, both queues are emptied, and only then does
 * the world advance by dt.
 */
package siema.freeland.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import siema.freeland.main.Freeland;

public class Box2DManager {

	public World world;
	private List<Box2DManaged> objects;
	private List<Box2DManaged> deleteList;
	private List<BasicBox2DGameObject> objectsToMove;

	/* Construction */
	public Box2DManager(Vector2 gravity) {
		// Passing true lets bodies that have come to rest go to sleep.
		world = new World(gravity, true);
		objects = new ArrayList<Box2DManaged>();
		deleteList = new ArrayList<Box2DManaged>();
		objectsToMove = new ArrayList<BasicBox2DGameObject>();
	}
	
	/* Simulation */
	public void update(float dt) {
		
		//przesuwanie dynamicznych obietków na podstawie pozycji platform
		Iterator<BasicBox2DGameObject> i = objectsToMove.iterator();
		while (i.hasNext()) {
			BasicBox2DGameObject objToMove = i.next();
			objToMove.moveToNextPosition();
		}
				
		// Objects may call addForDeletion during this loop. They are removed from the list only
		// after the loop ends, which avoids a ConcurrentModificationException.
		Iterator<Box2DManaged> j = objects.iterator();
		while (j.hasNext()) {
			Box2DManaged obj = j.next();
			obj.update(dt);
		}
		//obiekty do usunięcia
		j = deleteList.iterator();
		while (j.hasNext()) {
			Box2DManaged del = j.next();
			objects.remove(del);
			del.selfDestroy();
		}
		
		deleteList.clear();
		// The mover queue is emptied every update, so movers must register again each frame.
		objectsToMove.clear();
		//step fizyki
		world.step(dt, Box2DHelper.BOX_VELOCITY_ITERATIONS, Box2DHelper.BOX_POSITION_ITERATIONS);
	}

	public void addForDeletion(Box2DManaged obj) {
		deleteList.add(obj);
		
	}

	public void addObject(Box2DManaged obj) {
		objects.add(obj);
	}
	
	public void addObjectsToMove(BasicBox2DGameObject obj) {
		objectsToMove.add(obj);
	}
	
	public List<Box2DManaged> getObjects() {
		return objects;
	}

	public void dispose() {
		for (Box2DManaged obj : objects) {
			obj.selfDestroy();
		}
		objects.clear();
		deleteList.clear();
	}

	public void render(SpriteBatch spriteBatch) {
		spriteBatch.enableBlending();
		// Uses the shared game camera's combined matrix and draws all objects in a single
		// begin/end batch.
		spriteBatch.setProjectionMatrix(Freeland.camera.combined);
		spriteBatch.begin();
		for (Box2DManaged obj : objects) {
			obj.render(spriteBatch);
		}
		spriteBatch.end();
	}

	/* An interface for Box2D managed objects to be managed. */
	public interface Box2DManaged {

		public void render(SpriteBatch spriteBatch);

		public void update(float dt);

		public void selfDestroy();
		
	} // Box2DManaged interface

}
