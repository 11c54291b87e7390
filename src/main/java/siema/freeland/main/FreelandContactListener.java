/*
 * Turns Box2D contacts involving the player into game events. Fixtures are told apart by exact
 * category bits from Box2DHelper, and game objects are reached through each body's user data.
 * beginContact runs every check in turn, so one contact can fire several: a spring, spike or loop
 * fixture also counts as floor. Ground contact is tracked as a set of touched floor fixtures,
 * which drives the player's touchingGround flag across begin and end events. preSolve lets the
 * player pass upward through one-sided platforms and bridge pieces, and endContact undoes water
 * state and re-enables one-sided platforms. The buffer fields are scratch values shared by all
 * callbacks.
 */
package siema.freeland.main;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.HashSet;

import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.objects.BoomFactory;
import siema.freeland.objects.Bridge;
import siema.freeland.objects.PhysicsLevelOneSided;
import siema.freeland.objects.Player;
import siema.freeland.objects.Spring;
import siema.freeland.objects.enemies.BaseEnemy;
import siema.freeland.objects.items.Wiki;
import siema.freeland.objects.obstacles.Loop;
import siema.freeland.objects.obstacles.Spikes;
import siema.freeland.objects.special.LevelEndTrigger;
import siema.freeland.screens.Gameplay;

/**
 * Class that handles collisions.
 * Fixtures of category 1 belong to the player.
 */
public class FreelandContactListener implements ContactListener {
	
	/**
	 * Largest tilt in degrees, either way from level, at which a touched surface still counts as
	 * ground.
	 */
	public static final float GROUND_ANGLE_LIMIT = 70f;
	
    private Gameplay game;
    /**
     * Floor fixtures now touched at an acceptable angle; the player is on the ground while this is
     * non-empty.
     */
    private HashSet<Fixture> touchingGrounders;
    private short bufferCategory;
    private Fixture bufferWater;
    private Wiki bufferWiki;
    private LevelEndTrigger bufferEndLevelTrigger;
    private Spikes bufferSpikes;
    private Spring bufferSpring;
    private BaseEnemy bufferEnemy;
    /**
     * Set only when an enemy was vulnerable, and reset to null once applied.
     */
    private BaseEnemy.HitResult bufferEnemyHitResult;
    private PhysicsLevelOneSided bufferOneSided;
    private Bridge.Piece bufferBridge;
    private Loop bufferloop;
    
    /**
     * Surface tilt in degrees from the last floor contact that began or ended; 0 for level ground.
     */
    public float lastGroundAngle;
    public FreelandContactListener(Gameplay someGame) {
        super();
        game = someGame;
        touchingGrounders = new HashSet<Fixture>();
    }

    @Override
    public void beginContact(Contact contact) {
    	/** Collisions with ground and ground objects. */
    	if (isPlayerAgainstFloor(contact)){
    		resolveTouchingGround(contact,true);
    	}
    	
    	/** Collisions with item(s) */
    	bufferWiki = isPlayerAgainstWiki(contact);
    	if(bufferWiki!=null){
    		if(bufferWiki.get()&&!bufferWiki.isDynamicWiki()){
    			game.box2DManager.addForDeletion(bufferWiki);
    		}
    		game.addWiki();
    	}
    	
    	/** Collisions with enemies */
    	bufferEnemy = isPlayerAgainstEnemy(contact);
    	// Dead enemies still in the world are ignored.
    	if(bufferEnemy!=null&&bufferEnemy.isAlive()){
    		resolveEnemyContact(contact, bufferEnemy);
    	}
    	
    	/** Collisions with obstacles, not enemies */
    	bufferSpikes = isPlayerAgainstSpikes(contact);
    	if(bufferSpikes!= null){
			if(bufferSpikes.touchPlayer(contact)==BaseEnemy.InteractionMode.hazardous){
				// Spikes decide from the contact whether they hurt; only the hazardous mode hits
				// the player.
				game.player.hit();
			}
    	}
    	/** Player against Spring(s) */
    	bufferSpring = isPlayerAgainstSpring(contact);
    	if(bufferSpring!=null){
    		if(bufferSpring.touchPlayer(contact)){
    			// Replaces the player's velocity outright rather than adding an impulse, so the
    			// launch speed does not depend on how the player arrived.
    			game.player.body
    				.setLinearVelocity(bufferSpring.getImpulseForce());
    			game.player.fromSpring = true;

    		}
    	}
    	/** Level End Trigger */
    	bufferEndLevelTrigger = isPlayerAgainstLevelEnding(contact);
    	if(bufferEndLevelTrigger!=null){
    		// The trigger is animated and given the gameplay on every begin, so repeated touches
    		// repeat both calls.
    		bufferEndLevelTrigger.animate();
    		bufferEndLevelTrigger.setGameplay(game);
    	}
    	/** Water action */
    	bufferWater = isPlayerInWater(contact);
    	if(bufferWater!=null){
    		game.player.inWater = true;
    		// A splash shows only for vertical speed above 1, so gentle entries and exits make
    		// none.
    		if(Math.abs(game.player.body.getLinearVelocity().y)>1f)
    			BoomFactory.splash(game.player, bufferWater);
    	}
    	/** Loop interaction */
    	bufferloop = playerAgainstLoop(contact);
    	if(bufferloop!=null){
    		bufferloop.interact(contact);
    	}
    	
    }

