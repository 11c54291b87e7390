/*
 * Static holder for three short-lived effects: explosion animations, score popups and a single
 * water splash. init must run before any other call, since it creates the batch, lists and
 * animations the rest read. Each frame, update advances timers and render draws. render only
 * queues finished explosions and scores in the ToRemove lists, and the next update removes them,
 * so no list is changed while a for-each loop walks it.
 */
package siema.freeland.objects;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;

import java.util.LinkedList;

import siema.freeland.base.Animation;
import siema.freeland.res.Audio;
import siema.freeland.res.ImageCache;

public class BoomFactory {
    private static LinkedList<Explosion> explosions;
    /**
     * Filled during render and emptied at the start of update; removing from explosions inside
     * render's loop would throw a ConcurrentModificationException.
     */
    private static LinkedList<Explosion> explosionsToRemove;
    private static Animation explosionAnimation;
    /**
     * The 25 explosion frames at 0.05 s span 1.25 s, and an explosion is queued for removal once
     * its time passes 1.2 s.
     */
    private static final float explosionTime = 1.2f;
    private static Vector2 explosionOffset;
    private static SpriteBatch sb;
    private static boolean renderSplash;
    private static float splashAnimationTime;
    /**
     * The 9 splash frames at 0.1 s span 0.9 s, while the splash stops after 0.8 s.
     */
    private static final float splashTime = 0.8f;
    private static Animation splashAnimation;
    private static Vector2 splashPosition;

    private static LinkedList<ScoreDisplay> scores;
    private static LinkedList<ScoreDisplay> scoresToRemove;


    public static void loadResources() {
    }

    /**
     * Disposes any batch from an earlier init before replacing it, and rebuilds every list, so
     * effects still pending are dropped on re-init.
     */
    public static void init() {
        if (sb != null) sb.dispose();
        sb = new SpriteBatch();
        explosions = new LinkedList<Explosion>();
        explosionsToRemove = new LinkedList<Explosion>();
        explosionAnimation = new Animation
                (0.05f,
                        ImageCache.getFrame("explosion", 1),
                        ImageCache.getFrame("explosion", 2),
                        ImageCache.getFrame("explosion", 3),
                        ImageCache.getFrame("explosion", 4),
                        ImageCache.getFrame("explosion", 5),
                        ImageCache.getFrame("explosion", 6),
                        ImageCache.getFrame("explosion", 7),
                        ImageCache.getFrame("explosion", 8),
                        ImageCache.getFrame("explosion", 9),
                        ImageCache.getFrame("explosion", 10),
                        ImageCache.getFrame("explosion", 11),
                        ImageCache.getFrame("explosion", 12),
                        ImageCache.getFrame("explosion", 13),
                        ImageCache.getFrame("explosion", 14),
                        ImageCache.getFrame("explosion", 15),
                        ImageCache.getFrame("explosion", 16),
                        ImageCache.getFrame("explosion", 17),
                        ImageCache.getFrame("explosion", 18),
                        ImageCache.getFrame("explosion", 19),
                        ImageCache.getFrame("explosion", 20),
                        ImageCache.getFrame("explosion", 21),
                        ImageCache.getFrame("explosion", 22),
                        ImageCache.getFrame("explosion", 23),
                        ImageCache.getFrame("explosion", 24),
                        ImageCache.getFrame("explosion", 25)
                );
        // Explosions are stored shifted by half the explosion region's size; with a 64x64 region,
        // explode at (100, 50) stores (132, 82).
        explosionOffset = new Vector2(ImageCache.getTextureRegion("explosion").getRegionWidth() * 0.5f, ImageCache.getTextureRegion("explosion").getRegionHeight() * 0.5f);

        splashAnimation = new Animation(0.1f, ImageCache.getFrame("splash", 0), ImageCache.getFrame("splash", 1), ImageCache.getFrame("splash", 2), ImageCache.getFrame("splash", 3),
                ImageCache.getFrame("splash", 4), ImageCache.getFrame("splash", 5), ImageCache.getFrame("splash", 6), ImageCache.getFrame("splash", 7), ImageCache.getFrame("splash", 8));
        splashPosition = new Vector2(0, 0);

        scores = new LinkedList<ScoreDisplay>();
        scoresToRemove = new LinkedList<ScoreDisplay>();
        ScoreDisplay.init();

    }


