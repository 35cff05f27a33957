/*
 * Drives the Bluetooth and audio modules end to end the way the host page would, then opens the
 * two WeChat entry activities, printing each result under a tag (B for Bluetooth, A for audio, W
 * for WeChat). Every module callback is a JsCallback that only collects the arguments it gets, so
 * each step reads back what the page would have seen. Robolectric shadows stand in for the
 * devices: a fake peripheral advertises and is connected by hand, a Microphone feeds numbered
 * chunks, and an audio listener catches what the speaker is given. Order matters: the GATT object
 * exists only after connectDeviceByJs, and the audio steps wait for the module's background
 * threads before going on.
 */
package com.cymevel.aimeechat

import android.bluetooth.BluetoothAdapter
import android.media.AudioFormat
import android.media.AudioTrack
import io.dcloud.uts.utsArrayOf
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import uts.sdk.modules.xceAudioStream.OptionsJSONObject
import uts.sdk.modules.xceAudioStream.PlayOptionsJSONObject
import uts.sdk.modules.xceBle.CharacteristicValueChangeData
import uts.sdk.modules.xceBle.CharacteristicValueChangeOptionsJSONObject
import uts.sdk.modules.xceBle.ConnectOptionsJSONObject
import uts.sdk.modules.xceBle.ScanResultOptionsJSONObject
import uts.sdk.modules.xceBle.SendDataOptionsJSONObject
import uts.sdk.modules.xceBle.getInstance
import uts.sdk.modules.xceAudioStream.MyApiResult
import uts.sdk.modules.xceAudioStream.MyStaticVar
import uts.sdk.modules.xceAudioStream.onStartAudioRecordByJs
import uts.sdk.modules.xceAudioStream.pausePlayByJs
import uts.sdk.modules.xceAudioStream.playWavAudioByJs
import uts.sdk.modules.xceAudioStream.stopAudioRecordByJs
import uts.sdk.modules.xceAudioStream.stopPlayAudioByJs
import uts.sdk.modules.xceBle.connectDeviceByJs
import uts.sdk.modules.xceBle.disconnectDeviceByJs
import uts.sdk.modules.xceBle.onBLECharacteristicValueChangeByJs
import uts.sdk.modules.xceBle.sendDataByJs
import uts.sdk.modules.xceBle.startScanByJs
import uts.sdk.modules.xceBle.stopScanByJs

