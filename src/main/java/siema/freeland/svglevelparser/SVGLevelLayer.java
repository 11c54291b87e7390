/*
 * Holds one group of a parsed SVG level and turns its stored elements into sprite caches, Box2D
 * objects and per-frame drawing; the group's LayerType is set with setType. The add methods fill
 * typed lists while parsing, and several of them negate the SVG y so that it points up. A caller
 * then runs the setup steps that suit the layer, such as addTexturesToSpriteCache,
 * createAnimations, createTextureRegions, the physics builders, createParallaxCamera or
 * createWaterSurfaces, and each frame calls the matching render method. render(SpriteBatch)
 * depends on the camera and vectors made in createParallaxCamera, and the cache render methods
 * depend on the cacheIndex set by addTexturesToSpriteCache.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.ArrayList;

import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.base.ParallaxCamera;
import siema.freeland.main.Freeland;
import siema.freeland.main.GameData;
import siema.freeland.objects.Android;
import siema.freeland.objects.Bridge;
import siema.freeland.objects.Distro;
import siema.freeland.objects.Gnu;
import siema.freeland.objects.PhysicsLevel;
import siema.freeland.objects.PhysicsLevelOneSided;
import siema.freeland.objects.Player;
import siema.freeland.objects.Spring;
import siema.freeland.objects.Tux;
import siema.freeland.objects.enemies.Bigjellyfish;
import siema.freeland.objects.enemies.Butterfly;
import siema.freeland.objects.enemies.Database;
import siema.freeland.objects.enemies.Jellyfish;
import siema.freeland.objects.enemies.MetalGuy;
import siema.freeland.objects.enemies.Snail;
import siema.freeland.objects.enemies.Turtle;
import siema.freeland.objects.items.Wiki;
import siema.freeland.objects.obstacles.Loop;
import siema.freeland.objects.obstacles.Spikes;
import siema.freeland.objects.special.LevelEndTrigger;
import siema.freeland.screens.Gameplay;

public class SVGLevelLayer 
{
	//enumeracja typu grupy obiektów w SVG
	public static enum LayerType
	{
		//grafika poziomu
		staticVisual,
		animatedVisual,
		staticBackground,
		animatedBackground,

		//grupy z nagłówka - renderowane oddzielnie
		staticFixedBackground,
		animatedFixedBackground,

		//fizyka i gameobjects
		objects,
		physics,
		oneSided,
		loop,
		
		//woda
		water,
		waterSurface,
		
	};
	
	
	/**
	 * Selects the branch taken in addTexturesToSpriteCache, so it must be set before that call,
	 * because a switch on a null enum throws NullPointerException.
	 */
	private LayerType type;
	private ArrayList<SVGLevelVisualElement> visualElements = new ArrayList<SVGLevelVisualElement>();
	private ArrayList<SVGLevelAnimatedVisualElement> animatedVisualElements = new ArrayList<SVGLevelAnimatedVisualElement>();
	private ArrayList<SVGLevelStaticBackgroundVisualElement> staticBackgroundVisualElements = new ArrayList<SVGLevelStaticBackgroundVisualElement>();
	private ArrayList<SVGLevelStaticFixedBackgroundVisualElement> staticFixedBackgroundVisualElements = new ArrayList<SVGLevelStaticFixedBackgroundVisualElement>();
	private ArrayList<SVGLevelAnimatedVisualElement> animatedFixedBackgroundVisualElements = new ArrayList<SVGLevelAnimatedVisualElement>();
	private ArrayList<SVGLevelGameObject> gameObjectElements = new ArrayList<SVGLevelGameObject>();
	/**
	 * Public; createWaterSurfaces matches surfaces by id against whatever rectangle list it is
	 * given.
	 */
	public ArrayList<SVGLevelWaterRectangle> waterRects = new ArrayList<SVGLevelWaterRectangle>();
	/**
	 * Each inner list is the vertex list of one solid polygon, and each becomes one PhysicsLevel.
	 */
	private ArrayList<ArrayList<Vector2>> physicsPolygons = new ArrayList<ArrayList<Vector2>>();
	
	//białe platformy
	private ArrayList<SVGLevelOneSided> oneSidedPolygons = new ArrayList<SVGLevelOneSided>();
	private ArrayList<SVGLevelOneSidedSensor> oneSidedSensor = new ArrayList<SVGLevelOneSidedSensor>();
	
	//powierzchnie wody
	private ArrayList<SVGLevelWaterSurface> waterSurfaces = new ArrayList<SVGLevelWaterSurface>();
	
	private ArrayList<SVGLevelLoopPolygon> loopPolygons = new ArrayList<SVGLevelLoopPolygon>();
	
	//dla SpriteCache
	private int cacheIndex;

	//dane przewijania tła
	private float speedY;
	private float speedX;
	/**
	 * Size of one background tile in world units, and the step by which the tiling offsets move.
	 */
	private float width;
	private float height;
	public ParallaxCamera parallaxCamera;
	private boolean repeatX;
	private boolean repeatY;
	
	/**
	 * Number of tiles drawn along each axis, recomputed every frame in render(SpriteBatch).
	 */
	private int backgroundHorizontalCount;
	private int backgroundVerticalCount;
	/**
	 * World position of the first tile on each axis, moved one whole tile at a time as the camera
	 * passes it.
	 */
	private float backgroundVerticalScreenOffset;
	private float backgroundHorizontalScreenOffset;
	
	private Vector3 backgroundSetonScreenPosition;
	private Vector3 backgroundSizeOnScreen;
	
	public void setType(LayerType type)
	{
		this.type = type;
	}
	
	public LayerType getType()
	{
		return type;
	}
	
	public void addVisualElement(String textureName, float x, float y)
	{
		visualElements.add(new SVGLevelVisualElement(textureName, x, y));
	}
	
	public void addAnimatedVisualElement(String textureName, float x, float y)
	{
		animatedVisualElements.add(new SVGLevelAnimatedVisualElement(textureName, x, y));
	}
	
	/**
	 * The SVG y is negated so that it grows upward, and the element's render treats it as the top
	 * edge; for example SVGy 100 is stored as -100.
	 */
	public void addStaticBackgroundVisualElement(String textureName, float SVGx, float SVGy)
	{
		staticBackgroundVisualElements.add(new SVGLevelStaticBackgroundVisualElement(textureName, SVGx, -SVGy));
	}
	
	public void addStaticFixedBackgroundVisualElement(String textureName, float SVGx, float SVGy)
	{

		staticFixedBackgroundVisualElements.add(new SVGLevelStaticFixedBackgroundVisualElement(textureName, SVGx, -SVGy));
	}
	
	/**
	 * The animation time is set here, before createAnimationsForBackground calls initAnimation on
	 * the element.
	 */
	public void addAnimatedFixedBackgroundVisualElement(String textureName, float x, float y, float animationTime)
	{
		SVGLevelAnimatedVisualElement backgroundAnimatedElement = new SVGLevelAnimatedVisualElement(textureName, x, y);
		backgroundAnimatedElement.setAnimationTime(animationTime);
		animatedFixedBackgroundVisualElements.add(backgroundAnimatedElement);
	}
	
	/**
	 * Negates y like the other SVG inputs; the overload below stores the object unchanged, with no
	 * flip.
	 */
	public void addGameObject(SVGLevelGameObject.ObjectType objectType, float x, float y)
	{
		gameObjectElements.add(new SVGLevelGameObject(objectType, x, -y));
	}
	
	public void addGameObject(SVGLevelGameObject object)
	{
		gameObjectElements.add(object);
	}
	
	public void addPhysicsPolygon(ArrayList<Vector2> polygon)
	{
		physicsPolygons.add(polygon);
	}
	
	public void addOneSidedSensor(ArrayList<Vector2> polygon, String forPlatform)
	{
		oneSidedSensor.add(new SVGLevelOneSidedSensor(polygon, forPlatform));
	}
	
	public void addOneSidedPolygon(ArrayList<Vector2> polygon)
	{
		oneSidedPolygons.add(new SVGLevelOneSided(polygon));
	}
	
	public void addLoopPolygon(ArrayList<Vector2> polygon, String id)
	{
		loopPolygons.add(new SVGLevelLoopPolygon(polygon, id));
	}
	
	/**
	 * y is negated, so the stored y is the rectangle's top edge; h comes before w in this
	 * signature.
	 */
	public void addWaterRect(float x, float y, float h, float w, Color c, String id)
	{
		waterRects.add(new SVGLevelWaterRectangle(x, -y, h, w, c, id));
	}
	
	public void addWaterSurfaces(String surfaceFor, float maxHeight, float yfactor)
	{
		waterSurfaces.add(new SVGLevelWaterSurface(surfaceFor, maxHeight, yfactor));
	}
	
	/**
	 * The speeds only reach the ParallaxCamera when createParallaxCamera runs, while width and
	 * height are read on every frame.
	 */
	public void setBackGroundProperties(float speedX, float speedY, float width, float height, boolean repeatX, boolean repeatY)
	{
		this.speedX = speedX;
		this.speedY = speedY;
		this.width = width;
		this.height = height;
		this.repeatX = repeatX;
		this.repeatY = repeatY;
	}
	
	public void createAnimations()
	{
		for(SVGLevelAnimatedVisualElement a : animatedVisualElements)
		{
			a.initAnimation();
		}
	}
	
	public void createAnimationsForBackground()
	{
		for(SVGLevelAnimatedVisualElement a : animatedFixedBackgroundVisualElements)
		{
			a.initAnimation();
		}
	}

	/**
	 * Only staticVisual and staticFixedBackground build a cache, each holding its whole list;
	 * every other type leaves cacheIndex at its default of 0.
	 */
	public void addTexturesToSpriteCache(SpriteCache spriteCache)
	{
		switch(type)
		{
			case staticVisual:
				spriteCache.beginCache();
				for(SVGLevelVisualElement v : visualElements)
				{
					v.addToCache(spriteCache);
				}
				cacheIndex = spriteCache.endCache();
			break;
			
			case staticFixedBackground:
				spriteCache.beginCache();
				for(SVGLevelStaticFixedBackgroundVisualElement v : staticFixedBackgroundVisualElements)
				{
					v.addToCache(spriteCache);
				}
				cacheIndex = spriteCache.endCache();
			break;
		}
	}
	
	/**
	 * Creates one physics object for each game-object entry, but bridge ends are first collected
	 * and joined after the loop, because a bridge needs both of its ends. Every bridgea is paired
	 * with every bridgeb that has an equal bridge id, so two A ends and one B end that share an id
	 * make two bridges. The piece count comes from the A end.
	 */
	public void createObjectsOnPhysicsWorld(Box2DManager physicsWorld, Gameplay gameplay)
	{
		Player player;
		
		//mosty
		ArrayList<SVGLevelGameObject> bridgesA = new ArrayList<SVGLevelGameObject>();
		ArrayList<SVGLevelGameObject> bridgesB = new ArrayList<SVGLevelGameObject>();
		
		for(SVGLevelGameObject o : gameObjectElements)
		{
			player = null;
			switch(o.getType())
			{
				case player:
					// The player class comes from the character chosen in GameData, not from the
					// SVG.
					switch(GameData.getInstance().getSelectedCharacter())
					{
						
						case distro: player = new Distro(new Vector2(o.getX(), o.getY()), physicsWorld.world, gameplay);break;
						case gnu: player = new Gnu(new Vector2(o.getX(), o.getY()), physicsWorld.world, gameplay);break;
						case tux: player = new Tux(new Vector2(o.getX(), o.getY()), physicsWorld.world, gameplay);break;
						case andokun: player = new Android(new Vector2(o.getX(), o.getY()), physicsWorld.world, gameplay);break;
					}	
					physicsWorld.addObject(player);
				break;
				
				case aol:
					physicsWorld.addObject(new MetalGuy(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case butterfly:
					physicsWorld.addObject(new Butterfly(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case jellyfish:
					physicsWorld.addObject(new Jellyfish(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case bigjellyfish:
					physicsWorld.addObject(new Bigjellyfish(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case database:
					physicsWorld.addObject(new Database(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case snail:
					physicsWorld.addObject(new Snail(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case turtle:
					physicsWorld.addObject(new Turtle(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case wikiitem:
					physicsWorld.addObject(new Wiki(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;

				case spikes:
					physicsWorld.addObject(new Spikes(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
	
				case spring:
					// A positive force is passed to Spring explicitly; zero or a negative value
					// uses the constructor without a force.
					if(o.getSpringForce() > 0)
						physicsWorld.addObject(new Spring(new Vector2(o.getX(), o.getY()), o.getSpringAngle(), o.getSpringForce(), physicsWorld.world));
					else
						physicsWorld.addObject(new Spring(new Vector2(o.getX(), o.getY()), o.getSpringAngle(), physicsWorld.world));
				break;
				
				case endlevel:
					physicsWorld.addObject(new LevelEndTrigger(new Vector2(o.getX(), o.getY()), physicsWorld.world));
				break;
				
				case bridgea:
					bridgesA.add(o);
				break;
				
				case bridgeb:
					bridgesB.add(o);
				break;

					
			}
		}
		
	
		//obsługa mostów na końcu
		for(SVGLevelGameObject bridgeA : bridgesA)
		{
			for(SVGLevelGameObject bridgeB : bridgesB)
			{
				if(bridgeA.getBridgeId().equals(bridgeB.getBridgeId()))
				{
					physicsWorld.addObject(new Bridge(new Vector2(bridgeA.getX(), bridgeA.getY()), new Vector2(bridgeB.getX(), bridgeB.getY()), bridgeA.getBridgePieces(), physicsWorld.world));
				}
			}
		}
	}
	
	/**
	 * Builds a static sensor body for each water rectangle, centred on the rectangle. The stored y
	 * is the top edge, so the centre is y minus half the height: for x 10, y -20, w 4 and h 6 the
	 * centre is (12, -23). The body's userData keeps the raw x, top y, width and height, and the
	 * fixture carries the WATER category bits.
	 */
	public void createWaterObjectsOnPhysicsWorld(Box2DManager physicsWorld, Gameplay gameplay)
	{
		for(SVGLevelWaterRectangle r : waterRects)
		{
			float x = r.getX() + r.getWidth() * 0.5f;
			float y = r.getY() - r.getHeight() * 0.5f;
			
			Body waterBody = Box2DHelper.createBody(physicsWorld.world, BodyDef.BodyType.StaticBody, new Vector2(x, y), 0);
			
			//pass data about this rectangle as userData
			waterBody.setUserData(new float[]{r.getX(), r.getY(), r.getWidth(), r.getHeight()});
			
			Fixture fixture = Box2DHelper.makeRectSensor(waterBody, r.getWidth(), r.getHeight());
			Box2DHelper.setCategoryBits(fixture, Box2DHelper.WATER);
		}
	}
	
	/**
	 * Builds one-sided platforms first, then loops, then solid polygons. Loop objects receive the
	 * world in their constructor and are not passed to addObject.
	 */
	public void createPhysicsLevelOnPhysicsWorld(Box2DManager physicsWorld)
	{
		for(SVGLevelOneSided platform : oneSidedPolygons)
		{
			physicsWorld.addObject(new PhysicsLevelOneSided(platform, physicsWorld.world));
		}
		
		ArrayList<Loop> loops = new ArrayList<Loop>();

		for(SVGLevelLoopPolygon loopPart : loopPolygons)
		{
			boolean found = false;
			for(Loop l : loops)
			{
				// A loop that reports isDone takes no more parts, so a later part with the same id
				// starts a new Loop; a part whose id matches several unfinished loops is added to
				// each of them.
				if(!l.isDone() && l.id.equals(loopPart.id))
				{
					l.addLoopPart(loopPart);
					found = true;
				}
			}
			
			//we have a new loop
			if(!found)
				loops.add(new Loop(physicsWorld.world, loopPart));
		}

		for(ArrayList<Vector2> body : physicsPolygons)
		{
			physicsWorld.addObject(new PhysicsLevel(body, physicsWorld.world));
		}
	}
	
	/**
	 * Resets both offsets to 0 so that tiling starts at the world origin; this must run before
	 * render(SpriteBatch), which uses parallaxCamera and both vectors.
	 */
	public void createParallaxCamera(OrthographicCamera camera)
	{
		parallaxCamera = new ParallaxCamera(camera, speedX, speedY);
		backgroundSetonScreenPosition = new Vector3(0.f, 0.f, 0.f);
		backgroundSizeOnScreen = new Vector3(0.f, 0.f, 0.f);
		backgroundHorizontalScreenOffset = 0;
		backgroundVerticalScreenOffset = 0;
	}
	
	/**
	 * initSurfaceFor is called once for each rectangle whose id equals the surface's
	 * requestedSurfaceFor; a surface with no match is never initialised.
	 */
	public void createWaterSurfaces(ArrayList<SVGLevelWaterRectangle> rects)
	{
		for(SVGLevelWaterSurface s : waterSurfaces)
		{
			for(SVGLevelWaterRectangle r : rects)
			{
				if(r.id.equals(s.requestedSurfaceFor))
				{
					s.initSurfaceFor(r);
				}
			}
		}
	}
	
	/**
	 * Draws the cache built by addTexturesToSpriteCache with the game camera's matrix.
	 */
	public void renderOnGameCamera(SpriteCache spriteCache)
	{
        Gdx.gl.glEnable(GL20.GL_BLEND);
        spriteCache.setProjectionMatrix(Freeland.camera.combined);
        spriteCache.begin();
        spriteCache.draw(cacheIndex);
        spriteCache.end();
	}
	
	/**
	 * Same as renderOnGameCamera, but with Freeland.screenCamera's matrix.
	 */
	public void renderOnScreenCamera(SpriteCache spriteCache)
	{
        Gdx.gl.glEnable(GL20.GL_BLEND);
        spriteCache.setProjectionMatrix(Freeland.screenCamera.combined);
        spriteCache.begin();
        spriteCache.draw(cacheIndex);
        spriteCache.end();
	}
	
	/**
	 * Draws only the animated visual elements, using the given camera and animation time.
	 */
	public void render(SpriteBatch spriteBatch, float time, Camera camera)
	{
		spriteBatch.enableBlending();
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();
		
		//animacje
		for(SVGLevelAnimatedVisualElement e : animatedVisualElements)
		{
			e.render(spriteBatch, time);
		}
		
		spriteBatch.end();
	}
	

	
	/**
	 * The offsets are added to each element's own position, which lets the tiling loops draw the
	 * whole group once for each tile.
	 */
	private void renderVisualElements(SpriteBatch spriteBatch, float offsetX, float offsetY)
	{
		for(SVGLevelStaticBackgroundVisualElement bg : staticBackgroundVisualElements)
		{
			bg.render(spriteBatch, offsetX, offsetY);
		}
	}
	
	public void renderAnimatedFixedBackground(SpriteBatch spriteBatch, float timeAnim)
	{

		spriteBatch.enableBlending();
		spriteBatch.setProjectionMatrix(Freeland.screenCamera.combined);

		spriteBatch.begin();
		for(SVGLevelAnimatedVisualElement bg : animatedFixedBackgroundVisualElements)
		{
			bg.render(spriteBatch, timeAnim);
		}
		spriteBatch.end();
	}
	
	/**
	 * Draws the static background through the parallax camera, tiled along whichever axes repeat.
	 * Tiles needed = ceil(screen size / (tile size / zoom)) + 1; with WIDTH 800, width 300 and
	 * zoom 1 that is ceil(2.67) + 1 = 4. The extra tile covers the partial tiles at both edges.
	 * Each axis's offset moves by at most one tile per frame, once the moving camera reaches the
	 * first tile's start or the end of the last tile.
	 */
	public void render(SpriteBatch spriteBatch)
	{	
		parallaxCamera.update();
		spriteBatch.setProjectionMatrix(parallaxCamera.combined);
		spriteBatch.enableBlending();
		spriteBatch.begin();	
		if(repeatX || repeatY)
		{
			backgroundSizeOnScreen.x = width / parallaxCamera.zoom;
			backgroundSizeOnScreen.y = height / parallaxCamera.zoom;
            backgroundHorizontalCount = (int) Math.ceil(Freeland.WIDTH  / backgroundSizeOnScreen.x) + 1;
            backgroundVerticalCount = (int) Math.ceil(Freeland.HEIGHT / backgroundSizeOnScreen.y) + 1;
            backgroundSetonScreenPosition.x = backgroundHorizontalScreenOffset;
            backgroundSetonScreenPosition.y = backgroundVerticalScreenOffset;
            parallaxCamera.project(backgroundSetonScreenPosition);
            backgroundSetonScreenPosition.x = backgroundSetonScreenPosition.x / Freeland.RESOLUTIONRATIOX ;
            backgroundSetonScreenPosition.y = backgroundSetonScreenPosition.y / Freeland.RESOLUTIONRATIOY;
             
            if (parallaxCamera.getOffsetX() < 0 && parallaxCamera.getXstartCamera() <= backgroundHorizontalScreenOffset)
            {
            	backgroundHorizontalScreenOffset -= width;
            }
            else if (parallaxCamera.getOffsetX() > 0 && parallaxCamera.getXendCamera() >= backgroundHorizontalScreenOffset + (width * backgroundHorizontalCount))
            {
            	backgroundHorizontalScreenOffset += width;
            }
             
            if (parallaxCamera.getOffsetY() < 0 && parallaxCamera.getYstartCamera() <= backgroundVerticalScreenOffset)
            {
                backgroundVerticalScreenOffset -= height;
            }
            else if (parallaxCamera.getOffsetY() > 0 && parallaxCamera.getYendCamera()>= backgroundVerticalScreenOffset + (height * backgroundVerticalCount))
            {
            	backgroundVerticalScreenOffset += height;
            }
            
            // The outer condition guarantees at least one repeat flag, so here only y repeats and
            // tiles stack in one column at x 0; the final else covers both flags.
            if(!repeatX)
            {
            	for(int r=0; r<backgroundVerticalCount; ++r)
            	{
            		this.renderVisualElements(spriteBatch, 0, backgroundVerticalScreenOffset + (height * r));
            	}
            }
            else if(!repeatY)
            {
            	for(int r=0; r<backgroundHorizontalCount; ++r)
            	{
            		this.renderVisualElements(spriteBatch, backgroundHorizontalScreenOffset + (width * r), 0);
            	}
            }
            //both x and y
            else
            {
            	for(int x=0; x<backgroundHorizontalCount; ++x)
            	{
            		for(int y=0; y<backgroundVerticalCount; ++y)
            		{
                		this.renderVisualElements(spriteBatch, backgroundHorizontalScreenOffset + (width * x), backgroundVerticalScreenOffset + (height * y));
            		}
            	}
            }
		}
		else
		{
			renderVisualElements(spriteBatch, 0,0);
		}
        spriteBatch.end();
	}
	
	/**
	 * Fills every water rectangle in its colour with the game camera, using standard alpha
	 * blending so the colour's alpha shows through.
	 */
	public void renderWater(ShapeRenderer shapeRenderer)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(Freeland.camera.combined);
		
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		for(SVGLevelWaterRectangle w : waterRects)
		{
			//add offset for y coordinate (y is upper left corner in svg)
			shapeRenderer.setColor(w.getColor());
			shapeRenderer.rect(w.getX(), w.getY() - w.getHeight(), w.getWidth(), w.getHeight());
		}
		shapeRenderer.end();
	}
	
	
	/**
	 * Must run before render(SpriteBatch), because the element's render reads the region's height
	 * and a region still unset there would throw.
	 */
	public void createTextureRegions()
	{
		for(SVGLevelStaticBackgroundVisualElement bg : staticBackgroundVisualElements)
		{
			bg.createTextureRegion();
		}
	}

	protected float backgroundAnimationTime;
	
	public float getBackgroundAnimationTime() {
		return backgroundAnimationTime;
	}

	public void setBackgroundAnimationTime(float backgroundAnimationTime) {
		this.backgroundAnimationTime = backgroundAnimationTime;
	}
	
	/**
	 * Opens the ShapeRenderer and the SpriteBatch together with the game camera so that each
	 * surface can draw shapes and sprites in one pass; the shape renderer is ended before the
	 * batch.
	 */
	public void renderWaterSurfaces(float dt, SpriteBatch sb, ShapeRenderer sr)
	{
        Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		sr.setProjectionMatrix(Freeland.camera.combined);
		sr.begin(ShapeRenderer.ShapeType.Filled);
		sb.setProjectionMatrix(Freeland.camera.combined);
		sb.begin();
				
		for(SVGLevelWaterSurface s : waterSurfaces)
		{
			s.render(sr, sb, dt);
		}
		
		sr.end();
		// the shape renderer has bound its own shader: the batch draws with its own
		sb.getShader().bind();
		sb.end();
	}

}
