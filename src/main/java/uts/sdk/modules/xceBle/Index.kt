/*
 * Exposes Bluetooth LE operations as top-level functions that pass their calls on to one shared
 * CommonBLE object. The functions ending in ByJs take JSON-object option types from the script
 * side. They rebuild the matching typed option objects and hand them to the plain functions, so
 * every call ends up at the same instance. Each callback is wrapped in a closure that calls the
 * script-side function only when one was supplied.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.console

val rzble = RZ_BLE()


/**
 * Every forwarding function here works on this single instance, and getInstance returns it.
 * Scanning, connecting, sending, listening and disconnecting therefore share whatever state
 * CommonBLE keeps between calls.
 */
val ble = CommonBLE()


fun initService():Unit {
	
}

fun requestBLEPermissions(options:CommonOptions):Unit {
	
}

fun startScan(options:ScanResultOptions):Unit {
	ble.startScan(options)
}

fun stopScan():Unit {
	ble.stopScan()
}

fun re_StartScan(options:ScanResultOptions):Unit {
	
}

fun connectDevice(options:ConnectOptions):Unit {
	ble.connectDevice(options)
}

fun sendData(options:SendDataOptions):Unit {
	// Logs the whole options object before handing it on, so every write shows up in the console.
	console.log("-------------------sendData",options);
	ble.sendData(options)
}

fun notifyBLECharacteristicValueChange(options:CharacteristicValueChangeNotifyOptions):Unit {
	
}

fun onBLEConnectionStateChange(options:BLEConnectStateChangeOptions):Unit {
	
}

fun onBLECharacteristicValueChange(options:CharacteristicValueChangeOptions):Unit{
	ble.onBLECharacteristicValueChange(options)
}

fun disconnectDevice():Unit {
	ble.disConnect()
}

/**
 * Returns the same object on each call; it is not a new instance.
 */
fun getInstance():CommonBLE{
	return ble
}

fun  rz_InitService():Unit {
	
}

fun ZD(options:CommonFunParam) {
	
}

fun rz_ConnectDevice(options:ConnectOptions):Unit {
	
}

fun rz_StopScan():Unit {
	
}

fun rz_ZD(options:CommonFunParam) {
	
}

fun getInstanceByJs(): CommonBLE {
	return getInstance()
}

fun requestBLEPermissionsByJs(options:CommonOptionsJSONObject):Unit {
	// Each closure checks its own callback for null on its own. A caller can pass only success,
	// for example, and the fail and complete results are then dropped without error.
	requestBLEPermissions(CommonOptions(
		success = fun (res:MyApiResult){
			if(options.success != null){
				options.success?.invoke(res);
			}
		},
		fail=fun(res:MyApiFail){
			if(options.fail != null){
				options.fail?.invoke(res);
			}
		},
		complete=fun(res:Any?){
			if(options.complete != null){
				options.complete?.invoke(res);
			}
		}
	));
}

fun initServiceByJs():Unit {
	
	initService();
	
}

fun startScanByJs(options:ScanResultOptionsJSONObject):Unit {
	
	// The services list is passed through unchanged. The callback, success, fail and complete
	// closures follow the null-checked pattern used across this file.
	startScan(ScanResultOptions(
		services=options.services,
		callback=fun(res:Any){
			if(options.callback != null){
				options.callback?.invoke(res);
			}
		},
		success = fun (res: MyApiResult) {
			if (options.success != null) {
				options.success?.invoke(res);
			}
		},
		fail = fun(res: MyApiFail) {
			if (options.fail != null) {
				options.fail?.invoke(res);
			}
		},
		complete = fun(res:Any){
			if (options.complete != null) {
				options.complete?.invoke(res);
			}
		}
	));
	
}

fun stopScanByJs():Unit {
	
	stopScan();
	
}

fun re_StartScanByJs(options:ScanResultOptionsJSONObject):Unit {
	
	re_StartScan(ScanResultOptions(
		services = options.services,
		callback = fun(res: Any) {
			if (options.callback != null) {
				options.callback?.invoke(res);
			}
		},
		success = fun(res: MyApiResult) {
			if (options.success != null) {
				options.success?.invoke(res);
			}
		},
		fail = fun(res: MyApiFail) {
			if (options.fail != null) {
				options.fail?.invoke(res);
			}
		},
		complete = fun(res:Any){
			if (options.complete != null) {
				options.complete?.invoke(res);
			}
		}
	));
	
}

