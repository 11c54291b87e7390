/*
 * Records one game object placed in a level: its type and position, plus extra settings for
 * bridges and springs read from the SVG. The bridge and spring fields keep their defaults for
 * every other type.
 */
package siema.freeland.svglevelparser;

public class SVGLevelGameObject {

	public enum ObjectType{
		player,
		aol,
		butterfly,
		jellyfish,
		bigjellyfish,
		database,
		snail,
		turtle,
		wikiitem,
		spikes,
		bridgea,
		bridgeb,
		spring,
		endlevel
	}
	
	private ObjectType type;
	private float x;
	private float y;
	
	/**
	 * The handler takes the piece count only for bridgea and gives bridgeb 0 pieces.
	 */
	private String bridgeId;
	private int bridgePieces;

	private float springAngle;
	/**
	 * -1 marks that no force was given; the one-argument setSpringProperties leaves this value in
	 * place.
	 */
	private float springForce = -1.0f;

	public SVGLevelGameObject(ObjectType type, float x, float y){
		this.type = type;
		this.x = x;
		this.y = y;
	}
	
	public void setBridgeProperties(String id, int pieces) {
		this.bridgeId = id;
		this.bridgePieces = pieces;
	}
	
	public String getBridgeId() {
		return bridgeId;
	}

	public int getBridgePieces() {
		return bridgePieces;
	}

	public void setSpringProperties(float angle) {
		springAngle = angle;			
	}
	
	public void setSpringProperties(float angle, float force) {
		springAngle = angle;
		springForce = force;
	}	
	
	public float getSpringAngle() {
		return springAngle;
	}

	public float getSpringForce() {
		return springForce;
	}
	
	public ObjectType getType(){
		return type;
	}

	public float getX(){
		return x;
	}
	public float getY(){
		return y;
	}
}
