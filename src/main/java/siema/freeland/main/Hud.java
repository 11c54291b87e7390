/*
 * Draws the in-game overlay in screen coordinates: the score, elapsed time, a pulsing wiki icon
 * with its count, the touch controls, and a pause view while enabled. The owner must call
 * loadResources before the first render, since the font is only assigned there, and must call
 * update each frame to advance the icon's tween.
 */
package siema.freeland.main;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.objects.items.Wiki;
import siema.freeland.res.ImageCache;
import siema.freeland.screens.Gameplay;

/**
 * GUI
 */
public class Hud {
    public static boolean bodyAEnabled=false;
    public static boolean bodyBEnabled=false;
    private BitmapFont font;
    private float fps;
    private TouchControlView tcv=null;
    private boolean showPause = false;
    private SpriteBatch sb =new SpriteBatch();
    private Gameplay game;
    /**Picture x position*/
    private float left;
    /**Picture y position*/
    private float top;
    private Sprite wiki;
    private TweenManager tweenEngine;
    public Hud(Gameplay game){
        this.game=game;
        // Uses the screen camera rather than a world camera, so HUD positions stay in fixed screen
        // units; the matrix is taken only once, here.
        this.sb.setProjectionMatrix(Freeland.screenCamera.combined);
        this.left=0;
        // The origin is the top-left corner, so each item is placed by subtracting its offset from
        // top.
        this.top=Freeland.screenCamera.viewportHeight;
        this.wiki = new Sprite(ImageCache.getTextureRegion("wikiItem"));
        this.wiki.setPosition(this.left,this.top-58);
        this.wiki.setScale(0.8f);
        this.tcv = new TouchControlView(game);
        // This registration must come before the Tween.to call below, which animates a Sprite
        // through this accessor.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        // The icon's tween runs on this private manager, so it only advances when update(dt) is
        // called.
        tweenEngine = new TweenManager();
        // pulsing the wiki icon
        Tween.to(this.wiki,SpriteAccessor.SCALEX, Wiki.ANIMATION_TIME).target(-0.8f).ease(Circ.INOUT).repeatYoyo(-1,0).start(tweenEngine);

    }

    public void loadResources(){
        font = ImageCache.fontList.get("hud3");
    }

    public void update(float dt){
        tweenEngine.update(dt);
    }

    public void showPause(){
        showPause=true;
    }

    public void hidePause(){
        showPause = false;
    }

    public void render(){
        this.sb.begin();
        this.font.draw(this.sb, String.format("%06d", game.score), this.left + 5, this.top - 5);
        // For example, a time of 125.7 gives minutes 2 and seconds floor(5.7)=5, shown as 02:05,
        // and a score of 42 on the line above is padded to 000042.
        int minutes = (int) Math.floor(game.time / 60f);
        int seconds = (int) Math.floor(game.time - (minutes * 60));
        String time = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
        this.font.draw(this.sb, time, this.left + 5, this.top - 22);
        this.wiki.draw(this.sb);
        this.font.draw(this.sb, String.valueOf(game.wikiCount), this.left + 35f, this.top - 39);
        this.tcv.render(sb);
        // Drawn after the controls so the pause view appears on top of them.
        if(showPause){
            this.tcv.renderPause(sb);
        }
        this.sb.end();
    }
    public void setFps(float fps){
        this.fps=fps;
    }

    public void dispose(){
        this.sb.dispose();
    }
}
