/*
 * Starts the desktop game on its own thread and drives it as a player would, sending real key and
 * mouse events with xdotool to its window, while reading and changing its state by running code on
 * the game's thread between frames. start must come first: it sets thread and window, which the
 * other helpers use. Both are static, so each test class that calls start in a BeforeClass method
 * plays every test on that one game.
 */
package siema.freeland.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import siema.freeland.DesktopStarter;

/**
 * The game as DesktopStarter starts it, in its window on the X display, played
 * with real key presses and clicks (xdotool). One a JVM.
 */
public class RunningGame {

    private static Thread thread;
    private static String window;

    public static void start() throws Exception {
        // The application constructor runs the render loop until the window closes, so the game
        // gets its own thread, and that thread ending means the game has exited.
        thread = new Thread(() -> DesktopStarter.main(new String[0]), "game");
        thread.start();
        // Gdx.app is set once the backend is up; screen() then waits for a frame to run its query,
        // so this passes only once frames are being drawn.
        waitUntil("the first screen", 30, () -> Gdx.app != null && screen() != null);
        // --sync makes xdotool wait until a window with that name exists; only the first id it
        // prints is kept.
        window = run("xdotool", "search", "--sync", "--name", "Freeland").trim().split("\n")[0];
        // no window manager: the keyboard goes to the window under the pointer
        run("xdotool", "mousemove", "--window", window, "5", "5");
    }

    public static boolean running() {
        return thread.isAlive();
    }

    public static void waitForExit(double seconds) throws Exception {
        // Returns after the given seconds even if the game still runs, so callers check running()
        // afterwards.
        thread.join((long) (seconds * 1000));
    }

    /** Runs the call on the game's thread, between two frames. */
    public static <T> T onGame(Callable<T> call) {
        // A FutureTask carries the result, or any exception thrown on the game thread, back to the
        // waiting caller.
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        try {
            // A timeout after 20 s, an exception from the call or an interruption all become an
            // AssertionError, so the test fails at the call.
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void onGame(Runnable action) {
        // Wraps the action as a Callable returning null, so both overloads post and wait the same
        // way.
        onGame(() -> {
            action.run();
            return null;
        });
    }

    public static Freeland game() {
        // The listener here is the Freeland that DesktopStarter handed to the application.
        return (Freeland) Gdx.app.getApplicationListener();
    }

    public static Object currentScreen() {
        // Read on the game thread, between frames, because the field is private and changes while
        // frames run.
        return onGame(() -> field(game(), "currentScreen"));
    }

    public static String screen() {
        Object screen = currentScreen();
        // Only the simple class name, such as "MainMenu", which the tests compare against.
        return screen == null ? null : screen.getClass().getSimpleName();
    }

    public static void waitForScreen(String name, double seconds) throws Exception {
        waitUntil("screen " + name, seconds, () -> name.equals(screen()));
    }

    public static void waitUntil(String what, double seconds, BooleanSupplier condition) throws Exception {
        // Polls every 50 ms; on timeout the message adds the current screen while the game still
        // runs, showing where it stopped.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what + (Gdx.app != null && running() ? ", on " + screen() : ""),
                    System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    public static void keyDown(String key) throws Exception {
        run("xdotool", "keydown", key);
    }

    public static void keyUp(String key) throws Exception {
        run("xdotool", "keyup", key);
    }

    /** Presses a key for a few frames, as a player does. */
    public static void press(String key) throws Exception {
        keyDown(key);
        // 150 ms held and 150 ms after release: about nine frames each at 60 frames a second, so
        // the game sees the press and the release on separate frames.
        Thread.sleep(150);
        keyUp(key);
        Thread.sleep(150);
    }

    /** Touches the screen at a point in game coordinates (origin bottom left). */
    public static void touch(float x, float y) throws Exception {
        touchDown(x, y);
        touchUp();
    }

    public static void touchDown(float x, float y) throws Exception {
        // The window's size is read on the game thread, since the window need not match the game's
        // own size.
        int[] size = onGame(() -> new int[] { Gdx.graphics.getWidth(), Gdx.graphics.getHeight() });
        // Scales game coordinates to window pixels and flips y, because xdotool's origin is the
        // top left: in a window twice the game's size, x 100 becomes pixel 200, and y 10 becomes
        // (HEIGHT - 10) * 2 from the top.
        run("xdotool", "mousemove", "--window", window,
                String.valueOf(Math.round(x * size[0] / Freeland.WIDTH)),
                String.valueOf(Math.round((Freeland.HEIGHT - y) * size[1] / Freeland.HEIGHT)));
        // Button 1 is the left button; the sleep keeps it down across several frames.
        run("xdotool", "mousedown", "1");
        Thread.sleep(150);
    }

    public static void touchUp() throws Exception {
        run("xdotool", "mouseup", "1");
        Thread.sleep(150);
        // Moves the pointer off the touched point while keeping it over the window, where start's
        // pointer placement relies on it staying.
        run("xdotool", "mousemove", "--window", window, "5", "5");
    }

    public static void setScreen(String name) throws Exception {
        // The screen changes between frames; the name check runs only after that call has
        // returned.
        onGame(() -> game().setScreen(name));
        assertEquals(name, screen());
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks up the superclasses because a field may be declared by a parent class; the
        // NoSuchFieldException is thrown again once the chain runs out past Object.
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) throw e;
            }
        }
    }

    private static String run(String... command) throws Exception {
        // Error output is merged into standard output, so a failure message includes what xdotool
        // printed on either.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes());
        // A non-zero exit fails the test, naming the subcommand, such as "mousemove", with its
        // output.
        assertEquals(command[1] + ": " + out, 0, process.waitFor());
        return out;
    }
}
