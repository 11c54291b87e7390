/*
 * Drives a Screen frame by frame with a Gdx.input whose answers come from one flag, and checks
 * that touch-down and touch-up are edges: each is true only on the frame where the touch state
 * changes, and both are false while the state holds.
 */
package siema.freeland.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class ScreenTest {

    private boolean touched;

    @Test
    public void eachTouchIsDownOnTheFrameItStartsAndUpOnTheFrameItEnds() {
        // Every Input method called here answers with the current value of touched, so that field
        // decides the touch state for each frame.
        Gdx.input = (Input) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Input.class },
                (proxy, method, args) -> touched);
        Screen screen = new Screen(null) {
            @Override
            public void createScreen() {
            }
        };
        // Switches on the touch capture that isTouchDown and isTouchUp report.
        screen.setCaptureTouchUpDown(true);

        frame(screen, true);
        assertTrue(screen.isTouchDown());
        assertFalse(screen.isTouchUp());
        frame(screen, false);
        assertFalse(screen.isTouchDown());
        assertTrue(screen.isTouchUp());
        // a new touch on the very next frame
        frame(screen, true);
        assertTrue(screen.isTouchDown());
        assertFalse(screen.isTouchUp());
        // A touch held into a second frame is no longer down; after two frames of release, the
        // second reports neither down nor up.
        frame(screen, true);
        assertFalse(screen.isTouchDown());
        frame(screen, false);
        frame(screen, false);
        assertFalse(screen.isTouchDown());
        assertFalse(screen.isTouchUp());
    }

    private void frame(Screen screen, boolean touchedNow) {
        touched = touchedNow;
        screen.update(1 / 60f);
    }
}
