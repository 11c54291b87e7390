/*
 * Stand-in for IBXM, the MOD/XM replayer, which no package registry serves:
 * it plays no module and mixes silence, one tick of stereo frames a call.
 */
package ibxm;

import java.util.Arrays;

public class IBXM {

	private static final int TICKS_PER_SECOND = 50;

	private final int tickFrames;

	public IBXM(Module module, int samplingRate) {
		tickFrames = samplingRate / TICKS_PER_SECOND;
	}

	/** Length of the buffer for getAudio: two samples, left and right, a frame. */
	public int getMixBufferLength() {
		return tickFrames * 2;
	}

	/** Mixes one tick into the buffer and returns the number of frames mixed. */
	public int getAudio(int[] outputBuf) {
		Arrays.fill(outputBuf, 0, tickFrames * 2, 0);
		return tickFrames;
	}
}
