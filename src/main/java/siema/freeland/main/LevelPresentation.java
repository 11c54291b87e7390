/*
 * Plays a four-second stage intro in which eight sprites fly across the screen in two rows over a
 * background that turns from black to white, two white triangles then recede, and the stage name
 * (plus its area) fades in while shrinking to normal size. The constructor builds every sprite and
 * starts every tween on one TweenManager with fixed delays. render advances that manager by the
 * frame delta, adds the delta to elapsed time and uses that time to choose which layers to draw.
 * Callers poll done(), which turns true once elapsed time passes TOTAL_DURATION, and call
 * dispose() to free the batch and shape renderer.
 */
package siema.freeland.main;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.primitives.MutableFloat;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import siema.freeland.res.ImageCache;

public class LevelPresentation {

	/**
	 * These four start just below the bottom edge (y = -height) at the quarter-width columns plus
	 * 10, and tween upward to the top edge.
	 */
	private Sprite distroKnoppix;
	private Sprite distroUbuntu;
	private Sprite distroMandriva;
	private Sprite distroSuse;
	/**
	 * These four start at the top edge at the eighth-width offsets (0.125, 0.375, 0.625, 0.875 of
	 * WIDTH, plus 10), and tween downward until fully below the screen.
	 */
	private Sprite distroFedora;
	private Sprite distroGentoo;
	private Sprite distroDebian;
	private Sprite distroSlackware;
	private SpriteBatch sb;
	private ShapeRenderer sr;
	private TweenManager tweenEngine;
	private boolean done;
	/**
	 * Grey level of the background, tweened 0 to 1 between 1.25 s and 1.5 s.
	 */
	private MutableFloat fadeToWhiteValue;
	/**
	 * Fraction of the screen width covered by the closing triangles, tweened 1 to 0 between 2.0 s
	 * and 3.0 s.
	 */
	private MutableFloat fadeToGameValue;
	/**
	 * Title alpha goes 0 to 1 between 0.5 s and 1.5 s; title scale goes 2 to 1 between 0.5 s and
	 * 1.25 s.
	 */
	private MutableFloat alphaTitleValue;
	private MutableFloat scaleTitleValue;
	/**
	 * Seconds accumulated by render since the first frame; it starts at 0 and is never reset.
	 */
	private float time;
	private BitmapFont stageNameFont;
	private GlyphLayout textBounds = new GlyphLayout();
	private String stageName;
	private String areaName=null;
	private GameData gd;

	/**
	 * Timeline in seconds: the distros fly from 0.25 to 1.25, the background whitens from 1.25 to
	 * 1.5, the title fades in from 0.5 to 1.5, the triangles recede from 2.0 to 3.0, and the
	 * presentation ends after 4.0.
	 */
	private static final float TOTAL_DURATION = 4.0f;
	private static final float TIME_TITLE_ANIMATIONIN = 1.0f;
	private static final float TIME_TITLE_ANIMATIONOUT = 1.0f;
	private static final float DELAY_DISTROFLY = 0.25f;
	private static final float DELAY_FADETOWHITE = 1.25f;
	private static final float DELAY_BACKGROUND = 2.0f;
	private static final float DELAY_TITLE = 0.5f;
	private static final float TIME_DISTROFLY = 1.0f;
	private static final float TIME_FADETOWHITE = 0.25f;
	private static final float TIME_BACKGROUND_ANIMATIONOUT = 1.0f;
	private static final float TIME_TITLE = 2.5f;

