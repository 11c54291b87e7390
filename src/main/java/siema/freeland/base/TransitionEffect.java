/*
 * The base for timed screen transitions, which subclasses advance, draw, test for completion and
 * read an alpha from.
 */
package siema.freeland.base;

public abstract class TransitionEffect 
{
	// Variables and constants
	protected float duration = 0;
	
	protected TransitionEffect(float duration)
	{
		this.duration = duration;
	}
	
	public abstract void update(float delta);
	public abstract void render(float delta);
	public abstract boolean isFinished();
	public abstract float getAlpha();
}
