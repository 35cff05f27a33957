/*
 * Process-wide state shared by the caller, recorder and player threads; the exit flags and the
 * track are volatile, so the loops see changes.
 */
package uts.sdk.modules.xceAudioStream

import android.media.AudioTrack
import java.util.concurrent.ConcurrentLinkedQueue

open class MyStaticVar(){
	companion object {
		var callBack :PlayOptions?= null;
		@Volatile var exitRecord = 0;
		@Volatile var exitPlay = 0;
		var audioQueue = ConcurrentLinkedQueue<ByteArray>()
		var playing = false;

		@Volatile var audioTrack: AudioTrack? = null

		/**
		 * Leaves audioQueue and audioTrack as they are.
		 */
		fun reset() {
			exitRecord = 0
			exitPlay = 0
			playing = false
			callBack = null;
		}
	}
}
