package siema.freeland.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;

import ibxm.IBXM;

/**
 * Its purpose is to bridge IBXM with libGDX.
 *
 *	The steps we follow to play music are:
 *	Initialize IBXM with the music file and a sample rate ("11050" Hz).
 *	Create an audio device to play the mixed samples ("Gdx.audio.newAudioDevice(...)").
 *	Allocate arrays for the IBXM mixer buffer ("mixbuf") and to write the output ("outbuf").
 *	Call ibxm.getAudio(mixbuf) to mix samples into the buffer.
 *	Convert the output from 32-bit to 16-bit samples (by casting 'int' to 'short'), and put them in output buffer ("outbuf").
 *	Call audio.writeSamples(outbuf, ...) to play the mixed sample buffer.
 *	While playing, go back to step 4.
 */
public class MusicPlayer extends Thread {

	private volatile boolean stopped = false;
	private volatile boolean playing = false;
	private boolean started = false;
	private IBXM musicPlayer;

	private AudioDevice audioDevice;
	private int [] mixBuf;
	private short [] outBuf;

	/**
	 * Mixing and playback both run at 11050 Hz. The device is stereo (mono false). Both buffers
	 * take IBXM's mix buffer length.
	 */
	public MusicPlayer(String musicFileName){
		ibxm.Module musicModule = new ibxm.Module(Gdx.files.internal(musicFileName).readBytes());
		musicPlayer = new IBXM(musicModule, 11050);
		audioDevice = Gdx.audio.newAudioDevice(11050, false);
		mixBuf = new int[musicPlayer.getMixBufferLength()];
		outBuf = new short[musicPlayer.getMixBufferLength()];
	}

	@Override
	public void run() {
		// No Runnable was passed to Thread, so this call does nothing.
		super.run();
		int count=0;
		while (!stopped){
			// paused: wait for play or stopMusic
			if (!playing){
				try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// count is the number of stereo frames mixed. The cast keeps the low 16 bits, so
			// values outside the short range wrap instead of clipping.
			count = musicPlayer.getAudio(mixBuf);
			for(int i=0; i<mixBuf.length;i++){
				outBuf[i] = (short) mixBuf[i];
			}
			// two channels per mixed frame
			audioDevice.writeSamples(outBuf,0, count*2);
		}
		// The device is released on this thread once stopMusic is called. stopped is never
		// cleared, so a stopped player cannot resume.
		audioDevice.dispose();
	}

	public void play(){
		playing = true;
		// A Thread can start only once, so later play calls just clear the pause.
		if(!started){
			start();
			started = true;
		}
		
	}

	public void stopMusic(){
		stopped = true;
		playing = false;
	}

	public void pause(){
		playing = false;
	}
}
