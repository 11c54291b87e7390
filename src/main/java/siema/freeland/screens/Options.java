/*
 * A placeholder screen that shows one line of text on a grey background. It returns to the main
 * menu on a touch up, or once a back, backspace or escape key has been pressed and then released.
 * Returning calls dispose, which frees the batch created in createScreen.
 */
package siema.freeland.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import siema.freeland.base.Screen;
import siema.freeland.main.Freeland;
import siema.freeland.main.InputHandler;
import siema.freeland.main.Navigation;
import siema.freeland.res.ImageCache;

public class Options extends Screen {

    private BitmapFont font;
    private SpriteBatch spriteBatch;
    /**
     * True while a back key was held on the previous frame, so navigation happens on the release,
     * not on the press.
     */
    private boolean backPressed;

    public Options(Freeland game) {
        super(game);
    }

    @Override
    public void createScreen() {
        Freeland.camera.reset();
        // Catching the Android back key keeps it from going to the system, so update can read
        // Keys.BACK.
        Gdx.input.setCatchBackKey(true);
        this.setCaptureTouchUpDown(true);
        InputHandler.getInstance(null);
        font = ImageCache.fontList.get("hud3");
        spriteBatch = new SpriteBatch();
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        boolean goHome = false;

        // A touch up takes priority over keys read in the same frame.
        if(this.isTouchUp()) {
            goHome = true;
        } else if(Gdx.input.isKeyPressed(Keys.BACKSPACE) ||
                Gdx.input.isKeyPressed(Keys.BACK) ||
                Gdx.input.isKeyPressed(Keys.ESCAPE)){
            backPressed = true;
        } else {
            // go back once the back key is released
            if(backPressed) {
                goHome = true;
            }
            backPressed = false;
        }

        // Nothing is drawn on the frame that navigates away.
        if(goHome) {
            Navigation.goToMainMenu();
            this.dispose();
        } else {
            GL20 gl = Gdx.gl;
            gl.glClearColor(0.75f, 0.75f, 0.75f, 1.0f);
            gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            gl.glEnable(GL20.GL_BLEND);
            gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            spriteBatch.setProjectionMatrix(Freeland.screenCamera.combined);
            spriteBatch.begin();
            font.draw(spriteBatch, "Nada para ver...", 20, 190);
            spriteBatch.end();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        spriteBatch.dispose();
    }
}
