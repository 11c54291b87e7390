/*
 * Connects the shared game code's IIntentLauncher interface to Android through the wrapped
 * AndroidApplication. It opens a URL in a viewing activity, checks whether a package is installed,
 * and sends the app to the background.
 */
package siema.freeland;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.badlogic.gdx.backends.android.AndroidApplication;

import siema.freeland.main.IIntentLauncher;

public class AndroidIntentLauncher implements IIntentLauncher {

    final AndroidApplication app;

    public AndroidIntentLauncher(AndroidApplication androidStarter) {
        this.app = androidStarter;
    }

    @Override
    public void launchURL(final String url) {
        final Uri uri = Uri.parse(url);
        // The intent is built and started on the UI thread, but the URI is parsed first on the
        // calling thread.
        app.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(app.getBaseContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                app.startActivity(intent);
            }
        });
    }

    @Override
    public boolean isFBAppAvailable() {
        try {
            // Any return counts as installed and the returned info is discarded; only
            // NameNotFoundException yields false.
            app.getBaseContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void exit() {
        // Moves the task to the background instead of finishing the activity.
        app.moveTaskToBack(true);
    }
}
