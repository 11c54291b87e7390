/*
 * Contract for enemies: score per hit and per death (defaulting to 0 and 100), death, liveness,
 * hit outcome, and whether a contact or an attack is vulnerable, neutral or hazardous.
 */
package siema.freeland.objects.enemies;

import com.badlogic.gdx.physics.box2d.Contact;

public interface BaseEnemy {
	
	enum InteractionMode {
		vulnerable,
		neutral,
		hazardous
	}
	
	enum HitResult {
		die,
		noeffect,
		damaged
	}
	
	public static final int DEFAULT_SCORE_PER_HIT = 0;
	public static final int DEFAULT_SCORE_PER_DEATH = 100;
	
	public int getScorePerHit();
	public int getScorePerDeath();
	
	public void die();
	
	public boolean isAlive();
	public HitResult hit();
	public InteractionMode interactionOnContact(Contact contact);
	public InteractionMode interactionOnAttack(Contact contact);
}
