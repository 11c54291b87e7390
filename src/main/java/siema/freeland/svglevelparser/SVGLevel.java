/*
 * Holds the layers and atlas image names read from a level file, then turns them into game content
 * and draws them each frame. The handler fills it through setDirectory, addAtlasImage and
 * addLayer. load registers the atlases with ImageCache, and onCreateScreen builds the renderers,
 * physics bodies, animations and water surfaces for each layer type. render then walks the layers
 * in the order they were added, so earlier layers are drawn first. dispose frees the renderers
 * that onCreateScreen creates, so onCreateScreen must have run before it.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;

import siema.freeland.base.Box2DManager;
import siema.freeland.res.ImageCache;
import siema.freeland.screens.Gameplay;

public class SVGLevel{
	
	private ArrayList<SVGLevelLayer> layers;
	private ArrayList<String> atlasImage;
	private String directory;
	
	/**
	 * These four limits are static, so every instance shares them; each holds the furthest extent
	 * reported since the last reset in onCreateScreen.
	 */
	private static float limitTop;
	private static float limitBottom;
	private static float limitLeft;
	private static float limitRight;
	
	private SpriteCache spriteCache;
	private SpriteBatch spriteBatch;
	private ShapeRenderer shapeRenderer;
	
	private float animationTime = 0;
	
	/**
	 * Each setter only widens its limit. With limitLeft at 0, setLimitLeft(-50) stores -50 but a
	 * later setLimitLeft(20) changes nothing; the other three setters behave the same way in their
	 * own direction.
	 */
	public static void setLimitLeft(float left) {
		if (left < limitLeft){
			limitLeft = left;
		}
	}

	public static void setLimitRight(float right) {
		if (right > limitRight){
			limitRight = right;
		}
	}

	public static void setLimitTop(float top) {
		if (top > limitTop){
			limitTop = top;
		}
	}

	public static void setLimitBottom(float bottom) {
		if (bottom < limitBottom){
			limitBottom = bottom;
		}
	}

	public static float getLimitLeft() {
		return limitLeft;
	}

	public static float getLimitRight() {
		return limitRight;
	}

	public static float getLimitTop() {
		return limitTop;
	}

	public static float getLimitBottom() {
		return limitBottom;
	}

	public SVGLevel(){
		layers = new ArrayList<SVGLevelLayer>();
		atlasImage = new ArrayList<String>();
	}
	
	public void addAtlasImage(String atlasImage){
		this.atlasImage.add(atlasImage);
	}

	public void setDirectory(String directory){
		this.directory = directory;
	}
	
	public void addLayer(SVGLevelLayer layer){
		layers.add(layer);
	}
	
	public void load(){
		for(String images : atlasImage){
			// The atlas key is "Level" + directory + name, and dispose rebuilds the same key to
			// remove it, so directory must not change between load and dispose.
			ImageCache.addAtlas("Level" + directory + images, directory + "/" + images, directory);
		}
	}
	
	public void dispose(){
		for(String images : atlasImage){
			ImageCache.removeAtlas("Level" + directory + images);
		}
		spriteCache.dispose();
		spriteBatch.dispose();
		shapeRenderer.dispose();
	}
	
	public void onCreateScreen(OrthographicCamera c, Box2DManager physicsWorld, Gameplay gameplay) {
		// 1200 is the sprite capacity of the cache that the staticVisual and staticFixedBackground
		// layers fill below.
		spriteCache = new SpriteCache(1200, false);
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		// this level's elements set the limits anew
		limitTop = limitBottom = limitLeft = limitRight = 0;
		
		// Each layer is built once, according to its type; layer types not listed in the switch
		// get nothing built.
		for (SVGLevelLayer l : layers) {
			switch(l.getType()) {
			case animatedFixedBackground:
				l.createAnimationsForBackground();
				break;
			case animatedVisual:
				l.createAnimations();
				break;
			case objects:
				l.createObjectsOnPhysicsWorld(physicsWorld, gameplay);
				break;
			case physics:
			case loop:
			case oneSided:
				l.createPhysicsLevelOnPhysicsWorld(physicsWorld);
				break;
			case staticBackground:
				l.createParallaxCamera(c);
				l.createTextureRegions();
				break;
			case staticVisual:
			case staticFixedBackground:
				l.addTexturesToSpriteCache(spriteCache);
				break;
			case water:
				l.createWaterObjectsOnPhysicsWorld(physicsWorld, gameplay);
				break;
			default:
				break;
			}
		}
		
		// water surfaces are built from the rects of every water layer
		for (SVGLevelLayer s : layers) {
			// This pass runs after the first loop, so every water layer has already built its
			// objects and rects. Each waterSurface layer gets one createWaterSurfaces call per
			// water layer.
			if (s.getType() == SVGLevelLayer.LayerType.waterSurface) {
				for (SVGLevelLayer w : layers) {
					if (w.getType() == SVGLevelLayer.LayerType.water) 
						s.createWaterSurfaces(w.waterRects);
				}									
			}
		}
	}

	
	public void render(OrthographicCamera cameraBackground, Box2DManager physicsWorld , float deltaTime) {
		// The accumulated time drives both animated layer types, so their frames stay in step.
		animationTime += deltaTime;		
		for (SVGLevelLayer l : layers) {
			switch(l.getType()) {
			case staticBackground:
				l.render(spriteBatch);
				break;
			case objects:
				// An objects layer draws the whole physics world at its own place in the layer
				// order rather than anything stored on the layer.
				physicsWorld.render(spriteBatch);
				break;
			case staticVisual:
				l.renderOnGameCamera(spriteCache);
				break;
			case staticFixedBackground:
				l.renderOnScreenCamera(spriteCache);
				break;
			case animatedVisual:
				l.render(spriteBatch, animationTime, cameraBackground);
				break;
			case animatedFixedBackground:
				l.renderAnimatedFixedBackground(spriteBatch, animationTime);
				break;
			case water:
				l.renderWater(shapeRenderer);
				break;
			case waterSurface:
				l.renderWaterSurfaces(deltaTime, spriteBatch, shapeRenderer);
				break;
			default:
				break;
			}
		}
	}
}
