/*
 * Converts JSON-object options from the JS side into typed option classes and delegates to the
 * inherited CommonBLE operations. Each wrapper lambda looks up the JSON object's callback when it
 * fires and calls it with ?.invoke, so a missing callback is skipped.
 */
package uts.sdk.modules.xceBle

/**
 * 蓝牙功能入口
 * 
 */
open class CommonBLEByJs: CommonBLE {
  constructor() : super()

  
  /**
	 * 开始扫描蓝牙设备
   * 
	 * @param _option 扫描参数
	 */
  open fun startScanByJs(_option:ScanResultOptionsJSONObject):Unit{
    // services passes through unchanged. Each callback is re-wrapped to match the typed
    // signatures.
    var params =  ScanResultOptions(
      services = _option.services,
      callback = { res: Any ->
        _option.callback?.invoke(res)
      },
      success = { res: MyApiResult ->
        _option.success?.invoke(res)
      },
      fail = { res: MyApiFail ->
        _option.fail?.invoke(res)
      },
      complete = { res: Any ->
        _option.complete?.invoke(res)
      }
    )
    startScan(params)
  }
  
	/**
	 * 停止扫描蓝牙设备
	 */
  open fun stopScanByJs():Unit{
    stopScan()
  }

	/**
	 * JS 调用 与蓝牙设备建立连接参数
	 * 
	 * @param options 与蓝牙设备建立连接参数
	 */
  open fun connectDeviceByJs(options:ConnectOptionsJSONObject):Unit{
    // The address and UUIDs are copied as given. A null deviceAddress makes connectDevice report
    // failure at once.
    var params = ConnectOptions(
      deviceId=options.deviceId,
      deviceAddress=options.deviceAddress,
      primaryUuid=options.primaryUuid,
      readUuid=options.readUuid,
      writeUuid=options.writeUuid,
      onConnectSucess = { res: Any ->
        options.onConnectSucess?.invoke(res)
      },
      onConnectFail = { res: Any ->
        options.onConnectFail?.invoke(res)
      },
      onDisConnect = { res: Any ->
        options.onDisConnect?.invoke(res)
      }
    )

    connectDevice(params)
  }
  


  /**
	 * 写入数据入口
	 * 
	 * @param options 写入数据参数
	 */
  open fun sendDataByJs(options: SendDataOptionsJSONObject):Unit{
    // Both value and androidValue are copied, but sendData reads only androidValue to build the
    // bytes.
    var params = SendDataOptions(
      deviceId=options.deviceId,
      serviceId=options.serviceId,
      characteristicId=options.characteristicId,
      value=options.value,
      androidValue=options.androidValue,
      writeType=options.writeType,
      success={ res: Any ->
        options.success?.invoke(res)
      },
      fail={ res: Any ->
        options.fail?.invoke(res)
      },
      complete={ res: Any ->
        options.complete?.invoke(res)
      }
    )

    sendData(params)
  }



  /**
	 * 获取到蓝牙设备返回的数据
	 * 
	 * @param options 获取到蓝牙设备返回的数据参数
	 */
  open fun onBLECharacteristicValueChangeByJs(options: CharacteristicValueChangeOptionsJSONObject):Unit{
    // The base class keeps only the latest handler, so each call replaces the previous JS
    // callback.
    var params = CharacteristicValueChangeOptions(
      callback = { res: CharacteristicValueChangeData ->
        options.callback?.invoke(res)
      }
    )
    onBLECharacteristicValueChange(params)
  }

  
	/**
	 * 断开与蓝牙的连接 
	 */
  open fun disConnectByJs():Unit{
    disConnect()
  }

 
}
