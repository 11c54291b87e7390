/*
 * Tween-engine adapter that reads and writes Sprite properties selected by a tween type code.
 * getValues fills the engine's array and returns how many floats it used, and setValues writes
 * those same slots back in the same order. LevelPresentation registers it for Sprite.class before
 * tweening sprite Y positions.
 */
package siema.freeland.main;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
	
	/**
	 * The codes below are the switch keys for both methods. ALL packs six values in this order: x,
	 * y, rotation, scaleX, scaleY, alpha.
	 */
	public static final int POSITIONX = 0;
	public static final int POSITIONY = 1;
	public static final int ROTATION = 2;
	public static final int SCALEX = 3;
	public static final int SCALEY = 4;
	public static final int SCALEXY = 5;
	public static final int POSITIONXY = 6;
	public static final int ALPHA = 7;
	public static final int ALL = 8;     
	private Color colorBuffer;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        // An unknown type code leaves the array untouched and reports 0 values.
        int returnVars = 0;

        switch (tweenType) {
            case POSITIONX: returnVars = 1; returnValues[0]=target.getX(); break;
            case POSITIONY: returnVars = 1; returnValues[0]=target.getY(); break;
            case ROTATION: returnVars = 1; returnValues[0]=target.getRotation(); break;
            case SCALEX: returnVars = 1; returnValues[0]=target.getScaleX(); break;
            case SCALEY: returnVars = 1; returnValues[0]=target.getScaleY(); break;
            case SCALEXY: returnVars = 2; returnValues[0]=target.getScaleX();
            							  returnValues[1]=target.getScaleY(); break; 
            case POSITIONXY: returnVars = 2; returnValues[0]=target.getX();
            								 returnValues[1]=target.getY(); break;
            case ALPHA: returnVars = 1; returnValues[0]=target.getColor().a; break;
            case ALL: returnVars = 6; returnValues[0]=target.getX();
            						  returnValues[1]=target.getY();
            						  returnValues[2]=target.getRotation();
            						  returnValues[3]=target.getScaleX();
            						  returnValues[4]=target.getScaleY();
            						  returnValues[5]=target.getColor().a; break;
        }

        return returnVars;
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {

        switch (tweenType) {
            case POSITIONX: target.setX(newValues[0]); break;
            case POSITIONY: target.setY(newValues[0]); break;
            case ROTATION: target.setRotation(newValues[0]); break;
            // Single-axis scale types keep the other axis at its current value.
            case SCALEX: target.setScale(newValues[0],target.getScaleY()); break;
            case SCALEY: target.setScale(target.getScaleX(),newValues[0]); break;
            case SCALEXY: target.setScale(newValues[0],newValues[1]); break;
            case POSITIONXY: target.setPosition(newValues[0],newValues[1]); break;
            case ALPHA: 
            	// Sprite.getColor returns the sprite's colour object, so the alpha is edited there
            	// and passed back through setColor so the sprite applies it.
            	colorBuffer = target.getColor();
            	colorBuffer.a = newValues[0];
            	target.setColor(colorBuffer); break;
            case ALL:
            	target.setPosition(newValues[0], newValues[1]);
            	target.setRotation(newValues[2]);
            	target.setScale(newValues[3], newValues[4]);
            	colorBuffer = target.getColor();
            	colorBuffer.a = newValues[5];
            	target.setColor(colorBuffer); 
            	break;
        }
    }
}
