/*
 * A SAX handler that reads an SVG level file into an SVGLevel. A g element with a type attribute
 * opens a new layer, and the layer type decides which extra attributes are read. Image, path and
 * rect elements inside that group become visual elements, game objects, physics polygons or water
 * rects on the layer. The closing g hands the layer to the level and clears currentLayer, so
 * elements outside a typed group are ignored.
 */
package siema.freeland.svglevelparser;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SVGLevelHandler extends DefaultHandler {
	
	private SVGLevel level;
	private SVGLevelLayer currentLayer;
	/**
	 * These are scratch strings reused for each element; they carry nothing from one element to
	 * the next.
	 */
	private String bufferString;
	private String bufferString2;
	
	public SVGLevelHandler(SVGLevel l){
		level = l;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException{
		super.startElement(uri, localName, qName, attributes);
		if(qName.equalsIgnoreCase("g")){
			if(attributes.getValue("type")!=null){
				currentLayer = new SVGLevelLayer();
				// valueOf throws IllegalArgumentException when the type is not a LayerType name,
				// which stops the parse.
				currentLayer.setType(SVGLevelLayer.LayerType.valueOf(attributes.getValue("type")));
				switch(currentLayer.getType()) {
				case waterSurface: 
					// One layer can list several comma-separated names, and each gets a surface
					// with the same maxHeight and yfactor.
					String[] surfaceFor = attributes.getValue("surfaceFor").split(",");
					float maxHeight = Float.valueOf(attributes.getValue("maxHeight"));
					float yfactor = Float.valueOf(attributes.getValue("yfactor"));
					for (String s: surfaceFor)
						currentLayer.addWaterSurfaces(s, maxHeight, yfactor);
					break;
				case staticBackground:
				case animatedFixedBackground:
					// The two background types share parsing; only the animated one also reads a
					// frame time.
					if (currentLayer.getType() == SVGLevelLayer.LayerType.animatedFixedBackground) {
						float dt = Float.valueOf(attributes.getValue("animationFrameTime"));
						currentLayer.setBackgroundAnimationTime(dt);
					}
					float speedX = Float.valueOf(attributes.getValue("speedX"));
					float speedY = Float.valueOf(attributes.getValue("speedY"));
					float width = Float.valueOf(attributes.getValue("bgWidth"));
					float height = Float.valueOf(attributes.getValue("bgHeight"));
					// Boolean.valueOf is true only for "true" in any case, so a missing repeat
					// attribute means no repeat, while a missing numeric attribute makes
					// Float.valueOf throw.
					boolean repeatX = Boolean.valueOf(attributes.getValue("repeatX"));
					boolean repeatY = Boolean.valueOf(attributes.getValue("repeatY"));
					currentLayer.setBackGroundProperties(speedX, speedY, width, height, repeatX, repeatY);
					break;
				default:
					break;
				}
			}
		}
		if(qName.equalsIgnoreCase("image")){
			if(currentLayer!=null){
				// reduce the href to the bare file name without extension
				bufferString = attributes.getValue("xlink:href");
				// For example, "images/tree01.png" becomes "tree01.png" and then "tree01".
				bufferString2 = bufferString.substring(bufferString.lastIndexOf("/")+1);
				bufferString = bufferString2.substring(0, bufferString2.lastIndexOf("."));
				float xatt = Float.valueOf(attributes.getValue("x")), yatt = Float.valueOf(attributes.getValue("y"));
				switch(currentLayer.getType()){
				case objects:
					// The file name must exactly match an ObjectType name; for example, snail.png
					// gives snail.
					SVGLevelGameObject.ObjectType objectType = SVGLevelGameObject.ObjectType.valueOf(bufferString);
					switch(objectType){
					case player:
					case aol:
					case butterfly:
					case jellyfish:
					case bigjellyfish:
					case database:
					case snail:
					case turtle:
					case wikiitem:
					case spikes:
					case endlevel:
						// These objects keep y as read, whereas the bridge and spring cases below
						// negate y themselves.
						currentLayer.addGameObject(objectType, xatt, yatt);
						break;
					case bridgea:
						SVGLevelGameObject bridgeA = new SVGLevelGameObject(objectType, xatt, -yatt);
						bridgeA.setBridgeProperties(attributes.getValue("bridgeId"), Integer.valueOf(attributes.getValue("pieces")));
						currentLayer.addGameObject(bridgeA);						
						break;
					case bridgeb: 
						SVGLevelGameObject bridgeB = new SVGLevelGameObject(objectType, xatt, -yatt);
						bridgeB.setBridgeProperties(attributes.getValue("bridgeId"), 0);
						currentLayer.addGameObject(bridgeB);						
						break;
					case spring:
						float angle = Float.valueOf(attributes.getValue("angle"));
						SVGLevelGameObject spring = new SVGLevelGameObject(objectType, xatt, -yatt);						
						// Without a force attribute, the spring keeps the default force of -1.
						if (attributes.getValue("force") != null)
							spring.setSpringProperties(angle, Float.valueOf(attributes.getValue("force")));						
						else 
							spring.setSpringProperties(angle);
						currentLayer.addGameObject(spring);						
						break;
					}
					break;
				case staticVisual:
					// Only staticVisual elements are stored with y negated; the background cases
					// pass y unchanged.
					currentLayer.addVisualElement(bufferString, xatt, -yatt);
					break;
				case staticFixedBackground:
					currentLayer.addStaticFixedBackgroundVisualElement(bufferString, xatt, yatt);
					break;
				case staticBackground:
					currentLayer.addStaticBackgroundVisualElement(bufferString, xatt, yatt);
					break;
				case animatedFixedBackground:
					// strip the trailing frame number and separator to get the animation name
					bufferString = bufferString.replaceAll("\\d*$","");
					// For example, "wave_03" becomes "wave_" after the digits are removed, and the
					// substring then drops the separator to give "wave".
					currentLayer.addAnimatedFixedBackgroundVisualElement(bufferString.substring(0,bufferString.length()-1), xatt, yatt, currentLayer.getBackgroundAnimationTime());
					break;
				case animatedVisual:
					bufferString = bufferString.replaceAll("\\d*$","");
					currentLayer.addAnimatedVisualElement(bufferString.substring(0,bufferString.length()-1), xatt, yatt);
					break;
				}
			}
		}
		if(qName.equalsIgnoreCase("path")){
			if(currentLayer!=null){
				switch(currentLayer.getType()){
				case physics:
				case oneSided:
				case loop:
					// path points are relative to the previous one; y is flipped
					bufferString = attributes.getValue("d");
					String[] points = bufferString.split(" ");
					ArrayList<Vector2> polygon = new ArrayList<Vector2>();
					Vector2 lastVertex = null;
					float x,y;
					boolean first = true;
					for(String p : points){
						// The bare tokens m and z are skipped, and coordinate pairs that are not
						// numbers are skipped by the catch below.
						if(p.equals("m") || p.equals("z")){
							continue;
						}
						String[] stringVertex = p.split(",");
						try{
							x = Float.valueOf(stringVertex[0]);
							y = Float.valueOf(stringVertex[1]);
						} catch(NumberFormatException e){
							continue;
						}
						Vector2 vertex;
						// The first pair is absolute and each later pair is added to the previous
						// one. For example, "m 10,20 5,-3 z" gives (10,20) and (15,17), which are
						// stored as (10,-20) and (15,-17).
						if(first){
							vertex = new Vector2(x, y);
							first = false;
						} else{
							vertex = new Vector2(lastVertex.x+x, lastVertex.y+y);
						}
						lastVertex = vertex;
						// A new vector is stored with y negated, while lastVertex keeps the SVG
						// orientation for the next sum.
						polygon.add(new Vector2(vertex.x, -vertex.y));
					}
					switch(currentLayer.getType()){
					case physics:
						currentLayer.addPhysicsPolygon(polygon);
						break;
					case oneSided:
						currentLayer.addOneSidedPolygon(polygon);
						break;
					case loop:
						// the two parts of a loop share its id
						currentLayer.addLoopPolygon(polygon, attributes.getValue("id"));
						break;
					}
					break;
				}
			}
		}
		if(qName.equalsIgnoreCase("rect")) {
			if(currentLayer!=null){
				switch(currentLayer.getType()){
				case water:
					String id = attributes.getValue("id");
					float height = Float.valueOf(attributes.getValue("height"));
					float width = Float.valueOf(attributes.getValue("width")); 	
					String stringStyle = attributes.getValue("style");
					// The six hex digits right after "fill:#" are the colour. For example,
					// fill:#3366cc gives 0x33/255 = 0.2 red, 0.4 green and 0.8 blue.
					String stringColor = stringStyle.substring(stringStyle.indexOf("fill:#")+6, stringStyle.indexOf("fill:#")+12);
					// The opacity runs from just after "fill-opacity:" up to the next semicolon or
					// the end of the style.
					String stringAlpha = stringStyle.substring(stringStyle.indexOf("fill-opacity:")+13).split(";")[0];
					float x = Float.valueOf(attributes.getValue("x"));
					float y = Float.valueOf(attributes.getValue("y"));
					
					float red = Integer.parseInt(stringColor.substring(0, 2), 16)/255.0f; 
					float green = Integer.parseInt(stringColor.substring(2, 4), 16)/255.0f;
					float blue = Integer.parseInt(stringColor.substring(4, 6), 16)/255.0f;
					float alpha = Float.valueOf(stringAlpha);
					Color color = new Color(red, green, blue, alpha);
					
					// Height is passed before width, which is the order addWaterRect takes them.
					currentLayer.addWaterRect(x, y, height, width, color, id);					
					break;
				}
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException{
		super.endElement(uri, localName, qName);
		// Setting currentLayer to null keeps later elements out of this layer until another typed
		// g opens.
		if(qName.equalsIgnoreCase("g")){
			if(currentLayer!=null){
				level.addLayer(currentLayer);
				currentLayer = null;
			}
		}
	}
	
	@Override
	public void endDocument() throws SAXException{
		super.endDocument();
	}
}
