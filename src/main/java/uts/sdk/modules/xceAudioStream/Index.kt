/*
 * Streams 16 kHz mono 16-bit PCM between the device and JS-facing callbacks. Recording runs on a
 * background thread that passes each 2048-byte read to options.callback. Playback queues byte
 * chunks in MyStaticVar.audioQueue, and a single writer thread bound to one AudioTrack drains
 * them. The threads coordinate through MyStaticVar: the exitRecord and exitPlay flags end their
 * loops, and an identity check on audioTrack ties the player thread to its own track. playWavAudio
 * creates the track on first use, and stopPlayAudio tears it down so the next call builds a fresh
 * one; the ByJs functions adapt JSON-object options to the typed ones.
 */
package uts.sdk.modules.xceAudioStream

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import io.dcloud.uts.console

/**
 * Setting exitPlay first lets the player thread leave its loop, clearing the queue drops unplayed
 * chunks, and nulling the track makes the next playWavAudio build a new one.
 */
val stopPlayAudio = fun() {
	MyStaticVar.exitPlay = 1;
	MyStaticVar.audioTrack?.stop();
	MyStaticVar.audioTrack?.release();
	MyStaticVar.audioTrack = null;
	MyStaticVar.playing = false;
	MyStaticVar.audioQueue.clear();
}

fun prepare(speakerOn: Boolean){
}

val stopAudioRecord = fun() {
	MyStaticVar.exitRecord = 1
}

/**
 * True pauses the track and false resumes it; with no track, both do nothing.
 */
val pausePlay = fun(play: Boolean) {
	if (play) {
		MyStaticVar.audioTrack?.pause();
	} else {
		MyStaticVar.audioTrack?.play();
	}
}

fun onStartAudioRecord(options: Options) {
	try {
		// 2048 bytes hold 1024 16-bit samples, about 64 ms at 16 kHz; the same size sets both the
		// recorder buffer and each read.
		val baseSize = 2048;
		//PCM 单声道 16bit 16kHz
		val recorder = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 16000,AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, baseSize)
		try {
			recorder.startRecording()
		} catch (e: Throwable) {
			// A recorder that cannot start is released before fail is reported.
			recorder.release();
			throw e
		}
		MyStaticVar.exitRecord = 0;
		Thread({
			// The callback gets this same array every time, so its contents are overwritten by the
			// next read, and a short read still passes the whole array.
			val audio = ByteArray(baseSize);
			while (true) {
				val len = recorder.read(audio, 0, baseSize)
				// The flag is checked only after read returns, so a stop takes effect at most one
				// read later.
				if( MyStaticVar.exitRecord != 0 ){
					break;
				}
				if (AudioRecord.ERROR_INVALID_OPERATION == len) {
					break;
				}
				if (len == 0) {
					break;
				}
				options.callback?.invoke(audio);
			}
			recorder.stop();
			recorder.release();
		}).start();
		options.success?.invoke(MyApiResult(status=1))
	} catch (e:Throwable) {
		options.fail?.invoke(MyApiFail(errCode=1))
	}
}

fun playWavAudio(options:PlayOptions) {
	// Each number is narrowed to a byte, so 200 becomes -56 and 300 becomes 44.
	val wavs = (options.audioAndroidArray as List<Number>).map({
		return@map it.toByte();
	}).toByteArray();
	MyStaticVar.callBack = options;
	MyStaticVar.audioQueue.add(wavs);
	// Only a call made with no track starts a track and thread; other calls just enqueue the chunk
	// and replace the finish callback.
	if (MyStaticVar.audioTrack == null) {
		val audioMinBufSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		var audioTrack = AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					audioMinBufSize * 2, AudioTrack.MODE_STREAM);
		audioTrack.play();
		MyStaticVar.audioTrack = audioTrack;
		MyStaticVar.exitPlay = 0;
		Thread({
			console.log("play audio thread start")
			// A stop followed by a new play replaces the track, which ends this older thread.
			while(MyStaticVar.exitPlay == 0 && MyStaticVar.audioTrack === audioTrack){
				if (MyStaticVar.audioQueue.isNotEmpty()) {
					MyStaticVar.playing = true;
					val audioData = MyStaticVar.audioQueue.poll();
					var index = 0;
					while(true){
						if (MyStaticVar.audioTrack?.playState == AudioTrack.PLAYSTATE_STOPPED) {
							break;
						}
						console.log("write audio start", MyStaticVar.audioTrack?.playState)
						val len = MyStaticVar.audioTrack?.write(audioData,index, audioData.size-index, AudioTrack.WRITE_BLOCKING);
						// A blocking write returns short when the track is paused or stopped, so
						// the index advances and the thread polls every 300 ms until play resumes.
						if (len != null && len < audioData.size-index) {
							index+=len;
							while (MyStaticVar.audioTrack?.playState == AudioTrack.PLAYSTATE_PAUSED) {
								Thread.sleep(300);
							}
						}else{
							break
						}
					}
					// go straight on with the next queued chunk
					continue;
				}
				// playing records that data was written since the queue last drained, so finish
				// fires once per drain rather than on every 100 ms idle tick.
				if (MyStaticVar.playing) {
					MyStaticVar.callBack?.finish?.invoke(true);
					MyStaticVar.playing = false;
				}
				Thread.sleep(100);
			}
		}).start();
	}
}

fun onStartAudioRecordByJs(options: OptionsJSONObject) {
	 onStartAudioRecord(Options(audioFormat=options.audioFormat,success={ res -> options.success?.invoke(res) },fail={ err -> options.fail?.invoke(err)}, complete={ res ->  options.complete?.invoke(res) }, callback={ res->options.callback?.invoke(res)}))
}


fun playWavAudioByJs(options: PlayOptionsJSONObject) {
	playWavAudio(PlayOptions(audioIOSData=options.audioIOSData,audioAndroidArray=options.audioAndroidArray,success={ res -> options.success?.invoke(res) },fail={ err -> options.fail?.invoke(err)}, complete={ res ->  options.complete?.invoke(res) }, finish={ res->options.finish?.invoke(res)}))
}

fun stopPlayAudioByJs(){
	stopPlayAudio()
}

fun stopAudioRecordByJs(){
	stopAudioRecord()
}

fun prepareByJs(speakerOn: Boolean){
	prepare(speakerOn)
}

fun pausePlayByJs(state: Boolean){
	pausePlay(state)
}
