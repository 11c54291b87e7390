/*
 * Lists the display's modes, one numbered line each, and lets a digit key 0 to 9 pick one. A pick
 * applies that mode's width and height through the game and moves to the Splash screen. A touch up
 * or Enter goes to Splash without changing anything. Only the first ten modes can be picked, and a
 * digit past the end of the list is ignored.
 */
package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.res.ImageCache;

public class ResolutionSelection extends Screen {

    private BitmapFont font;
    private SpriteBatch spriteBatch;

    public ResolutionSelection(Freeland game) {
        super(game);
    }

    @Override
    public void createScreen() {
        spriteBatch = new SpriteBatch();
        font = ImageCache.fontList.get("scoreDisplay");
        // Touch-up capture lets update read isTouchUp as a skip gesture.
        this.setCaptureTouchUpDown(true);
    }

    /**
     * An out-of-range index returns without navigating, so the screen stays up. For example, with
     * 4 modes, pressing 7 does nothing.
     */
    public void selectResolution(int index) {
        if (index >= Gdx.graphics.getDisplayModes().length) {
            return;
        }
        game.setResolutionFromViewport(Gdx.graphics.getDisplayModes()[index].width, Gdx.graphics.getDisplayModes()[index].height);
        game.setScreen("Splash");
        this.dispose();
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // Checks run in a fixed order: touch up, then digits from 0 upward, then Enter. Drawing
        // happens only on a frame where none of them fired.
        if(this.isTouchUp())  {
            game.setScreen("Splash");
            this.dispose();
        } else
        if(Gdx.input.isKeyPressed(Keys.NUM_0)) {
            selectResolution(0);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_1)) {
            selectResolution(1);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_2)) {
            selectResolution(2);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_3)) {
            selectResolution(3);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_4)) {
            selectResolution(4);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_5)) {
            selectResolution(5);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_6)) {
            selectResolution(6);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_7)) {
            selectResolution(7);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_8)) {
            selectResolution(8);
        } else if(Gdx.input.isKeyPressed(Keys.NUM_9)) {
            selectResolution(9);
        } else if(Gdx.input.isKeyPressed(Keys.ENTER)) {
            game.setScreen("Splash");
            this.dispose();
        } else {
            GL20 gl = Gdx.gl;
            gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL20.GL_BLEND);
            gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            spriteBatch.begin();
            spriteBatch.setProjectionMatrix(Freeland.screenCamera.combined);
            // Row index, used both as the printed number and for the vertical step.
            int offset = 0;
            for (Graphics.DisplayMode mode : Gdx.graphics.getDisplayModes()) {
                // Each row sits 30 units below the previous one, starting 10 below the viewport
                // top. With a viewport height of 480, mode 0 is at 470 and mode 3 at 380.
                font.draw(spriteBatch, offset + "=. " + mode.toString(), 0, Freeland.screenCamera.viewportHeight - 10 - offset * 30);
                offset++;
            }
            spriteBatch.end();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        spriteBatch.dispose();
    }
}
