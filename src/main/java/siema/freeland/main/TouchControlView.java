/*
 * Places the on-screen touch hints and pause graphics for the gameplay screen. The constructor
 * centres the left, right and jump sprites over the matching regions of the input handler's touch
 * map at y = 20, and puts two pause sprites and the resume label around y = 120. It enables the
 * hints only on Android outside Ouya. render draws the hints; renderPause draws the pause sprites,
 * plus the resume text only when hints are enabled. Both expect a SpriteBatch that has already
 * begun.
 */
package siema.freeland.main;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.res.ImageCache;
import siema.freeland.screens.Gameplay;

public class TouchControlView {
	
	public static final int TOP_Y_POSITION = 20;
	public static final float AVERAGE_CHAR_WIDTH = 13.1f;
	
	private String resume = "";
	private float xResume = 0;
	private float yResume = 0;
	private BitmapFont font;
	
	private boolean draw = false;
	private Sprite controlLeft = new Sprite(ImageCache.getTextureRegion("touch"));
	private Sprite controlRigth = new Sprite(ImageCache.getTextureRegion("touch"));
	private Sprite controlJump = new Sprite(ImageCache.getTextureRegion("touch"));
	private Sprite pause01 = new Sprite(ImageCache.getTextureRegion("pause"));
	private Sprite pause02 = new Sprite(ImageCache.getTextureRegion("pause"));
	
	TouchControlView(Gameplay game){
		// Both movement hints use the same "touch" image, turned in opposite directions.
		controlLeft.setRotation(90);
		controlRigth.setRotation(-90);
		
		font = ImageCache.fontList.get("levelEndingScore");
		
		int[][] touchMap = game.getInputHandler().getTouchMap();
		// Centres the sprite on a region: entry 0 plus half of entry 2, minus half the sprite
		// width. For example, 0 + 100/2 - 32/2 = 34.
		int x = touchMap[InputHandler.MAP_MOVELEFT][0] + touchMap[InputHandler.MAP_MOVELEFT][2]/2;
		x -= Math.round(controlLeft.getRegionWidth()/2);
		int y = TOP_Y_POSITION;
		controlLeft.setPosition(x, y);
		
		x = touchMap[InputHandler.MAP_MOVERIGHT][0] + touchMap[InputHandler.MAP_MOVERIGHT][2]/2;
		x -= Math.round(controlRigth.getRegionWidth()/2);
		controlRigth.setPosition(x, y);
		
		x = touchMap[InputHandler.MAP_JUMP][0] + touchMap[InputHandler.MAP_JUMP][2]/2;
		x -= Math.round(controlJump.getRegionWidth()/2);
		controlJump.setPosition(x, y);
		
		// The first pause sprite ends 5 units before x = 213 and the second starts at 213, leaving
		// a 5-unit gap. Both are vertically centred on y = 120.
		x = 213-pause01.getRegionWidth()-5;
		y = 120-pause01.getRegionHeight()/2;
		pause01.setPosition(x, y);
		x = x + pause02.getRegionWidth() + 5;
		pause02.setPosition(x, y);
		
		resume = Freeland.i18n.getString("resume"); 
		// Centred with an estimated width of 13.1 per character; for example, 6 characters count
		// as 78.6 wide. Its y matches the pause sprites.
		xResume = (Freeland.WIDTH-(resume.length()*AVERAGE_CHAR_WIDTH))/2;
		yResume = y;
		
		if( (Gdx.app.getType() == Application.ApplicationType.Android) && !Ouya.runningOnOuya)
			draw = true;
	}
	
	public void render (SpriteBatch sb){
		if(draw){
			controlLeft.draw(sb);
			controlRigth.draw(sb);
			controlJump.draw(sb);
		}
	}
	
	public void renderPause (SpriteBatch sb){
		pause01.draw(sb);
		pause02.draw(sb);
		if(draw)
			font.draw(sb, resume, xResume, yResume);
	}

}
