/*
 * Declares platform hooks for exiting, isFBAppAvailable, and opening a URL.
 */
package siema.freeland.main;

public interface IIntentLauncher {
	void exit();
	boolean isFBAppAvailable();
	void launchURL(String url);
}
