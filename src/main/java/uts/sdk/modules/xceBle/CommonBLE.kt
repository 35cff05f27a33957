/*
 * Wraps Android Bluetooth LE scanning, GATT connection, writes and notification forwarding behind
 * option objects that report through callbacks. Call connectDevice before sendData: sendData
 * writes through the GattCB and BluetoothGatt that connectDevice stored. A GattCB notification
 * becomes CharacteristicValueChangeData for whichever handler onBLECharacteristicValueChange last
 * stored. The handler field is read on each notification, so it can be registered before or after
 * connecting.
 */
package uts.sdk.modules.xceBle

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothSocket

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console

/**
 * Holds one scan callback, one GATT connection and one GATT callback at a time; a new scan stops
 * the previous one and a new connect closes the previous connection before replacing the reference.
 */
open class CommonBLE{
  //扫描 回调
  public var scanCallBack:ScanCB? = null

  //设置 特征值变化的 回调
  public var onCharacteristicValueChangeOptions: CharacteristicValueChangeOptions? = null

  //gatt对象 管理连接、读写操作
  public var gatt: BluetoothGatt? = null

  //gatt 事件回调函数
  public var gattCallback: GattCB? = null

  public var mSocket: BluetoothSocket? = null

  /**
   * Starts a scan only when the adapter is enabled. This method never calls success or complete;
   * results go through the ScanCB built from the options.
   */
  open fun startScan(_option: ScanResultOptions): Unit{
    console.log("startScan  --11->")
    val blueAdapter = BluetoothAdapter.getDefaultAdapter()        
    if (blueAdapter.isEnabled ) {  

      console.log("startScan3  --->",blueAdapter)
      console.log("startScan4  --->",blueAdapter.getBluetoothLeScanner())
      // The old scan is stopped while its callback is still referenced, because the scanner can
      // only stop a scan given the object it was started with.
      stopScan()
      this.scanCallBack = ScanCB(_option)
      blueAdapter.bluetoothLeScanner.startScan(this.scanCallBack)  
    } else{
      // A disabled adapter fails with code 1001, and complete is not called.
      _option.fail?.invoke(MyApiFail( 1001, "蓝牙未开启"))
    }
  }
  
  open fun stopScan():Unit{
    console.log("uts stopScan----------")
    val blueAdapter = BluetoothAdapter.getDefaultAdapter() 
    // The field is not cleared after stopping, so a later stopScan passes the same callback again.
    if(this.scanCallBack!= null){
      console.log("uts stopScan---333-------",this.scanCallBack)
      // The scanner is null while Bluetooth is off, and the system has then ended the scan already.
      blueAdapter.bluetoothLeScanner?.stopScan(this.scanCallBack)
    }
  }
  open fun connectDevice(options: ConnectOptions):Unit{
    console.log("connectDevice----------",options)
    console.log("primaryUuid ",options.primaryUuid)
    console.log("readUuid",options.readUuid)
    console.log("writeUuid ",options.writeUuid)
    val deviceAddress = options.deviceAddress
    // Without an address, the method reports failure and returns before touching gatt, so any
    // existing connection stays open.
    if(deviceAddress== null){
      console.log("connectDevice----------1",options)
      options.onConnectFail?.invoke(UTSJSONObject());
      return;
    }
    try{

      val blueAdapter = BluetoothAdapter.getDefaultAdapter() 
      console.log("blueDevice mac: ",deviceAddress)
      //根据mac地址 获取设备
      val blueDevice = blueAdapter.getRemoteDevice(deviceAddress)

      val cb = GattCB(options)
      //-----------------------------------------------------
      cb.setNotifyCallBack { data: ByteArray, characterId: String ->
        console.log("setNotifyCallBack  --- character ----- ",characterId)

        // The handler is looked up when each notification arrives. If none is registered, the data
        // is dropped.
        if(this.onCharacteristicValueChangeOptions != null){
          // serviceId is always the primaryUuid given to this connect call, whichever
          // characteristic notified.
          var params = CharacteristicValueChangeData(deviceId=options.deviceId,serviceId=options.primaryUuid!!, characteristicId = characterId,value=UTSArray.fromNative(data))
          this.onCharacteristicValueChangeOptions?.callback?.invoke(params)
        }
          
      }
      // The new callback is stored first, so sendData and disConnect use it from now on.
      this.gattCallback = cb
      //---------------------------------------------------------------------------------------
   
      this.gatt?.close()
      // autoConnect false makes a direct connection attempt to this device.
      this.gatt = blueDevice.connectGatt(null, false, this.gattCallback)

      console.log("blueSockket connect-- end ")
    } catch(e:Throwable){
      // Any exception, such as getRemoteDevice rejecting a malformed address, reports failure with
      // an empty object.
      options.onConnectFail?.invoke(UTSJSONObject());
    }  

  }





  open fun sendData(options: SendDataOptions):Unit{
    console.log("blue write data")

    val androidValue = options.androidValue as List<Number>
    val len = androidValue.size
    //--------------------------
    val buf = ByteArray(len)
    // Each number is narrowed with toByte, keeping its low 8 bits. For example, 300 becomes 44 and
    // 255 becomes -1.
    for (i in 0..< len) {
      buf[i]= androidValue[i].toByte()
      console.log("---buf-write--",buf[i])
    }
    //----------------------
    console.log("let buf = new ByteArray(len)2")

    // Without a connection or a matched write characteristic nothing is sent, and that fails.
    if (this.gattCallback?.write(this.gatt, buf) != true) {
      // Both fail and complete receive empty objects.
      options.fail?.invoke(UTSJSONObject())
      options.complete?.invoke(UTSJSONObject())
      return
    }

    console.log("let buf = new ByteArray(len)3")
    
    // Success means only that write returned true, not that the device acknowledged the data.
    options.success?.invoke(UTSJSONObject())
    options.complete?.invoke(UTSJSONObject())
  }


  open fun onBLECharacteristicValueChange(options: CharacteristicValueChangeOptions):Unit{
    // Replaces any earlier handler, so only the latest one receives notifications.
    this.onCharacteristicValueChangeOptions = options
  }

  open fun disConnect():Unit{
    
    if( this.gattCallback != null){
      // The flag is set before disconnect(), so it is already true when the resulting state change
      // reaches the callback.
      this.gattCallback!!.disConnectByUser = true
    }
    
    // The gatt is neither closed nor cleared here. The next connectDevice closes it.
    this.gatt?.disconnect()
  }

 
}
