/*
 * Holds a sensor polygon and the name of its platform; init later links the matching
 * SVGLevelOneSided object.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class SVGLevelOneSidedSensor 
{
	public String forName;
	public ArrayList<Vector2> polygon;
	public SVGLevelOneSided platform;
	
	public SVGLevelOneSidedSensor(ArrayList<Vector2> polygon, String forName)
	{
		this.forName = forName;
		this.polygon = polygon;
	}
	
	public void init(SVGLevelOneSided p)
	{
		this.platform = p;
	}
}
