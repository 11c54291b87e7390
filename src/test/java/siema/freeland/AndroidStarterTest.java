/*
 * Checks the Android side under Robolectric, with no device: that the manifest's launch entry
 * opens AndroidStarter, and how AndroidIntentLauncher, built on that activity, opens a web
 * address, detects an installed package and exits. Each test reads what the launcher did from
 * Robolectric's shadows of the activity and its package manager.
 */
package siema.freeland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidStarterTest {

    /**
     * get() returns the activity without driving it through onCreate or the rest of its lifecycle.
     */
    private final AndroidStarter starter = Robolectric.buildActivity(AndroidStarter.class).get();
    private final AndroidIntentLauncher launcher = new AndroidIntentLauncher(starter);

    @Test
    public void theLauncherOpensAndroidStarter() {
        // Asks the package manager for the intent that launches the package, which names the
        // activity the manifest marks as its entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("siema.freeland");
        assertEquals(AndroidStarter.class.getName(), launch.getComponent().getClassName());
        assertEquals("Freeland", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void launchURLViewsTheAddressInANewTask() {
        launcher.launchURL("https://example.org/freeland");
        // getNextStartedActivity pops the latest intent passed to startActivity, so this one must
        // come from launchURL.
        Intent started = shadowOf(starter).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.org/freeland"), started.getData());
        // the activity's base context is not itself an activity
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theFacebookAppIsAvailableOnceInstalled() {
        // Robolectric's package manager starts with no such package installed, so the check must
        // be false until the package below is added.
        assertFalse(launcher.isFBAppAvailable());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(starter.getPackageManager()).installPackage(facebook);
        assertTrue(launcher.isFBAppAvailable());
    }

    @Test
    public void exitMovesTheTaskToTheBack() {
        // exit is checked only by the shadow's record of moveTaskToBack; whether the activity
        // finishes is not asserted.
        launcher.exit();
        assertTrue(shadowOf(starter).isTaskMovedToBack());
    }
}