    @Override
    public void endContact(Contact contact) {
    	/** Collisions with ground and ground objects. */
    	if (isPlayerAgainstFloor(contact)){
    		resolveTouchingGround(contact,false);
    	}
    	
    	bufferOneSided = isPlayerAgainstOneSided(contact);
    	if(bufferOneSided!=null){
    		// Restores collision with a one-sided platform once the player leaves it.
    		bufferOneSided.enableCollision();
    	}
    	
    	bufferWater = isPlayerInWater(contact);
    	if(bufferWater!=null){
    		game.player.inWater = false;
    		if(Math.abs(game.player.body.getLinearVelocity().y)>1f)
    			BoomFactory.splash(game.player, bufferWater);
    	}
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    	/** disable one-sided platforms while the player moves upward */
    	bufferOneSided = isPlayerAgainstOneSided(contact);
    	if(bufferOneSided!=null){
    		// Box2D re-enables contacts every step, so this is rechecked in each preSolve. The
    		// contact stays off while upward speed exceeds 0.2, letting the player rise through
    		// the platform and land on it when falling.
    		if(game.player.body.getLinearVelocity().y > .2f)
    		contact.setEnabled(false);
    	}
    	/** disable bridge while the player moves upward */
    	bufferBridge = isPlayerAgainstBridge(contact);
    	if(bufferBridge!=null){
    		if(game.player.body.getLinearVelocity().y > .2f)
    			contact.setEnabled(false);
    	}
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
    /** Collision Helper Methods */ 
    private boolean isPlayerAgainstFloor(Contact contact) {
        // Categories are compared for equality, not masked, so a fixture with several category
        // bits matches none of these checks.
        return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && isFloor(contact.getFixtureB()))
                || (contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.PLAYER && isFloor(contact.getFixtureA()));
    }
    /** tells if type is Water */
    private Fixture isPlayerInWater(Contact contact) {
    	// Like the other player-against helpers, this checks both fixture orders and returns the
    	// non-player side, or null. The helpers that return game objects cast the body's user
    	// data, so that body must carry an object of that class.
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.WATER) ? contact.getFixtureB() : (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER && contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.WATER) ? contact.getFixtureA() : null;
	}
    private LevelEndTrigger isPlayerAgainstLevelEnding(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.ENDING) ? (LevelEndTrigger) contact.getFixtureB().getBody().getUserData() : (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER && contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.ENDING) ? (LevelEndTrigger) contact.getFixtureA().getBody().getUserData() : null;
    }
    private boolean isFloor(Fixture fixture) {
    	bufferCategory = fixture.getFilterData().categoryBits;
    	
        return bufferCategory == Box2DHelper.BRIDGE 
        		|| bufferCategory == Box2DHelper.LEVEL 
        		|| bufferCategory == Box2DHelper.ONESIDEDSOLID 
        		|| bufferCategory == Box2DHelper.SPRING 
        		|| bufferCategory == Box2DHelper.SPIKES
        		|| bufferCategory == Box2DHelper.LOOP;
    }
    /**
     * 
     * @param contact
     * @param justBegin - whether contact just began, or ended.
     * @return is player on ground or not.
     */
    private boolean resolveTouchingGround (Contact contact, boolean justBegin){
		// The manifold normal's angle, 0 to 360 degrees, is shifted so straight up reads 0: a
		// normal of (0,1) gives 90 - 90 = 0 and counts, while a wall normal of (1,0) gives -90 and
		// does not.
		lastGroundAngle = contact.getWorldManifold().getNormal().angle() - 90f;
		boolean normalAngleOK = ((lastGroundAngle>-GROUND_ANGLE_LIMIT)&&(lastGroundAngle<GROUND_ANGLE_LIMIT));
		// A begin at too steep an angle adds nothing, but the flag below is still recomputed.
		if(justBegin&&normalAngleOK){
    	if (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER) {
			touchingGrounders.add(contact.getFixtureB());
		}else
			touchingGrounders.add(contact.getFixtureA());
    	} else{
    		// An end always removes the fixture, whatever the angle; removing a fixture that was
    		// never added has no effect.
    		if(!justBegin){
    		if (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER) {
    			touchingGrounders.remove(contact.getFixtureB());
    		} else
    			touchingGrounders.remove(contact.getFixtureA());
    		}
    	}
		// Several floor fixtures can be touched at once, so the player leaves the ground only when
		// the last one ends.
		if(touchingGrounders.isEmpty()){
			game.player.touchingGround=false;
			return false;
		} else {
			game.player.touchingGround=true;
			return true;
		}
    }
    private Loop playerAgainstLoop(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.LOOP) 
    			? (Loop) contact.getFixtureB().getBody().getUserData() 
    			: (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER 
    			&& contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.LOOP) 
    			? (Loop) contact.getFixtureA().getBody().getUserData() 
    			: null;
    }
    private Spikes isPlayerAgainstSpikes(Contact contact){
    	// Spike fixtures also count as floor in isFloor, so standing on spikes grounds the player
    	// as well.
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.SPIKES) 
    			? (Spikes) contact.getFixtureB().getBody().getUserData() 
    			: (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER 
    			&& contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.SPIKES) 
    			? (Spikes) contact.getFixtureA().getBody().getUserData() 
    			: null;
    }
    /** Player against Spring(s) */
    private Spring isPlayerAgainstSpring(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.SPRING) 
    			? (Spring) contact.getFixtureB().getBody().getUserData() 
    			: (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER 
    			&& contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.SPRING) 
    			? (Spring) contact.getFixtureA().getBody().getUserData() 
    			: null;
    }
    /** Player against OneSided platform(s) */
    private PhysicsLevelOneSided isPlayerAgainstOneSided(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.ONESIDEDSOLID) 
    			? (PhysicsLevelOneSided) contact.getFixtureB().getBody().getUserData() 
    			: (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER 
    			&& contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.ONESIDEDSOLID) 
    			? (PhysicsLevelOneSided) contact.getFixtureA().getBody().getUserData() 
    			: null;
    }
    /** Player against Bridge piece(s) */
    private Bridge.Piece isPlayerAgainstBridge(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.BRIDGE) 
    			? (Bridge.Piece) contact.getFixtureB().getBody().getUserData() 
    			: (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER 
    			&& contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.BRIDGE) 
    			? (Bridge.Piece) contact.getFixtureA().getBody().getUserData() 
    			: null;
    }
    private void resolveEnemyContact(Contact contact, BaseEnemy someEnemy){
    	// A jumping player is judged by the enemy's attack rule, and any other state by its
    	// contact rule.
    	if(game.player.state==Player.PlayerState.jumping){
    		switch (someEnemy.interactionOnAttack(contact)) {
			case hazardous:
				game.player.hit();
				break;
			case vulnerable:
				bufferEnemyHitResult = someEnemy.hit();
				break;
			default:
				break;
    		}
    	}else{
    		switch(bufferEnemy.interactionOnContact(contact)){
    		case hazardous:
    			game.player.hit();
    			break;
    		case vulnerable:
    			bufferEnemyHitResult = someEnemy.hit();
    			break;
    		default:
    			break;
    		}
    	}
    	// Both outcomes bounce the player and raise the combo before scoring, so the score popup
    	// on death already shows the raised combo. A dying enemy must also be Box2DManaged and
    	// Explodable for the casts below.
    	if(bufferEnemyHitResult!=null){
    		switch(bufferEnemyHitResult){
    		case damaged:
    			game.player.bounce();
    			game.addCombo();
    			game.addScore(someEnemy.getScorePerHit());
    			break;
    		case die:
    			game.player.bounce();
    			game.addCombo();
    			game.addScore(someEnemy.getScorePerDeath());
    			game.box2DManager.addForDeletion((Box2DManager.Box2DManaged) someEnemy);
    			BoomFactory.showScore((BoomFactory.Explodable)someEnemy, someEnemy.getScorePerDeath(), game.combo);
    			
    			break;
    		}
    		// Without this reset, a later contact in which the enemy is not vulnerable would
    		// reapply this bounce and score.
    		bufferEnemyHitResult = null;
    	}
    }
    private BaseEnemy isPlayerAgainstEnemy(Contact contact){
    	BaseEnemy enemy = null;
    	// Only the seven listed enemy categories yield an enemy; any other fixture paired with the
    	// player yields null.
    	if(contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER)
    		switch(contact.getFixtureB().getFilterData().categoryBits){
    		case Box2DHelper.AOL:
    		case Box2DHelper.BUTTERFLY:
    		case Box2DHelper.DATABASE:
    		case Box2DHelper.SNAIL:
    		case Box2DHelper.TURTLE:
    		case Box2DHelper.JELLYFISH:
    		case Box2DHelper.BIGJELLYFISH:
    			enemy=(BaseEnemy) contact.getFixtureB().getBody().getUserData();
    			break;
    		}
		else if (contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.PLAYER)
			switch (contact.getFixtureA().getFilterData().categoryBits) {
    		case Box2DHelper.AOL:
    		case Box2DHelper.BUTTERFLY:
    		case Box2DHelper.DATABASE:
    		case Box2DHelper.SNAIL:
    		case Box2DHelper.TURTLE:
    		case Box2DHelper.JELLYFISH:
    		case Box2DHelper.BIGJELLYFISH:
    			enemy = (BaseEnemy) contact.getFixtureA().getBody().getUserData();
    			break;
    		}
    	return enemy;
    }
    private Wiki isPlayerAgainstWiki(Contact contact){
    	return (contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.PLAYER && contact.getFixtureB().getFilterData().categoryBits == Box2DHelper.WIKI) ? (Wiki) contact.getFixtureB().getBody().getUserData() : (contact.getFixtureB().getFilterData().categoryBits==Box2DHelper.PLAYER && contact.getFixtureA().getFilterData().categoryBits == Box2DHelper.WIKI) ? (Wiki) contact.getFixtureA().getBody().getUserData() : null;
    	
    }
}
