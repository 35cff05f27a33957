/*
 * Mirrors the fields of PlayOptions on a UTSJSONObject, with each callback held as an untyped
 * UTSCallback instead of a Kotlin function type; all fields start as null.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class PlayOptionsJSONObject : UTSJSONObject() {
    public var audioAndroidArray: Any? = null
    public var audioIOSData: ArrayBuffer? = null
    public var success: UTSCallback? = null
    public var fail: UTSCallback? = null
    public var complete: UTSCallback? = null

    public var finish: UTSCallback? = null
}
