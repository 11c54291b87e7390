/*
 * Mutable record of one explosion: draw position and elapsed animation seconds.
 */
package siema.freeland.objects;

public class Explosion {
    public float animationTime;
    public float x, y;

    public Explosion(float x, float y) {
        animationTime = 0;
        this.x = x;
        this.y = y;
    }
}
