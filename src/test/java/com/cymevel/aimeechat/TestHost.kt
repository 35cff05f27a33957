package com.cymevel.aimeechat

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Intent
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import uts.sdk.modules.xceBle.BLEDeviceInfo

/** A JS callback as the host hands it in; keeps each first argument as JS would see it then. */
class JsCallback : UTSCallback() {
    val calls = CopyOnWriteArrayList<Any?>()
    override fun invoke(vararg args: Any?): Any? {
        val arg = args.firstOrNull()
        calls.add(if (arg is ByteArray) arg.copyOf() else arg)
        return null
    }
}

fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** The audio module's record and play threads now running. */
fun audioThreads() = Thread.getAllStackTraces().values.count { stack -> stack.any { it.className.startsWith("uts.sdk.modules.xceAudioStream.IndexKt") } }

fun waitForAudioThreadsToEnd() = waitFor("the audio threads to end") { audioThreads() == 0 }

const val SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb"
const val WRITE = "0000ffe1-0000-1000-8000-00805f9b34fb"
const val READ = "0000ffe2-0000-1000-8000-00805f9b34fb"
const val OTHER = "0000ffe3-0000-1000-8000-00805f9b34fb"
const val CCC = "00002902-0000-1000-8000-00805f9b34fb"
const val USER_DESCRIPTION = "00002901-0000-1000-8000-00805f9b34fb"

/** One advertising record: length, type, value. */
fun record(type: Int, vararg value: Int) = byteArrayOf((value.size + 1).toByte(), type.toByte(), *value.map { it.toByte() }.toByteArray())

/** Turns the radio on and lets a device with the given name advertise these records. */
fun advertise(address: String, name: String, vararg records: ByteArray) {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    shadowOf(adapter).setEnabled(true)
    val device = adapter.getRemoteDevice(address)
    shadowOf(device).setName(name)
    val bytes = records.fold(ByteArray(0)) { all, r -> all + r }
    shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(bytes), -50, 0))
}

/** The peripheral's service: a write, a notifying read (described, then configurable) and one other characteristic. */
fun peripheralService(): BluetoothGattService {
    val service = BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    val read = BluetoothGattCharacteristic(UUID.fromString(READ), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
    read.addDescriptor(BluetoothGattDescriptor(UUID.fromString(USER_DESCRIPTION), BluetoothGattDescriptor.PERMISSION_READ))
    read.addDescriptor(BluetoothGattDescriptor(UUID.fromString(CCC), BluetoothGattDescriptor.PERMISSION_WRITE))
    service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(OTHER), BluetoothGattCharacteristic.PROPERTY_WRITE, 0))
    service.addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(WRITE), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
    service.addCharacteristic(read)
    return service
}

/** The devices of a scan callback's argument, read by the getter as the host does. */
@Suppress("UNCHECKED_CAST")
fun devicesOf(res: Any?): UTSArray<BLEDeviceInfo> =
    res!!.javaClass.getMethod("getDevices").apply { isAccessible = true }.invoke(res) as UTSArray<BLEDeviceInfo>

/** The microphone: the n-th read fills its chunk with the byte n. */
class Microphone : ShadowAudioRecord.AudioRecordSource {
    val reads = AtomicInteger()
    override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
        audioData.fill(reads.incrementAndGet().toByte(), offsetInBytes, offsetInBytes + sizeInBytes)
        return sizeInBytes
    }
}

/** Opens the activity that an Intent naming this class resolves to, as WeChat does. */
@Suppress("UNCHECKED_CAST")
fun openAsWeChatDoes(className: String): Activity {
    val intent = Intent().setComponent(ComponentName("com.cymevel.aimeechat", className))
    val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
    return Robolectric.buildActivity(Class.forName(info!!.activityInfo.name) as Class<Activity>, intent).setup().get()
}