	public LevelPresentation() {
		sb = new SpriteBatch();
		// Both renderers use the screen camera, so every coordinate below is in Freeland.WIDTH by
		// Freeland.HEIGHT units.
		sb.setProjectionMatrix(Freeland.screenCamera.combined);
		sr = new ShapeRenderer();
		sr.setProjectionMatrix(Freeland.screenCamera.combined);
		stageNameFont = ImageCache.fontList.get("levelPresentationStageName");
		gd = GameData.getInstance();
		stageName = gd.getCurrentStage().getName();
		// Stages with area 0 leave areaName null, so render draws only the stage name; for
		// example, openisland2 gets the translated "common_area" text followed by " 2".
		if(gd.getCurrentStage().getArea()>0)
		{
			areaName = Freeland.i18n.getString("common_area") + " " + gd.getCurrentStage().getArea();
		}
		distroKnoppix = new Sprite(ImageCache.getTextureRegion("distroPresentationKnoppix"));
		distroUbuntu = new Sprite(ImageCache.getTextureRegion("distroPresentationUbuntu"));
		distroMandriva = new Sprite(ImageCache.getTextureRegion("distroPresentationMandriva"));
		distroSuse = new Sprite(ImageCache.getTextureRegion("distroPresentationSuse"));
		distroKnoppix.setPosition(10, -distroKnoppix.getHeight());
		distroUbuntu.setPosition((Freeland.WIDTH * 0.25f)+10, -distroUbuntu.getHeight());
		distroMandriva.setPosition((Freeland.WIDTH * 0.50f)+10, -distroMandriva.getHeight());
		distroSuse.setPosition((Freeland.WIDTH * 0.75f)+10, -distroSuse.getHeight());
		distroFedora = new Sprite(ImageCache.getTextureRegion("distroPresentationFedora"));
		distroGentoo = new Sprite(ImageCache.getTextureRegion("distroPresentationGentoo"));
		distroSlackware = new Sprite(ImageCache.getTextureRegion("distroPresentationSlackware"));
		distroDebian = new Sprite(ImageCache.getTextureRegion("distroPresentationDebian"));
		distroFedora.setPosition(Freeland.WIDTH * 0.125f +10, Freeland.HEIGHT);
		distroGentoo.setPosition(Freeland.WIDTH * 0.375f+10, Freeland.HEIGHT);
		distroSlackware.setPosition(Freeland.WIDTH * 0.625f+10, Freeland.HEIGHT);
		distroDebian.setPosition(Freeland.WIDTH * 0.875f+10, Freeland.HEIGHT);

		// The accessor must be registered for Sprite before the sprite tweens are created, so that
		// POSITIONY resolves to Sprite.setY.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		// Tweens only advance when render calls update, so every delay below counts from the first
		// render call, not from construction.
		tweenEngine = new TweenManager();

		//Distro Flying trough screen
		Tween.to(distroKnoppix, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(Freeland.HEIGHT).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroUbuntu, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(Freeland.HEIGHT).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroMandriva, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(Freeland.HEIGHT).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroSuse, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(Freeland.HEIGHT).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroFedora, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(-distroFedora.getHeight()).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroGentoo, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(-distroGentoo.getHeight()).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroSlackware, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(-distroSlackware.getHeight()).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);
		Tween.to(distroDebian, SpriteAccessor.POSITIONY, TIME_DISTROFLY)
		.target(-distroDebian.getHeight()).delay(DELAY_DISTROFLY).ease(Quad.IN).start(tweenEngine);


		//Background animation
		//Fade to white
		//Set it to black
		fadeToWhiteValue = new MutableFloat(0);
		//Starting position
		fadeToGameValue = new MutableFloat(1);
		//Fade to white
		Tween.to(fadeToWhiteValue, 0, TIME_FADETOWHITE)
		.target(1).delay(DELAY_FADETOWHITE).ease(Linear.INOUT).start(tweenEngine);
		//Go away
		Tween.to(fadeToGameValue, 0, TIME_BACKGROUND_ANIMATIONOUT)
		.target(0).delay(DELAY_BACKGROUND).ease(Linear.INOUT).start(tweenEngine);

		//Title animation
		//Fade in
		//Starting alpha 
		alphaTitleValue = new MutableFloat(0);
		//Starting size
		scaleTitleValue = new MutableFloat(2);
		//Fade in
		Tween.to(alphaTitleValue, 0, TIME_TITLE_ANIMATIONIN)
		.target(1).delay(DELAY_TITLE).ease(Quad.IN).start(tweenEngine);
		//Final size
		Tween.to(scaleTitleValue, 0, TIME_TITLE_ANIMATIONIN-0.25f)
		.target(1).delay(DELAY_TITLE).ease(Quad.IN).start(tweenEngine);		
	}

	/**
	 * Only resets the done flag; elapsed time is not reset, so after a finished run the next
	 * render sets done back to true.
	 */
	public void loadResources() {
		done = false;
	}

	public boolean done() {
		return done;
	}

