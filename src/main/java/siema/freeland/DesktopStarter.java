package siema.freeland;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import siema.freeland.main.Freeland;

/**
 * Starts Freeland in a desktop window; run it with the assets folder as the
 * working directory.
 */
public class DesktopStarter {

    public static void main(String[] args) {
        Freeland.intent = new DesktopIntentLauncher();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Freeland");
        config.setWindowedMode(Freeland.DEFAULT_WIDTH * 2, Freeland.DEFAULT_HEIGHT * 2);
        new Lwjgl3Application(new Freeland(), config);
    }
}
