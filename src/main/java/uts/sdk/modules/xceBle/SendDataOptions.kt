/*
 * Holds the options for writing a value to one characteristic, identified by device, service and
 * characteristic IDs, with success, fail and complete handlers.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSObject

open class SendDataOptions(

    open var deviceId: String? = null,

    /**
     * 蓝牙特征对应服务的 uuid
     */
    open var serviceId: String? = null,

    /**
     * 蓝牙设备特征的 uuid
     */
    open var characteristicId: String? = null,

    open var value: ArrayBuffer? = null,
    open var androidValue: Any? = null,

    open var writeType: String? = null, /** 写类型 */


    open var success: ((result:Any) -> Unit)? = null,
    open var fail: ((result:Any) -> Unit)? = null,
    open var complete: ((result:Any) -> Unit)? = null,
): UTSObject() {}