fun connectDeviceByJs(options:ConnectOptionsJSONObject):Unit {
	
	// The five identifiers are copied as given, with no checks here. Any checks belong to
	// CommonBLE.connectDevice. The callback name onConnectSucess is spelled the same on both
	// option types, so it must stay that way for the mapping to compile.
	connectDevice(ConnectOptions(
		deviceId = options.deviceId,
		deviceAddress = options.deviceAddress,
		primaryUuid = options.primaryUuid,
		readUuid = options.readUuid,
		writeUuid = options.writeUuid,
		onConnectSucess = fun(res: Any) {
			if (options.onConnectSucess != null) {
				options.onConnectSucess?.invoke(res);
			}
		},
		onConnectFail = fun(res: Any) {
			if (options.onConnectFail != null) {
				options.onConnectFail?.invoke(res);
			}
		},
		onDisConnect = fun(res: Any) {
			if (options.onDisConnect != null) {
				options.onDisConnect?.invoke(res);
			}
		}
	))
	
}

fun rz_InitServiceByJs():Unit {
	
	rz_InitService();
	
}

fun rz_ConnectDeviceByJs(options:ConnectOptionsJSONObject):Unit {
	// Builds the same ConnectOptions as connectDeviceByJs but hands it to rz_ConnectDevice, so the
	// two paths differ only in where the object goes.
	rz_ConnectDevice(ConnectOptions(
		deviceId = options.deviceId,
		deviceAddress = options.deviceAddress,
		primaryUuid = options.primaryUuid,
		readUuid = options.readUuid,
		writeUuid = options.writeUuid,
		onConnectSucess = fun(res: Any) {
			if (options.onConnectSucess != null) {
				options.onConnectSucess?.invoke(res);
			}
		},
		onConnectFail = fun(res: Any) {
			if (options.onConnectFail != null) {
				options.onConnectFail?.invoke(res);
			}
		},
		onDisConnect = fun(res: Any) {
			if (options.onDisConnect != null) {
				options.onDisConnect?.invoke(res);
			}
		}
	))
}

fun ZDByJs(options:CommonFunParamJSONObject):Unit {
	
	// Only level is carried over from the JSON object into CommonFunParam.
	ZD(CommonFunParam(
		level = options.level
	));
	
}

fun rz_ZDByJs(options:CommonFunParamJSONObject):Unit {
	
	rz_ZD(CommonFunParam(
		level = options.level
	));
	
}

fun sendDataByJs(options:SendDataOptionsJSONObject):Unit {
	
	// All six data fields are copied one to one, so value and androidValue both reach sendData,
	// along with writeType.
	sendData(SendDataOptions(
		deviceId=options.deviceId,
		serviceId =  options.serviceId,
		characteristicId = options.characteristicId,
		value = options.value,
		androidValue = options.androidValue,
		writeType = options.writeType,
		success = fun(res: Any) {
			if (options.success != null) {
				options.success?.invoke(res);
			}
		},
		fail = fun(res: Any) {
			if (options.fail != null) {
				options.fail?.invoke(res);
			}
		},
		complete = fun(res: Any) {
			if (options.complete != null) {
				options.complete?.invoke(res);
			}
		}
	));
	
}

fun notifyBLECharacteristicValueChangeByJs(options:CharacteristicValueChangeNotifyOptionsJSONObject):Unit {
	
	// The state flag and the three identifiers are passed through as given. The three result
	// callbacks are wrapped like the others.
	notifyBLECharacteristicValueChange(CharacteristicValueChangeNotifyOptions(
		deviceId=options.deviceId,
		serviceId = options.serviceId,
		characteristicId =  options.characteristicId,
		state = options.state,
		success = fun (res: Any) {
			if (options.success != null) {
				options.success?.invoke(res);
			}
		},
		fail = fun(res: Any) {
			if (options.fail != null) {
				options.fail?.invoke(res);
			}
		},
		complete = fun(res: Any) {
			if (options.complete != null) {
				options.complete?.invoke(res);
			}
		}
	));
	
}

fun onBLEConnectionStateChangeByJs(options:BLEConnectStateChangeOptionsJSONObject):Unit {
	// The callback's typed BLEConnectStateChangeData argument is passed straight to the
	// script-side function without conversion.
	onBLEConnectionStateChange(BLEConnectStateChangeOptions(
		callback = fun(res: BLEConnectStateChangeData){
			if (options.callback != null) {
				options.callback?.invoke(res);
			}
		}
	))
}

fun onBLECharacteristicValueChangeByJs(options:CharacteristicValueChangeOptionsJSONObject):Unit {
	// Forwards to the shared instance's listener registration. The script callback receives each
	// CharacteristicValueChangeData as the instance delivers it.
	onBLECharacteristicValueChange(CharacteristicValueChangeOptions(
		callback = fun(res: CharacteristicValueChangeData){
			if (options.callback != null) {
				options.callback?.invoke(res);
			}
		}
	))
}

fun disconnectDeviceByJs():Unit {
	// Ends up in disConnect on the shared instance.
	disconnectDevice()
}
