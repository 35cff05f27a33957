/*
 * Handles Bluetooth GATT events for one connection set up by a ConnectOptions. A connected state
 * starts service discovery. onServicesDiscovered then picks the write and read characteristics by
 * the 16-bit part of their UUIDs, enables notifications on the read one and reports success.
 * Notifications from either onCharacteristicChanged overload go to notifyCallback with the
 * characteristic UUID. write sends bytes through the chosen write characteristic, so it can only
 * succeed after discovery. Other states report a disconnect unless disConnectByUser is set.
 */
package uts.sdk.modules.xceBle

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.substring
import io.dcloud.uts.toLowerCase

open class GattCB(
   options: ConnectOptions
): BluetoothGattCallback() {
  var options: ConnectOptions? = null
  var writeCharact: BluetoothGattCharacteristic? = null
  var readCharact: BluetoothGattCharacteristic? = null
  /**
   * When true, the next state change that is not connected skips onDisConnect, and the flag is
   * then cleared, so it covers one disconnect only.
   */
  var disConnectByUser: Boolean = false;

  init {
    this.options = options
  }

  /**
   * Receives the notification bytes and the characteristic UUID string; while null, notifications
   * are dropped.
   */
  var notifyCallback: ((ByteArray, String) -> Unit)? = null;

  fun setNotifyCallBack (callback: ((ByteArray, String) -> Unit)?) {
    notifyCallback = callback;
  }

  @SuppressLint("MissingPermission")
  override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
    super.onConnectionStateChange(gatt, status, newState)
    console.log("onConnectionStateChange -- ", newState);
    if (newState == BluetoothGatt.STATE_CONNECTED) {
      gatt.discoverServices()
    }else {
      if (disConnectByUser == false) {
        options?.onDisConnect?.invoke(UTSJSONObject());
      }
      disConnectByUser = false;
		}
  }

  @SuppressLint("MissingPermission")
  override fun onServicesDiscovered(gatt: BluetoothGatt, status : Int) {
    // A nonzero status means the services are not known, so the connect fails.
    if (status != BluetoothGatt.GATT_SUCCESS) {
      this.options?.onConnectFail?.invoke(UTSJSONObject())
      return;
    }
    val list: MutableList<BluetoothGattService> = gatt.getServices();
    for(it in list) {
      val chart = it.getCharacteristics();
      for(c in chart) {
        val uuid = c.getUuid().toString();
        // 自定义的16位UUID位于安卓返回的128位UUID的第4-8个字符，只比较这一段
        if (uuid.length > 8) {
          // For 0000fff1-0000-1000-8000-00805f9b34fb this yields fff1, which is compared
          // case-insensitively to writeUuid and then readUuid. Because write is checked first, a
          // characteristic matching both becomes only the write one.
          val uuid16 = uuid.substring(4, 8).toLowerCase();
          if (uuid16 == this.options?.writeUuid?.lowercase()) {
            this.writeCharact = c;
             console.log("this.writeCharact = c; ");
          } else if (uuid16 == this.options?.readUuid?.lowercase()) {
            this.readCharact = c;
              console.log("this.readCharact = c; ");
            val descriptors = c.getDescriptors();
            for(desc in descriptors) {
              console.log("--desc---", desc.getUuid().toString());
              // Only the Client Characteristic Configuration descriptor (0x2902) gets the
              // enable-notification value, in one write; a second one would find the link busy.
              // setCharacteristicNotification then turns on local delivery.
              if (desc.getUuid().toString() != "00002902-0000-1000-8000-00805f9b34fb") {
                continue;
              }
              desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
              gatt.writeDescriptor(desc);
            }
            gatt.setCharacteristicNotification(c, true);
          }
        }
        console.log("getCharacteristics ----", c.getUuid().toString());
      }
    }
    // Reached after the scan even if nothing matched, so success does not mean writeCharact or
    // readCharact is set.
    this.options?.onConnectSucess?.invoke(UTSJSONObject())
  }

  /**
   * In this older callback form, the bytes come from the characteristic's stored value instead of
   * a parameter.
   */
  override fun onCharacteristicChanged(gatt: BluetoothGatt,character: BluetoothGattCharacteristic) {
    console.log("onCharacteristicChanged ---2222 ");
    val data = character.getValue();
      this.notifyCallback?.invoke(data, character.getUuid().toString());
  }

  override fun onCharacteristicChanged(gatt: BluetoothGatt,character: BluetoothGattCharacteristic,data : ByteArray) {
    console.log("onCharacteristicChanged ---1111 ");
    console.log("onCharacteristicChanged --- ", data.size);
    this.notifyCallback?.invoke(data, character.getUuid().toString());
  }

  override fun onCharacteristicWrite(gatt: BluetoothGatt,characteristic: BluetoothGattCharacteristic,status: Int) {
    console.log("onCharacteristicWrite write--- ", status);
  }

  @SuppressLint("MissingPermission")
  fun write(gatt: BluetoothGatt?, data: ByteArray?): Boolean {
    console.log("write ---chart---- ", this.writeCharact);
    this.writeCharact?.setValue(data);
    console.log("write --gatt----- ", gatt);
    if (gatt == null || this.writeCharact == null) {
      return false
    }
    gatt.writeCharacteristic(this.writeCharact)
    return true
  }
}
