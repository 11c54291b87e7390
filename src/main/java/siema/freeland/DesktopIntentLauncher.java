/*
 * Desktop intent launcher backed by libGDX: URLs go to Gdx.net.openURI, exit goes to Gdx.app.exit,
 * and isFBAppAvailable always returns false.
 */
package siema.freeland;

import com.badlogic.gdx.Gdx;

import siema.freeland.main.IIntentLauncher;

public class DesktopIntentLauncher implements IIntentLauncher {

    @Override
    public void launchURL(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public boolean isFBAppAvailable() {
        return false;
    }

    @Override
    public void exit() {
        Gdx.app.exit();
    }
}