/**
 * The start: does the host page's part. It calls each module's ByJs functions as the page would,
 * with UTSCallback objects, Robolectric standing in for the radio, the peripheral, the microphone
 * and the speaker, and prints what came back. Run it with `mvn -B test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    /**
     * The ">>" prefix sets the example's own lines apart from the modules' console.log output,
     * which also goes to standard output.
     */
    private fun show(what: String, value: Any?) = println(">> $what: $value")

    @Test
    fun run() {
        bluetooth()
        audio()
        weChat()
    }

    private fun bluetooth() {
        val address = "AA:BB:CC:DD:EE:01"
        // record(0x07, 0..15) builds [17, 7, 0, 1, …, 15], a complete list of 128-bit service
        // UUIDs, and record(0xFF, …) builds [5, -1, 0x4C, 0x00, 0x10, 0x20] as manufacturer data.
        // BleTest shows that a device needs both records to be reported.
        advertise(address, "Speaker-01", record(0x07, *IntArray(16) { it }), record(0xFF, 0x4C, 0x00, 0x10, 0x20))

        val found = JsCallback()
        startScanByJs(ScanResultOptionsJSONObject().apply { callback = found })
        // single() stops the example unless the scan callback ran exactly once before
        // startScanByJs returned.
        for (device in devicesOf(found.calls.single()))
            show("B1 startScanByJs", "${device.name} ${device.deviceAddress} serviceData=${device.serviceData} manufacturerData=${device.manufacturerData}")
        stopScanByJs()
        // Zero means stopScanByJs removed the scan callback it had registered.
        show("B2 stopScanByJs: our scan callbacks left", shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).scanCallbacks.size)

        val received = JsCallback()
        // The listener is registered before connecting, so it is already in place when a
        // notification arrives.
        onBLECharacteristicValueChangeByJs(CharacteristicValueChangeOptionsJSONObject().apply { callback = received })

        val connected = JsCallback()
        val dropped = JsCallback()
        connectDeviceByJs(ConnectOptionsJSONObject().apply {
            deviceId = address; deviceAddress = address; primaryUuid = SERVICE
            writeUuid = "FFE1"; readUuid = "ffe2"; onConnectSucess = connected; onDisConnect = dropped
        })
        // gatt is set by connectDeviceByJs, so !! throws if the connect call made none. The
        // service is added before the connection is reported, so the discovery that follows finds
        // the FFE1 and FFE2 characteristics.
        val gatt = getInstance().gatt!!
        shadowOf(gatt).addDiscoverableService(peripheralService())
        shadowOf(gatt).notifyConnection(address)
        show("B3 connectDeviceByJs: onConnectSucess calls", connected.calls.size)

        val sent = JsCallback()
        // Each number is written as one byte: 1, 2, 255 arrive as [1, 2, -1]. success and complete
        // share one callback, so the count should be 2.
        sendDataByJs(SendDataOptionsJSONObject().apply { androidValue = utsArrayOf(1, 2, 255); success = sent; complete = sent })
        show("B4 sendDataByJs: the device got", shadowOf(gatt).latestWrittenBytes.contentToString() + ", success+complete calls ${sent.calls.size}")

        val read = gatt.services.single().getCharacteristic(UUID.fromString(READ))
        // The shadow's callback is called directly to act as the peripheral sending a notification
        // with 9, 8, 7.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, read, byteArrayOf(9, 8, 7))
        for (data in received.calls.map { it as CharacteristicValueChangeData })
            show("B5 onBLECharacteristicValueChangeByJs", "${data.deviceId} ${data.serviceId} ${data.characteristicId} ${data.value}")

        // A disconnect started by the page does not call onDisConnect (BleTest checks this), so
        // the count printed here should be 0.
        disconnectDeviceByJs()
        show("B6 disconnectDeviceByJs: onDisConnect calls", dropped.calls.size)
    }

    private fun audio() {
        // The n-th microphone read is filled with the byte n, so the first three chunks read as 1,
        // 2 and 3.
        ShadowAudioRecord.setSource(Microphone())
        val started = JsCallback()
        val chunks = JsCallback()
        onStartAudioRecordByJs(OptionsJSONObject().apply { audioFormat = "pcm"; success = started; callback = chunks })
        // waitFor polls every 10 ms and throws an AssertionError after 5 s.
        waitFor("three chunks") { chunks.calls.size >= 3 }
        stopAudioRecordByJs()
        // Waits for the record thread to end, so that no thread left from recording is running
        // once playback starts.
        waitForAudioThreadsToEnd()
        show("A1 onStartAudioRecordByJs: success", started.calls.map { (it as MyApiResult).status })
        // JsCallback copies each ByteArray, so a chunk keeps the bytes it had when delivered even
        // if the module reuses its buffer. Each chunk should read as "2048 bytes of n".
        show("A1 chunks", chunks.calls.take(3).map { val c = it as ByteArray; "${c.size} bytes of ${c[0]}" })
        show("A2 stopAudioRecordByJs: chunks in all", chunks.calls.size)

        val played = CopyOnWriteArrayList<Byte>()
        // The listener runs on the play thread, so the bytes go into a thread-safe list.
        ShadowAudioTrack.addAudioDataListener { _: AudioTrack, bytes: ByteArray, _: AudioFormat -> played.addAll(bytes.toList()) }
        val finished = JsCallback()
        playWavAudioByJs(PlayOptionsJSONObject().apply { audioAndroidArray = utsArrayOf(1, 2, 3, 255); finish = finished })
        playWavAudioByJs(PlayOptionsJSONObject().apply { audioAndroidArray = utsArrayOf(4, 5); finish = finished })
        // Two arrays are queued one after the other. The speaker should get 1, 2, 3, -1, 4, 5 (six
        // bytes, with 255 as -1), and finish should be called once the queue drains.
        waitFor("finish") { finished.calls.isNotEmpty() && played.size == 6 }
        show("A3 playWavAudioByJs: the speaker got", played.toString() + ", finish ${finished.calls}")

        // The track is kept here because stopping releases it and clears MyStaticVar.audioTrack.
        val track = MyStaticVar.audioTrack!!
        pausePlayByJs(true)
        show("A4 pausePlayByJs(true): paused", track.playState == AudioTrack.PLAYSTATE_PAUSED)
        pausePlayByJs(false)
        show("A4 pausePlayByJs(false): playing", track.playState == AudioTrack.PLAYSTATE_PLAYING)

        stopPlayAudioByJs()
        show("A5 stopPlayAudioByJs: track stopped", track.playState == AudioTrack.PLAYSTATE_STOPPED)
        // Waits for the play thread to end, so that no audio thread is still running when the
        // example finishes.
        waitForAudioThreadsToEnd()
    }

    private fun weChat() {
        for (name in listOf("WXEntryActivity", "WXPayEntryActivity")) {
            // openAsWeChatDoes resolves the class name through the package manager before building
            // the activity. isFinishing is true when the activity called finish() during setup.
            val activity = openAsWeChatDoes("com.cymevel.aimeechat.wxapi.$name")
            show("W $name resolved and opened", "${activity.javaClass.name}, finishing ${activity.isFinishing}")
        }
    }
}
