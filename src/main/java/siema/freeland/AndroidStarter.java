/*
 * Android entry activity: it gives Freeland an Android intent launcher, then hands a new Freeland
 * game to libGDX's initialize.
 */
package siema.freeland;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

import siema.freeland.main.Freeland;

public class AndroidStarter extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initialize(), so the static launcher is set before the game starts
        // running.
        Freeland.intent = new AndroidIntentLauncher(this);
        initialize(new Freeland());
    }
}
