/*
 * Runs MusicPlayer, a thread, against an audio device that only counts writeSamples calls, so the
 * count shows whether the thread is still feeding audio. The test plays, pauses, resumes, then
 * stops and expects the thread to end within two seconds.
 */
package siema.freeland.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntPredicate;

import org.junit.Test;

public class MusicPlayerTest {

    /** Samples handed to the audio device. */
    private final AtomicInteger writes = new AtomicInteger();

    @Test
    public void pausedMusicPlaysOnAgainAndStoppedMusicEndsItsThread() throws Exception {
        // The device plays nothing; its handler counts writeSamples and returns null for every
        // call.
        AudioDevice device = (AudioDevice) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { AudioDevice.class }, (proxy, method, args) -> {
                    if (method.getName().equals("writeSamples")) writes.incrementAndGet();
                    return null;
                });
        // Only newAudioDevice answers, with the counting device; every other Audio method returns
        // null.
        Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Audio.class },
                (proxy, method, args) -> method.getName().equals("newAudioDevice") ? device : null);
        Gdx.files = new Lwjgl3Files();
        // Decodes a real sound file from the assets, found through Lwjgl3Files.
        MusicPlayer music = new MusicPlayer("data/sfx/wiki.ogg");

        music.play();
        waitForWrites("playing", count -> count > 0);
        music.pause();
        // The 200 ms wait lets a write already under way finish before the paused count is taken;
        // resuming must then raise the count above that snapshot.
        Thread.sleep(200);
        int paused = writes.get();
        music.play();
        waitForWrites("playing again", count -> count > paused);

        music.stopMusic();
        // join gives the thread at most 2 s; isAlive being false shows its run method returned
        // after stopMusic.
        music.join(2000);
        assertFalse(music.isAlive());
    }

    private void waitForWrites(String what, IntPredicate condition) throws InterruptedException {
        // Polls every 10 ms; once 2 s pass the assertion fails, naming what was awaited.
        long end = System.currentTimeMillis() + 2000;
        while (!condition.test(writes.get())) {
            assertTrue("waited for the music " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
