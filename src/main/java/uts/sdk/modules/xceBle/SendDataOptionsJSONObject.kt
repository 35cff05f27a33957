/*
 * JSON-object form of SendDataOptions with the same fields. Each result handler is a UTSCallback
 * rather than a Kotlin function type.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class SendDataOptionsJSONObject : UTSJSONObject() {
    open var deviceId: String? = null;

    /**
     * 蓝牙特征对应服务的 uuid
     */
    open var serviceId: String? = null;

    /**
     * 蓝牙设备特征的 uuid
     */
    open var characteristicId: String? = null;

    open var value: ArrayBuffer? = null;
    open var androidValue: Any? = null;

    /**
     * 写类型
     */
    open var writeType: String? = null;

    /**
     * All three handlers start as null, so callers must check them before invoking.
     */
    open var success: UTSCallback? = null;
    open var fail: UTSCallback? = null;
    open var complete: UTSCallback? = null;
}
