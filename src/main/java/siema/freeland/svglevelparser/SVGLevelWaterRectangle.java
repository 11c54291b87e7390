/*
 * A libGDX Rectangle that also carries a public id and a color.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;

public class SVGLevelWaterRectangle extends Rectangle
{
	public String id;
	private Color color;
	
	public SVGLevelWaterRectangle(float x, float y, float height, float width, Color color, String id)
	{
		// The constructor takes height before width, but Rectangle takes width first, so the two
		// are swapped here.
		super(x, y, width, height);
		this.color = color;
		this.id = id;
	}
	
	public Color getColor()
	{
		return color;
	}
}
