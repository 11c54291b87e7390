/*
 * Pairs a loop part's vertex list with the id that groups parts into one loop.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class SVGLevelLoopPolygon 
{
	public String id;
	public ArrayList<Vector2> polygon;
	
	public SVGLevelLoopPolygon(ArrayList<Vector2> polygon, String id)
	{
		this.id = id;
		this.polygon = polygon;
	}
}