    /**
     * Shows the splash at the water's y with x clamped into [x, x + width]: for user data [100,
     * 20, 50], a player at x 80 gives (100, 20), at 170 gives (150, 20), at 120 gives (120, 20). A
     * splash already running is moved, not restarted, because splashAnimationTime is only reset
     * while renderSplash is false.
     */
    public static void splash(Player player, Fixture water) {
        Audio.splash.play();
        renderSplash = true;

        // water body user data: [x, y, width]; the splash is clamped to the water's horizontal extent
        if (player.getWorldPosition().x < ((float[]) water.getBody().getUserData())[0]) {
            splashPosition.set(((float[]) water.getBody().getUserData())[0], ((float[]) water.getBody().getUserData())[1]);
        } else if (player.getWorldPosition().x > ((float[]) water.getBody().getUserData())[0] + ((float[]) water.getBody().getUserData())[2]) {
            splashPosition.set(((float[]) water.getBody().getUserData())[0] + ((float[]) water.getBody().getUserData())[2], ((float[]) water.getBody().getUserData())[1]);
        } else {
            splashPosition.set(player.getWorldPosition().x, ((float[]) water.getBody().getUserData())[1]);
        }
    }

    public static void explode(Explodable origin) {
        explode(origin.getExplosionCenter());
    }

    public static void explode(Vector2 pos) {
        explosions.add(new Explosion(pos.x + explosionOffset.x, pos.y + explosionOffset.y));
    }

    public static void update(float dt) {
        // Drops what the previous render flagged, then clears the queues so nothing is removed
        // twice.
        for (Explosion e : explosionsToRemove) {
            explosions.remove(e);
        }
        explosionsToRemove.clear();

        for (ScoreDisplay s : scoresToRemove) {
            scores.remove(s);
        }
        scoresToRemove.clear();


        for (Explosion e : explosions) {
            e.animationTime += dt;
        }

        for (ScoreDisplay s : scores) {
            s.update(dt);
        }

        // The splash timer only counts while the splash shows, and is zeroed on an update where it
        // doesn't.
        if (renderSplash) {
            splashAnimationTime += dt;
            if (splashAnimationTime >= splashTime) renderSplash = false;
        } else {
            splashAnimationTime = 0;
        }


    }

    /**
     * Draws all effects in one batch with the camera's combined matrix; an explosion is still
     * drawn on the frame its time exceeds explosionTime and only then queued.
     */
    public static void render(Camera camera) {
        sb.begin();
        sb.setProjectionMatrix(camera.combined);


        for (Explosion e : explosions) {
            sb.draw(explosionAnimation.getKeyFrame(e.animationTime, false), e.x, e.y);
            if (e.animationTime > explosionTime) explosionsToRemove.add(e);
        }

        for (ScoreDisplay s : scores) {
            // A false result from ScoreDisplay.render queues that score for removal on the next
            // update.
            if (!s.render(sb)) scoresToRemove.add(s);
        }

        if (renderSplash)
            sb.draw(splashAnimation.getKeyFrame(splashAnimationTime, false), splashPosition.x, splashPosition.y);

        sb.end();
    }

    public static void showScore(Explodable origin, int score, int combo) {
        scores.add(new ScoreDisplay(origin, score, combo));
    }


    /**
     * Supplies the point that explode(Explodable) passes on; showScore hands the object itself to
     * ScoreDisplay.
     */
    public static interface Explodable {
        public Vector2 getExplosionCenter();

    }
}
