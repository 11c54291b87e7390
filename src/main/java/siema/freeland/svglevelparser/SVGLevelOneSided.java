/*
 * Holds a one-sided platform's vertex list, with an id that the single-argument constructor leaves
 * null.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class SVGLevelOneSided 
{
	public String id;
	public ArrayList<Vector2> polygon;
	
	public SVGLevelOneSided(ArrayList<Vector2> polygon, String id)
	{
		this.id = id;
		this.polygon = polygon;
	}
	
	public SVGLevelOneSided(ArrayList<Vector2> polygon)
	{
		this.polygon = polygon;
	}
}
