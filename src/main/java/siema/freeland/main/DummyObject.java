package siema.freeland.main;

/**
 * Dummy object to hold values for Tweening.
 */
public class DummyObject {
	/**
	 * All fields start at zero, including scale and alpha, until set.
	 */
	public float x;
	public float y;
	public float scaleX;
	public float scaleY;
	public float rotation;
	public float alpha;
}
