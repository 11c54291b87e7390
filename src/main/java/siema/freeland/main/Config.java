/*
 * Compile-time switches for logging, frame-rate display, debug output and physics or level
 * rendering, plus constant link targets for social-media pages.
 */
package siema.freeland.main;

public class Config {
	/**
	 * As static final booleans these are inlined at compile time, so changing one means
	 * recompiling every class that reads it.
	 */
	public static final boolean LOG = false;
	public static final boolean SHOW_FPS = false;
	public static final boolean DEBUG = false;
	public static final boolean RENDER_BOX2D = false;
	public static final boolean RENDER_LEVEL = true;
	public static final String TWITTER_INTENT = "https://twitter.com/ExampleStudio";
	public static final String FACEBOOK_WEB_INTENT = "https://www.facebook.com/examplestudio";
	public static final String FACEBOOK_APP_INTENT = "fb://page/000000000000000";
	public static final String FACEBOOK_INTENT_DESKTOP = "https://www.facebook.com/examplestudio";
	public static final String YOUTUBE_INTENT = "https://www.youtube.com/user/examplestudio";
	public static final String GOOGLEPLUS_INTENT = "https://plus.google.com/000000000000000000000/posts";
}