	public void render(float dt) {
		// update the tweens
		tweenEngine.update(dt);
		time = time + dt;

		// The first frame with time past 4.0 only sets done; nothing is drawn from then on.
		if (time > TOTAL_DURATION){
			//Animation finished, nothing more is drawn
			done = true;
		}
		else{
			//first half screen
			if(time <= DELAY_BACKGROUND){
				// Up to 2.0 s the whole screen is filled with grey r = g = b = fadeToWhiteValue:
				// black until 1.25 s, fully white by 1.5 s.
				sr.begin(ShapeRenderer.ShapeType.Filled);
				sr.setColor(fadeToWhiteValue.floatValue(),
						fadeToWhiteValue.floatValue(),
						fadeToWhiteValue.floatValue(), 1);
				sr.rect(0, 0, Freeland.WIDTH, Freeland.HEIGHT);
				sr.end();
				// White beams are drawn from each sprite's centre back to the edge it came from.
				// They go before the sprites so the sprites sit on top.
				sr.begin(ShapeRenderer.ShapeType.Filled);
				sr.setColor(1, 1, 1, 1);
				drawTriangle(distroKnoppix,true);
				drawTriangle(distroUbuntu,true);
				drawTriangle(distroMandriva,true);
				drawTriangle(distroSuse,true);

				drawTriangle(distroFedora,false);
				drawTriangle(distroGentoo,false);
				drawTriangle(distroSlackware,false);
				drawTriangle(distroDebian,false);
				sr.end();		

				sb.begin();
				distroKnoppix.draw(sb);
				distroUbuntu.draw(sb);
				distroMandriva.draw(sb);
				distroSuse.draw(sb);
				distroFedora.draw(sb);
				distroGentoo.draw(sb);
				distroSlackware.draw(sb);
				distroDebian.draw(sb);
				sb.end();
			}
			else{
				//second half screen
				if(time <= 3.0f){
					// From 2.0 s to 3.0 s, two white triangles meet along the diagonal, anchored
					// at the bottom-left and top-right corners. At fadeToGameValue 1 they fill the
					// whole screen; at 0.5 each leg is half its length and together they cover
					// half the screen. After 3.0 s no background is drawn.
					sr.begin(ShapeRenderer.ShapeType.Filled);
					sr.setColor(1, 1, 1, 1);		
					sr.triangle(
							0,
							0,
							0,
							Freeland.HEIGHT, 
							Freeland.WIDTH*fadeToGameValue.floatValue(),
							0);			
					sr.triangle(
							Freeland.WIDTH,
							Freeland.HEIGHT,
							Freeland.WIDTH-Freeland.WIDTH*fadeToGameValue.floatValue(),
							Freeland.HEIGHT, 
							Freeland.WIDTH,
							0);			
					sr.end();
				}
			}
			//Title screen
			if(time >= DELAY_TITLE && time <= TOTAL_DURATION+TIME_TITLE_ANIMATIONOUT && alphaTitleValue.floatValue()>0){
				// The title draws from 0.5 s for as long as its alpha is above zero, on top of
				// whichever background branch ran.
				sb.begin();
				stageNameFont.getData().setScale(scaleTitleValue.floatValue(), scaleTitleValue.floatValue());
				stageNameFont.setColor(1,1,1,alphaTitleValue.floatValue());
				// The text is measured after setting the scale, so centring uses the scaled size.
				// The y adds half the text height because draw takes y as the top of the text,
				// which centres the line on 0.85 of the height.
				textBounds.setText(stageNameFont, stageName);
				stageNameFont.draw(sb, stageName, 	(Freeland.WIDTH*0.5f)-(textBounds.width*0.5f),
						(Freeland.HEIGHT*0.85f)+(textBounds.height*0.5f));	
				// The area line is centred the same way, at 0.70 of the screen height.
				if(areaName!=null){
					textBounds.setText(stageNameFont, areaName);
					stageNameFont.draw(sb, areaName, 	(Freeland.WIDTH*0.5f)-(textBounds.width*0.5f),
							(Freeland.HEIGHT*0.70f)+(textBounds.height*0.5f));		
				}
				sb.end();
			}

		}
	}

	/**
	 * Only the batch and shape renderer are owned here; the font and sprite textures come from
	 * ImageCache.
	 */
	public void dispose() {
		sb.dispose();
		sr.dispose();
	}

	/**
	 * Must run between sr.begin(Filled) and sr.end(). The apex is at the sprite's centre and the
	 * base lies on the bottom edge (down) or the top edge, 40 units wider than the sprite on each
	 * side. For example, a sprite at x = 10 with width 64 gets a base from -30 to 114 and an apex
	 * at x = 42.
	 */
	public void drawTriangle(Sprite distro, boolean directionDown){

		if(directionDown){
			sr.triangle(
					(float)(distro.getX()+(distro.getWidth()*0.5)), 
					distro.getY()+distro.getHeight()*0.5f, 
					distro.getX()-40, 0, 
					distro.getX()+distro.getWidth()+40, 
					0);					
		}
		else{
			sr.triangle(
					(float)(distro.getX()+(distro.getWidth()*0.5)), 
					distro.getY()+distro.getHeight()*0.5f, 
					distro.getX()-40, 
					Freeland.HEIGHT, 
					distro.getX()+distro.getWidth()+40, 
					Freeland.HEIGHT);	
		}
	}

}
