/*
 * Receives Android BLE scan callbacks for one ScanResultOptions and turns matching advertisements
 * into device records. onScanResult drops results without a service UUID and splits the raw
 * advertising bytes into a type-to-bytes map with getAdvertisingDataMap. It reports a device only
 * when that map holds both a complete 128-bit service UUID list and manufacturer data. Each such
 * device is passed alone, inside a devices array, to option.callback on its own call. Scan
 * failures go to option.fail instead.
 */
package uts.sdk.modules.xceBle

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.and
import io.dcloud.uts.console
import io.dcloud.uts.utsArrayOf

open class ScanCB constructor(open var option: ScanResultOptions?) : ScanCallback() {


    /**
     * A failed scan is logged and reported through fail with the system's error code.
     */
    override fun onScanFailed(errorCode: Int) {
        console.log("onScanFailed -- ", errorCode)
        option?.fail?.invoke(MyApiFail(errorCode, "扫描失败"))
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        super.onBatchScanResults(results)
    }

    /**
     * Parses length-type-value records. Each record begins with a length byte that counts the type
     * byte plus the value, followed by the type byte. For example, bytes 03 FF 01 02 give length
     * 3, type 0xFF and value [01, 02], and index then moves to 4. A later record with the same
     * type overwrites the earlier entry.
     */
    @SuppressLint("NewApi")
    open fun getAdvertisingDataMap(bytes: ByteArray): HashMap<Any, ByteArray> {
        console.log("bytes ---- ", bytes)
        val map = HashMap<Any, ByteArray>()
        val length = bytes.size
        var index = 0
        while (index < length) {
            val dataLength = bytes[index++]

            // Ad data length should be big enough for ad data type and ad data.
            if (dataLength <= 0) {
                break;
            }

            // no more data
            if (index + dataLength > length) {
                break
            }

            // Masking turns the signed type byte into a non-negative code, so the keys line up
            // with the ScanRecord DATA_TYPE constants used in onScanResult.
            val fieldCode = bytes[index++].and(0xff)
            val valueLen = dataLength - 1
            var value = ByteArray(valueLen);
            bytes.copyInto(value, 0, index, index + valueLen)
            map[fieldCode] = value
            index += valueLen
        }
        console.log("map-----", map)

        return map
    }


    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult) {
        val scanRecord = result.scanRecord ?: return;
        val uuids = scanRecord.serviceUuids
        if (uuids == null || uuids.size == 0) return
        val uuid = uuids[0]
        if (uuid == null) return
        val serviceUuid = uuid.uuid.toString()
        option?.let {
            val bytes = scanRecord.bytes
            var advertisingDataMap = getAdvertisingDataMap(bytes);

            if (advertisingDataMap[ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE] == null || advertisingDataMap[ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA] == null) {
                return@let
            }

            val device = BLEDeviceInfo(
                "Contoso",
                result.device.address,
                result.device.name,
                result.device.address,
                UTSArray.fromNative(advertisingDataMap[ScanRecord.DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE]!!).reverse(),
                UTSArray.fromNative(advertisingDataMap[ScanRecord.DATA_TYPE_MANUFACTURER_SPECIFIC_DATA]!!)
            )

            option?.callback?.invoke(object: UTSJSONObject() {
                var devices: UTSArray<BLEDeviceInfo> = utsArrayOf(device)
            })
        }
    }
}
