/*
 * Represents a collectible item drawn with the "wikiItem" atlas region, backed by a Box2D body
 * whose fixture carries the WIKI category bit. Each instance owns a TweenManager that flips the
 * sprite back and forth by tweening its horizontal scale, and onUpdate advances it. onRender draws
 * the sprite only while the item is uncollected, and for a dynamic body it first re-derives the
 * draw position from the moving body. get() reports the first pickup only, and disable/enable
 * reset the collected and render flags together.
 */
package siema.freeland.objects.items;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import siema.freeland.base.BasicBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.main.SpriteAccessor;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class Wiki extends BasicBox2DGameObject {
	/**
	 * Seconds for one half of the flip (scale 1 to -1). It is read when init builds the tween, so
	 * changing it affects only items created afterwards.
	 */
	public static float ANIMATION_TIME = 1.0f; 
	
	private TweenManager tweenEngine;

	protected float x, y, originalWidth = 0;
	private boolean got = false;
	protected boolean dynamicWiki = false;
	
	
	public Wiki (Vector2 worldPos, World world) {
		// The body centre is worldPos shifted by half the region size: a 32x32 region at (100,
		// 200) gives a centre of (116, 184).
		super(world, BodyDef.BodyType.StaticBody, new Vector2(worldPos.x + ImageCache.getTextureRegion("wikiItem").getRegionWidth()*0.5f, worldPos.y - ImageCache.getTextureRegion("wikiItem").getRegionHeight()*0.5f), ImageCache.getTextureRegion("wikiItem"), 0.8f, 0.8f);
		init();
	}
	
	public Wiki (Vector2 worldPos, World world, boolean dynamicWiki) {
		// This constructor makes a dynamic body, so onRender recomputes the sprite position from
		// the body on every frame.
		super(world, BodyDef.BodyType.DynamicBody, new Vector2(worldPos.x + ImageCache.getTextureRegion("wikiItem").getRegionWidth()*0.5f, worldPos.y - ImageCache.getTextureRegion("wikiItem").getRegionHeight()*0.5f), ImageCache.getTextureRegion("wikiItem"), 0.8f, 0.8f);
		init();
		this.dynamicWiki = true;
	}
	
	private void init () {
		originalWidth = this.sprite.getWidth(); 
		Box2DHelper.setCategoryBits(fixture, Box2DHelper.WIKI);		
		
		
		// The Sprite accessor has to be registered before Tween.to can target a Sprite.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		tweenEngine = new TweenManager();
				
		// With repeatYoyo(-1, 0), the tween repeats forever with no delay and reverses on each
		// repeat, so scaleX runs 1 to -1 to 1 in a full cycle of 2 * ANIMATION_TIME.
		Tween.to(this.sprite, SpriteAccessor.SCALEX, ANIMATION_TIME).target(-1).ease(Circ.INOUT).repeatYoyo(-1, 0).start(tweenEngine);
	}

	@Override
	public void onUpdate(float dt) {
		super.onUpdate(dt);
		// The flip animation advances only through this call, so the item stays frozen if onUpdate
		// is not called.
		tweenEngine.update(dt);
	}

	@Override
	public void onRender(SpriteBatch sp) {
		if(!got) {
			if (this.dynamicWiki) {
				// The body position in Box2D units is converted to world units, then half the
				// region size is subtracted because Sprite.setPosition takes the lower-left
				// corner, not the centre.
				worldPosition.x = body.getPosition().x * Box2DHelper.BOX_TO_WORLD - ImageCache.getTextureRegion("wikiItem").getRegionWidth()*0.5f;
				worldPosition.y = body.getPosition().y * Box2DHelper.BOX_TO_WORLD - ImageCache.getTextureRegion("wikiItem").getRegionHeight()*0.5f;
			}	
			this.sprite.setPosition(worldPosition.x, worldPosition.y);				
			this.sprite.draw(sp);
		}		
	}
		
	/**
	 * Returns true and plays the pickup sound only on the first call after construction or
	 * enable(). Later calls return false and stay silent.
	 */
	public boolean get() {
		boolean pickedUp = true;
		if (!got) {
			Audio.wiki.play();
			got = true;
		} else {
			pickedUp = false;
		}
		return pickedUp;
	}
	
	/**
	 * Setting got makes get() return false and stops onRender from drawing. The render flag is
	 * also cleared.
	 */
	public void disable() {
		got = true;
		render = false;
	}
	
	public void enable() {
		got = false;
		render = true;
	}
	
	public void setImpulse(Vector2 v) {
		this.body.setLinearVelocity(v.x,v.y);
	}
	
	public boolean isDynamicWiki() {
		return this.dynamicWiki;
	}
	
	
}
