/*
 * Tests the BLE module against Robolectric's Bluetooth shadows: which advertisements scanning
 * reports, failure with the adapter off, stopping a scan, picking characteristics on connect,
 * closing on reconnect, how written bytes are encoded, notification delivery, when disconnects are
 * reported, and the separate CommonBLEByJs object. Devices are advertised with record and
 * advertise, and the connect helper plays the peripheral by adding the service and reporting the
 * connection. State the module keeps between calls (gatt, gattCallback and the characteristics
 * picked) is read back through getInstance().
 */
package uts.sdk.modules.xceBle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattDescriptor
import com.cymevel.aimeechat.CCC
import com.cymevel.aimeechat.JsCallback
import com.cymevel.aimeechat.READ
import com.cymevel.aimeechat.SERVICE
import com.cymevel.aimeechat.USER_DESCRIPTION
import com.cymevel.aimeechat.WRITE
import com.cymevel.aimeechat.advertise
import com.cymevel.aimeechat.devicesOf
import com.cymevel.aimeechat.peripheralService
import com.cymevel.aimeechat.record
import io.dcloud.uts.utsArrayOf
import java.util.UUID
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleTest {
    private val address = "AA:BB:CC:DD:EE:01"
    /**
     * Values 1..16 rather than 0..15, so the reversed list checked later differs from the
     * advertised order at every position.
     */
    private val uuids = IntArray(16) { it + 1 }
    /**
     * A getter, so each use reads the current default adapter.
     */
    private val adapter get() = BluetoothAdapter.getDefaultAdapter()

    /**
     * The start function is a parameter, so CommonBLEByJs's own startScanByJs can be tested
     * through the same helper.
     */
    private fun scan(by: (ScanResultOptionsJSONObject) -> Unit = ::startScanByJs) =
        JsCallback().also { found -> by(ScanResultOptionsJSONObject().apply { callback = found }) }

    /** Connects as the page does, then lets the peripheral accept and offer its service. */
    private fun connect(writeUuid: String, readUuid: String, dropped: JsCallback = JsCallback(), ble: CommonBLE = getInstance(),
                        by: (ConnectOptionsJSONObject) -> Unit = ::connectDeviceByJs): JsCallback {
        val connected = JsCallback()
        by(ConnectOptionsJSONObject().apply {
            deviceId = address; deviceAddress = address; primaryUuid = SERVICE
            this.writeUuid = writeUuid; this.readUuid = readUuid; onConnectSucess = connected; onDisConnect = dropped
        })
        // The service is added before the connection is reported, so discovery finds it. ble.gatt
        // is set by the by() call above.
        shadowOf(ble.gatt).addDiscoverableService(peripheralService())
        shadowOf(ble.gatt).notifyConnection(address)
        return connected
    }

    @Test
    fun scanReportsOnlyDevicesWithServiceUuidsAndManufacturerData() {
        advertise(address, "Speaker-01", record(0x07, *uuids), record(0xFF, 0x4C, 0x00, 0x10))
        // This device has the 128-bit UUID list but no manufacturer data. The next one has
        // manufacturer data but lists only a 16-bit UUID (type 0x03). Neither should be reported.
        advertise("AA:BB:CC:DD:EE:02", "no maker data", record(0x07, *uuids))
        advertise("AA:BB:CC:DD:EE:03", "16-bit uuid", record(0x03, 0xE0, 0xFF), record(0xFF, 0x4C, 0x00))
        val device = devicesOf(scan().calls.single()).single()
        assertEquals(listOf(address, address, "Speaker-01"), listOf(device.deviceId, device.deviceAddress, device.name))
        // serviceData is the 16 advertised UUID bytes in reverse order: 16, 15, …, 1.
        assertEquals(uuids.reversed().map { it.toByte() }, device.serviceData)
        assertEquals(listOf<Byte>(0x4C, 0x00, 0x10), device.manufacturerData)
    }

    @Test
    fun scanWithTheAdapterOffFailsWithoutScanning() {
        val failed = JsCallback()
        // No device is advertised, so the adapter is still off and fail gets error code 1001 with
        // the module's message.
        startScanByJs(ScanResultOptionsJSONObject().apply { fail = failed })
        val fail = failed.calls.single() as MyApiFail
        assertEquals(listOf<Any>(1001, "蓝牙未开启"), listOf(fail.errCode, fail.errMsg))
        // The adapter is turned on only so bluetoothLeScanner can be read, to check that no scan
        // callback was registered.
        shadowOf(adapter).setEnabled(true)
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun stopScanLeavesNoCallbackOfOursOnTheScanner() {
        advertise(address, "Speaker-01", record(0x07, *uuids), record(0xFF, 0x4C, 0x00))
        scan()
        stopScanByJs()
        assertTrue(shadowOf(adapter.bluetoothLeScanner).scanCallbacks.isEmpty())
    }

    @Test
    fun stopScanAfterBluetoothWentOffDoesNotThrow() {
        advertise(address, "Speaker-01", record(0x07, *uuids), record(0xFF, 0x4C, 0x00))
        scan()
        // With both the adapter and always-available BLE scanning off, the scanner is unavailable
        // when the stop runs. The test passes if stopScanByJs does not throw.
        shadowOf(adapter).setBleScanAlwaysAvailable(false)
        shadowOf(adapter).setEnabled(false)
        stopScanByJs()
    }

    @Test
    fun connectPicksCharacteristicsByTheirShortUuidInAnyCaseAndEnablesNotification() {
        // "FFE1" and "fFe2" should match the full UUIDs 0000ffe1-… and 0000ffe2-… whatever their
        // case.
        val connected = connect(writeUuid = "FFE1", readUuid = "fFe2")
        val picked = getInstance().gattCallback!!
        assertEquals(listOf(WRITE, READ), listOf(picked.writeCharact?.uuid.toString(), picked.readCharact?.uuid.toString()))
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, picked.readCharact!!.getDescriptor(UUID.fromString(CCC)).value)
        // The user-description descriptor was added first and stays unwritten, which shows the
        // module picks the CCC descriptor by its UUID, not by its position.
        assertNull(picked.readCharact!!.getDescriptor(UUID.fromString(USER_DESCRIPTION)).value)
        assertEquals(1, connected.calls.size)
    }

    @Test
    fun connectingAgainClosesThePreviousConnection() {
        connect("ffe1", "ffe2")
        val first = getInstance().gatt
        connect("ffe1", "ffe2")
        assertTrue(shadowOf(first).isClosed)
    }

    @Test
    fun connectWithoutAnAddressFails() {
        val failed = JsCallback()
        // deviceAddress is left unset, so the connect should call onConnectFail once.
        connectDeviceByJs(ConnectOptionsJSONObject().apply { deviceId = address; onConnectFail = failed })
        assertEquals(1, failed.calls.size)
    }

    @Test
    fun sendWritesTheLowByteOfEachNumberThenReportsSuccessAndComplete() {
        connect("ffe1", "ffe2")
        val success = JsCallback()
        val complete = JsCallback()
        sendDataByJs(SendDataOptionsJSONObject().apply { androidValue = utsArrayOf(1, 255, 256); this.success = success; this.complete = complete })
        // Only the low byte of each number is written: 1 stays 1, 255 becomes 0xFF and 256 (0x100)
        // becomes 0.
        assertArrayEquals(byteArrayOf(1, 0xFF.toByte(), 0), shadowOf(getInstance().gatt).latestWrittenBytes)
        assertEquals(listOf(1, 1), listOf(success.calls.size, complete.calls.size))
    }

    @Test
    fun sendWithoutAMatchedWriteCharacteristicFails() {
        // No characteristic has the short UUID ffe9, so no write characteristic is picked and the
        // send reports fail.
        connect("ffe9", "ffe2")
        val failed = JsCallback()
        sendDataByJs(SendDataOptionsJSONObject().apply { androidValue = utsArrayOf(1); fail = failed })
        assertEquals(1, failed.calls.size)
    }

    @Test
    fun eachNotificationReachesTheListenerOnce() {
        val received = JsCallback()
        onBLECharacteristicValueChangeByJs(CharacteristicValueChangeOptionsJSONObject().apply { callback = received })
        connect("ffe1", "ffe2")
        val gatt = getInstance().gatt!!
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, getInstance().gattCallback!!.readCharact!!, byteArrayOf(9, 8, 7))
        val data = received.calls.single() as CharacteristicValueChangeData
        // serviceId and characteristicId come back as full UUID strings.
        assertEquals(listOf(address, SERVICE, READ), listOf(data.deviceId, data.serviceId, data.characteristicId))
        assertEquals(listOf<Byte>(9, 8, 7), data.value)
    }

    @Test
    fun onlyALinkThatDropsByItselfReportsDisConnect() {
        val dropped = JsCallback()
        connect("ffe1", "ffe2", dropped)
        disconnectDeviceByJs()
        // A disconnect the page asked for calls nothing. After reconnecting, a drop reported by
        // the peripheral calls onDisConnect once.
        assertEquals(0, dropped.calls.size)
        shadowOf(getInstance().gatt).notifyConnection(address)
        shadowOf(getInstance().gatt).notifyDisconnection(address)
        assertEquals(1, dropped.calls.size)
    }

    @Test
    fun commonBLEByJsScansAndConnectsThroughItsOwnObject() {
        advertise(address, "Speaker-01", record(0x07, *uuids), record(0xFF, 0x4C, 0x00))
        // CommonBLEByJs keeps its own gatt and gattCallback, so its results are read from ble, not
        // from getInstance().
        val ble = CommonBLEByJs()
        assertEquals(address, devicesOf(scan(ble::startScanByJs).calls.single()).single().deviceAddress)
        assertEquals(1, connect("ffe1", "ffe2", ble = ble, by = ble::connectDeviceByJs).calls.size)
        assertEquals(WRITE, ble.gattCallback!!.writeCharact?.uuid.toString())
    }
}
