/*
 * Lets the Tween Engine animate the plain float fields of a DummyObject. getValues copies the
 * fields chosen by a tween type into the engine's buffer and reports how many it wrote. setValues
 * writes interpolated values back using the same slot layout, so the two switches must stay in
 * step.
 */
package siema.freeland.main;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Accessor that handles the basic stuff, for convenience
 */
public class DummyAccessor implements TweenAccessor<DummyObject> {
	/**
	 * Tween type ids; each selects which DummyObject fields are read and written, and in what slot
	 * order.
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

	@Override
	public int getValues(DummyObject target, int tweenType, float[] returnValues) {
		// One value unless a case says otherwise: SCALEXY and POSITIONXY report two, ALL six, and
		// an unknown type zero, writing nothing.
		int returnValue = 1;
		switch (tweenType){
			case POSITIONX:
				returnValues[0]=target.x;
				break;
			case POSITIONY:
				returnValues[0]=target.y;
				break;
			case ROTATION:
				returnValues[0]=target.rotation;
				break;
			case SCALEX:
				returnValues[0]=target.scaleX;
				break;
			case SCALEY:
				returnValues[0]=target.scaleY;
				break;
			case SCALEXY:
				returnValues[0]=target.scaleX;
				returnValues[1]=target.scaleY;
				returnValue = 2;
				break;
			case POSITIONXY:
				returnValues[0]=target.x;
				returnValues[1]=target.y;
				returnValue = 2;
				break;
			case ALPHA:
				returnValues[0]=target.alpha;
				break;
			case ALL:
				// ALL needs a buffer of at least six slots, laid out as x, y, rotation, scaleX,
				// scaleY, alpha.
				returnValues[0]=target.x;
				returnValues[1]=target.y;
				returnValues[2]=target.rotation;
				returnValues[3]=target.scaleX;
				returnValues[4]=target.scaleY;
				returnValues[5]=target.alpha;
				returnValue = 6;
				break;
			default:
				returnValue=0;
		}
		return returnValue;
	}

	@Override
	public void setValues(DummyObject target, int tweenType, float[] newValues) {
		switch (tweenType){
			case POSITIONX:
				target.x=newValues[0];
				break;
			case POSITIONY:
				target.y=newValues[0];
				break;
			case ROTATION:
				target.rotation=newValues[0];
				break;
			case SCALEX:
				target.scaleX=newValues[0];
				break;
			case SCALEY:
				target.scaleY=newValues[0];
				break;
			case SCALEXY:
				target.scaleX=newValues[0];
				target.scaleY=newValues[1];
				break;
			case POSITIONXY:
				target.x=newValues[0];
				target.y=newValues[1];
				break;
			case ALPHA:
				target.alpha=newValues[0];
				break;
			case ALL:
				// Reads slots by the ALL layout of getValues, so rotation comes from slot 2 even
				// though it is assigned after the scales.
				target.x=newValues[0];
				target.y=newValues[1];
				target.scaleX=newValues[3];
				target.scaleY=newValues[4];
				target.rotation=newValues[2];
				target.alpha=newValues[5];
				break;
			// An unknown type leaves the target unchanged.
			default:
				break;

		}
	}
}
