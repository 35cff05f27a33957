/*
 * Holds the scan options: an optional services filter plus handlers. ScanCB invokes callback for
 * each matching device and fail on scan errors.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ScanResultOptions(

    open var services: UTSArray<String>? = null,

    open var callback: ((res: Any) -> Unit)? = null,

    /**
     * 接口调用成功的回调函数
     */
    open var success: ((result : MyApiResult) -> Unit)? = null,

    /**
     * 接口调用失败的回调函数
     */
    open var fail: ((error : MyApiFail) -> Unit)? = null,

    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: ((result : Any) -> Unit)? = null,
): UTSObject() {

}
