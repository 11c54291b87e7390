/*
 * Builds a rope bridge between two static end bodies. The constructor shifts both end points by
 * half their sprite sizes. It places the given number of dynamic pieces evenly along x at the
 * start's height. Rope joints link start, each piece in turn and stop, and their definitions are
 * all collected before any joint is created. Update and render walk the same order: start, pieces,
 * stop. The collision toggles change only the first fixture of each piece.
 */
package siema.freeland.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;

import java.util.ArrayList;

import siema.freeland.base.BaseBox2DGameObject;
import siema.freeland.base.BasicBox2DGameObject;
import siema.freeland.base.Box2DHelper;
import siema.freeland.base.Box2DManager;
import siema.freeland.res.ImageCache;

/**
 * Moving platform
 * Two end marks are static bodies
 * Multiple bridge pieces are dynamic bodies connected with rope joints
 */
public class Bridge extends BaseBox2DGameObject implements Box2DManager.Box2DManaged {
    private static final float PIECE_WIDTH = 22;
    private static final float PIECE_HEIGHT = 5;
    private static final float PIECE_DENSITY = 2;
    private static final float PIECE_RESTITUTION = 0;
    private static final float ROPE_LEN = 0.08f;
    private ArrayList<Piece> bridgePieces;
    private ArrayList<RopeJointDef> bridgeJointDefinitions;
    private ArrayList<Joint> bridgeJoints;
    private End startPiece;
    private End stopPiece;
    private Vector2 worldPosition;

    public Bridge(Vector2 posStart, Vector2 posEnd, int pieces, World box2DWorld) {
        super(box2DWorld);

        // These lines change the caller's posStart and posEnd vectors in place, so a caller
        // reusing them sees the shifted values.
        posStart.x += ImageCache.getTextureRegion("bridge_start").getRegionWidth() * 0.5f;
        posStart.y -= ImageCache.getTextureRegion("bridge_start").getRegionHeight() * 0.5f;
        posEnd.x += ImageCache.getTextureRegion("bridge_stop").getRegionWidth() * 0.5f;
        posEnd.y -= ImageCache.getTextureRegion("bridge_stop").getRegionHeight() * 0.5f;

        bridgePieces = new ArrayList<Piece>();
        bridgeJointDefinitions = new ArrayList<RopeJointDef>();
        bridgeJoints = new ArrayList<Joint>();

        startPiece = new End(posStart, box2DWorld, true);
        stopPiece = new End(posEnd, box2DWorld, false);
        // The reported position is the midpoint of the shifted ends.
        worldPosition = new Vector2((posStart.x + posEnd.x) * 0.5f, (posStart.y + posEnd.y) * 0.5f);

        // Spacing is along x only. With ends at x 0 and 220 and 10 pieces, the step is 22, putting
        // pieces at 0, 22, ..., 198. With 0 pieces the step is infinite or NaN, the loop never
        // runs and the ends stay unjoined.
        float distanceStep = Math.abs((posEnd.x - posStart.x) / pieces);


        for (int p = 0; p < pieces; ++p) {
            bridgePieces.add(new Piece(new Vector2(posStart.x + p * distanceStep, posStart.y), box2DWorld));

            // Piece 0 hangs from the start end and each later piece hangs from the one before;
            // with a single piece, that piece takes both the start and the last joint.
            if (p == 0) {
                createStartJoint();
            } else if (p > 0) {
                createMiddleJoint(p);
            }

            if (p == (pieces - 1)) {
                createLastJoint();
            }
        }

        // Joints are made only after every piece exists, in the order start, middle ones, last.
        for (RopeJointDef j : bridgeJointDefinitions) {
            bridgeJoints.add(box2DWorld.createJoint(j));
        }
    }

    /**
     * Anchors are in each body's local frame and the rope length is a maximum, so linked bodies
     * may come closer but never farther apart than ROPE_LEN.
     */
    private void createStartJoint() {
        bridgeJointDefinitions.add(
                createJoint(startPiece.getBody(), bridgePieces.get(0).getBody(),
                        new Vector2(0.17f, -0.19f),
                        new Vector2(-0.01f, 0f),
                        ROPE_LEN));
    }

