/*
 * Tests the audio module's recording and playback against Robolectric's AudioRecord and AudioTrack
 * shadows. A Microphone feeds chunks numbered by read, and the speaker listener counts the writes
 * it gets. The hold latch can keep the play thread inside a write, so a test can queue more audio,
 * start recording or stop while playback is mid-write. State shared between threads,
 * MyStaticVar.audioQueue and MyStaticVar.audioTrack, is read directly. After each test the latch
 * is released, both streams are stopped and the module's threads are awaited, so no thread carries
 * over into the next test.
 */
package uts.sdk.modules.xceAudioStream

import android.media.AudioFormat
import android.media.AudioTrack
import com.cymevel.aimeechat.JsCallback
import com.cymevel.aimeechat.Microphone
import com.cymevel.aimeechat.audioThreads
import com.cymevel.aimeechat.waitFor
import com.cymevel.aimeechat.waitForAudioThreadsToEnd
import io.dcloud.uts.utsArrayOf
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack

@RunWith(RobolectricTestRunner::class)
class AudioStreamTest {
    /**
     * JUnit creates a new instance for each test, so the read count starts at zero every time.
     */
    private val microphone = Microphone()
    private val played = CopyOnWriteArrayList<Byte>()
    private val writes = AtomicInteger()
    /** While held, the speaker does not return from a write. */
    @Volatile private var hold = CountDownLatch(0)

    @Before
    fun devices() {
        ShadowAudioRecord.setSource(microphone)
        ShadowAudioTrack.addAudioDataListener { _: AudioTrack, bytes: ByteArray, _: AudioFormat ->
            writes.incrementAndGet()
            // The wait is limited to 5 s, so a latch that is never released cannot keep the play
            // thread blocked for good.
            hold.await(5, TimeUnit.SECONDS)
            played.addAll(bytes.toList())
        }
    }

    @After
    fun stopAll() {
        // Releasing first lets a play thread held in a write return and see the stop.
        hold.countDown()
        stopAudioRecordByJs()
        stopPlayAudioByJs()
        waitForAudioThreadsToEnd()
    }

    private fun record(chunks: JsCallback, started: JsCallback = JsCallback()) =
        onStartAudioRecordByJs(OptionsJSONObject().apply { audioFormat = "pcm"; success = started; callback = chunks })

    private fun play(finished: JsCallback, vararg bytes: Int) =
        playWavAudioByJs(PlayOptionsJSONObject().apply { audioAndroidArray = utsArrayOf(*bytes.toTypedArray()); finish = finished })

    @Test
    fun recordingReportsSuccessThenEachMicrophoneChunk() {
        val started = JsCallback()
        val chunks = JsCallback()
        record(chunks, started)
        waitFor("two chunks") { chunks.calls.size >= 2 }
        // Status 1 is what a successful start reports.
        assertEquals(1, (started.calls.single() as MyApiResult).status)
        for ((i, chunk) in chunks.calls.take(2).withIndex()) {
            assertEquals(2048, (chunk as ByteArray).size)
            // Chunk i (counting from 0) comes from read i+1, so every byte in it is i+1.
            assertTrue(chunk.all { it == (i + 1).toByte() })
        }
    }

    @Test
    fun stopRecordingEndsTheReadsAndNoChunkFollows() {
        val chunks = JsCallback()
        record(chunks)
        waitFor("a chunk") { chunks.calls.isNotEmpty() }
        stopAudioRecordByJs()
        waitForAudioThreadsToEnd()
        // Exactly one read is never delivered. For example, 5 reads and 4 chunks means the read in
        // progress when the stop came was dropped.
        assertEquals(microphone.reads.get() - 1, chunks.calls.size)
    }

    @Test
    fun queuedArraysPlayInOrderAndFinishOnceWhenTheQueueDrains() {
        val turns = AtomicInteger()
        // The replacement queue counts its isEmpty calls as turns of the play loop. It is
        // installed before playing, so the module queues into it.
        MyStaticVar.audioQueue = object : ConcurrentLinkedQueue<ByteArray>() {
            override fun isEmpty() = super.isEmpty().also { turns.incrementAndGet() }
        }
        // The first write is held, so the second array is queued while the first is still playing.
        hold = CountDownLatch(1)
        val finished = JsCallback()
        play(finished, 1, 2, 3, 255)
        play(finished, 4, 5)
        hold.countDown()
        waitFor("finish") { finished.calls.isNotEmpty() }
        val seen = turns.get()
        // Two more turns after finish show that the loop kept polling the empty queue without
        // reporting finish a second time.
        waitFor("two more turns of the play loop") { turns.get() >= seen + 2 }
        // 255 plays as the signed byte -1.
        assertEquals(listOf<Byte>(1, 2, 3, -1, 4, 5), played)
        assertEquals(listOf(true), finished.calls)
    }

    @Test
    fun recordingStartedDuringPlaybackKeepsItsFinish() {
        hold = CountDownLatch(1)
        val finished = JsCallback()
        play(finished, 1, 2)
        // Recording starts while the play thread is held in its first write. The test passes only
        // if finish still arrives after that.
        waitFor("the first write") { writes.get() == 1 }
        record(JsCallback())
        hold.countDown()
        waitFor("finish") { finished.calls.isNotEmpty() }
    }

    @Test
    fun playRightAfterStopLeavesOnePlayThread() {
        val finished = JsCallback()
        play(finished, 1, 2)
        waitFor("finish") { finished.calls.isNotEmpty() }
        stopPlayAudioByJs()
        play(JsCallback(), 3, 4)
        // The pause gives any second play thread time to appear. Only the thread playing 3, 4
        // should remain.
        Thread.sleep(300)
        assertEquals(1, audioThreads())
    }

    @Test
    fun pauseAndResumeSetTheTrackState() {
        play(JsCallback(), 1, 2)
        // The track exists as soon as playWavAudioByJs returns.
        val track = MyStaticVar.audioTrack!!
        pausePlayByJs(true)
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.playState)
        pausePlayByJs(false)
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.playState)
    }

    @Test
    fun stopReleasesTheTrackAndDropsTheQueueThenPlayStartsANewTrack() {
        hold = CountDownLatch(1)
        play(JsCallback(), 1, 2)
        // The first write of 1, 2 is held, so 3, 4 are still waiting in the queue when the stop
        // comes.
        waitFor("the first write") { writes.get() == 1 }
        play(JsCallback(), 3, 4)
        val track = MyStaticVar.audioTrack!!
        stopPlayAudioByJs()
        // The stop releases the track and clears the queue at once, without waiting for the held
        // write.
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.state)
        assertTrue(MyStaticVar.audioQueue.isEmpty())
        hold.countDown()
        waitForAudioThreadsToEnd()
        assertNull(MyStaticVar.audioTrack)

        play(JsCallback(), 5, 6)
        waitFor("the new track to play") { played.size == 4 }
        // 1, 2 were already inside the write when the stop came and finish after the release. 3, 4
        // were dropped, and 5, 6 play on a new track.
        assertEquals(listOf<Byte>(1, 2, 5, 6), played)
        assertNotSame(track, MyStaticVar.audioTrack)
    }
}
