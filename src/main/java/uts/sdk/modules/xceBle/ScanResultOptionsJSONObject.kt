/*
 * JSON-object form of the scan options. It has the same fields as ScanResultOptions, but each
 * handler is typed as UTSCallback.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ScanResultOptionsJSONObject : UTSJSONObject() {

    open var services: UTSArray<String>? = null;

    open var callback: UTSCallback? = null;

    /**
     * 接口调用成功的回调函数
     */
    open var success: UTSCallback? = null;

    /**
     * 接口调用失败的回调函数
     */
    open var fail: UTSCallback? = null;

    /**
     * 接口调用结束的回调函数（调用成功、失败都会执行）
     */
    open var complete: UTSCallback? = null;
}