    private void createLastJoint() {
        bridgeJointDefinitions.add(
                createJoint(bridgePieces.get(bridgePieces.size() - 1).getBody(), stopPiece.getBody(),
                        new Vector2(0.01f, 0f),
                        new Vector2(-0.14f, -0.19f),
                        ROPE_LEN));
    }

    private void createMiddleJoint(int pieceB) {
        bridgeJointDefinitions.add(
                createJoint(bridgePieces.get(pieceB - 1).getBody(), bridgePieces.get(pieceB).getBody(),
                        new Vector2(0.01f, 0f),
                        new Vector2(-0.01f, 0f),
                        ROPE_LEN));
    }

    private static RopeJointDef createJoint(Body bodyA, Body bodyB, Vector2 anchorA, Vector2 anchorB, float maxLength) {
        RopeJointDef joint = new RopeJointDef();
        joint.bodyA = bodyA;
        joint.bodyB = bodyB;

        joint.localAnchorA.set(anchorA);
        joint.localAnchorB.set(anchorB);
        joint.maxLength = maxLength;

        return joint;
    }

    @Override
    public Vector2 getWorldPosition() {
        return worldPosition;
    }


    @Override
    public void onUpdate(float dt) {
        super.onUpdate(dt);
        startPiece.update(dt);
        for (Piece p : bridgePieces) {
            p.update(dt);
        }
        stopPiece.update(dt);
    }

    @Override
    public void onRender(SpriteBatch spriteBatch) {
        super.onRender(spriteBatch);
        startPiece.render(spriteBatch);
        for (Piece p : bridgePieces) {
            p.render(spriteBatch);
        }
        stopPiece.render(spriteBatch);
    }

    @Override
    public void selfDestroy() {
        // Joints go first: Box2D destroys a body's joints along with it, so destroying bodies
        // first would leave bridgeJoints pointing at joints already freed.
        for (Joint j : bridgeJoints) {
            getWorld().destroyJoint(j);
        }

        getWorld().destroyBody(stopPiece.getBody());

        for (Piece p : bridgePieces) {
            getWorld().destroyBody(p.getBody());
        }

        getWorld().destroyBody(startPiece.getBody());
    }

    /**
     * The end bodies are not changed, only the first fixture of each piece.
     */
    public void disableCollision() {
        for (Piece p : bridgePieces) {
            Filter filter = p.getBody().getFixtureList().get(0).getFilterData();
            // collide with every category bit except the player's
            filter.maskBits = ~Box2DHelper.PLAYER;
            p.getBody().getFixtureList().get(0).setFilterData(filter);
        }
    }


    /**
     * Sets the mask to the player bit alone, so the pieces then collide only with fixtures in the
     * player category.
     */
    public void enableCollision() {
        for (Piece p : bridgePieces) {
            Filter filter = p.getBody().getFixtureList().get(0).getFilterData();
            filter.maskBits = Box2DHelper.PLAYER;
            p.getBody().getFixtureList().get(0).setFilterData(filter);
        }
    }

    /**
     * Static anchor at one end of the bridge; the flag picks the start or stop sprite, and both
     * ends take the BRIDGE category.
     */
    public class End extends BasicBox2DGameObject {
        public End(Vector2 worldPos, World box2DWorld, boolean start) {
            super(box2DWorld, BodyDef.BodyType.StaticBody, worldPos, 0f);
            if (start) {
                initSprite(ImageCache.getTextureRegion("bridge_start"));
            } else {
                initSprite(ImageCache.getTextureRegion("bridge_stop"));
            }
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.BRIDGE);
        }

        public Body getBody() {
            return body;
        }
    }

    /**
     * Dynamic 22 by 5 plank with density 2 and no bounce, sharing the BRIDGE category with the
     * ends.
     */
    public class Piece extends BasicBox2DGameObject {
        public Piece(final Vector2 worldPos, final World box2DWorld) {
            super(box2DWorld, BodyDef.BodyType.DynamicBody,
                    worldPos, 0f,
                    PIECE_WIDTH, PIECE_HEIGHT,
                    PIECE_DENSITY, PIECE_RESTITUTION,
                    ImageCache.getTextureRegion("bridge_piece_double"));
            Box2DHelper.setCategoryBits(fixture, Box2DHelper.BRIDGE);
        }

        public Body getBody() {
            return body;
        }
    }

}
