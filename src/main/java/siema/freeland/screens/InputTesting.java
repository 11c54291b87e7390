/*
 * A diagnostic screen that shows the live state of game controller buttons and of the first six
 * axes, and returns to the main menu once a back key is released. createScreen builds the batch
 * and the state holders and registers the screen as a Controllers listener; destroy unregisters
 * it. The listener callbacks write into the button map and axis array, and update reads them every
 * frame and draws them, so drawing happens inside update.
 */
package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.res.ImageCache;

public class InputTesting extends Screen implements ControllerListener {

    /**
     * Maps each button code seen so far to whether it is held; a code appears only after its first
     * down or up event and is never removed.
     */
    private HashMap<Integer, Boolean> buttons;
    /**
     * Last value reported for axes 0 to 5; axisMoved drops higher indexes.
     */
    private float[] axis;
    private BitmapFont font;
    private SpriteBatch sb;
    /**
     * Whether a back key was held on the previous frame, so navigation fires on release rather
     * than while held.
     */
    private boolean backPressed;

    public InputTesting(Freeland game) {
        super(game);
    }

    @Override
    public void createScreen() {

        Freeland.camera.reset();
        
        Gdx.input.setCatchBackKey(true);
        InputHandler.getInstance(null);
        
        font = ImageCache.fontList.get("hud3");
        // The batch from an earlier createScreen is disposed before being replaced, so re-entering
        // the screen does not leave the old one alive.
        if (sb != null) {
            sb.dispose();
        }
        sb = new SpriteBatch();

        buttons = new HashMap<Integer, Boolean>();
        axis = new float[6];
        for (int i = 0; i < axis.length; i++) {
            axis[i] = 0.0f;
        }
       
        // Must be undone in destroy, or the static Controllers registry keeps calling this screen
        // after it is gone.
        Controllers.addListener(this);
    }

    @Override
    public void destroy() {
        Controllers.removeListener(this);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // Any of the three keys counts as back; the menu opens on the first frame with none held
        // after one was.
        if (Gdx.input.isKeyPressed(Keys.BACKSPACE) || Gdx.input.isKeyPressed(Keys.BACK)
                || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
            backPressed = true;
        } else {
            if (backPressed) {
                Navigation.goToMainMenu();
            }
            backPressed = false;
        }

        GL20 gl = Gdx.gl;
        gl.glClearColor(.75f, .75f, .75f, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL20.GL_BLEND);
        gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        sb.setProjectionMatrix(Freeland.screenCamera.combined);

        sb.begin();
        font.draw(sb, "Botones:", 0, Freeland.HEIGHT);
        float first_default = 0.0f;
        
        boolean first = true;
        
        for (int i = 0; i < buttons.size(); i++) {
            // The key and value views are turned into arrays on every pass; a HashMap iterates
            // both in the same order, so index i pairs a code with its state.
            final int button = (Integer) buttons.keySet().toArray()[i];
            String val;
            if ((Boolean) buttons.values().toArray()[i]) {
                val = "O";
            } else {
                val = "-";
            }
            float x = 0.0f;
            // Rows go down 20 pixels each; once a row would fall below y 40, it and all later rows
            // move to a second column at x 80 that restarts from the top. If row 22 is the first
            // too low, first_default becomes 22, so row 22 draws at HEIGHT - 20 and row 23 at
            // HEIGHT - 40.
            float y = Freeland.HEIGHT - 20 - i * 20;
            if(y < 40) { //Screen limit
                if(first) {
                    first = false;
                    first_default = i;
                }
                x = 80.0f;
                y = (float) Freeland.HEIGHT - 20 - 20 * (i - first_default);
            }
            font.draw(sb, button + ": " + val, x, y);
        }

        font.draw(sb, "Ejes:", 150, Freeland.HEIGHT);
        for (int i = 0; i < axis.length; i++) {
            font.draw(sb, "Eje " + i + ": " + axis[i], 150, Freeland.HEIGHT - 20 - i * 20);
        }
        
        sb.end();
    }

    @Override
    public void disconnected(Controller controller) {
    }

    @Override
    public void connected(Controller controller) {
    }

    @Override
    public boolean povMoved(Controller controller, int povIndex, PovDirection value) {
        return false;
    }

    @Override
    public boolean axisMoved(Controller controller, int axisIndex, float value) {
        if (axisIndex < axis.length) {
            axis[axisIndex] = value;
        }
        return false;
    }

    @Override
    public boolean accelerometerMoved(Controller controller, int accelerometerIndex,
            Vector3 value) {
        return false;
    }

    @Override
    public boolean buttonDown(Controller controller, int buttonCode) {
        // put overwrites, so repeated events for one code keep a single entry.
        buttons.put(buttonCode, true);
        return false;
    }

    @Override
    public boolean buttonUp(Controller controller, int buttonCode) {
        buttons.put(buttonCode, false);
        return false;
    }

    @Override
    public boolean xSliderMoved(Controller controller, int sliderIndex, boolean value) {
        return false;
    }

    @Override
    public boolean ySliderMoved(Controller controller, int sliderIndex, boolean value) {
        return false;
    }
}
