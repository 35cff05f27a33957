/*
 * Mirrors CharacteristicValueChangeNotifyOptions on a UTSJSONObject, holding callbacks as
 * UTSCallback and leaving every member open.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class CharacteristicValueChangeNotifyOptionsJSONObject : UTSJSONObject() {
    /**
     * The three ids are lateinit, so reading one before it is set throws.
     */
    open lateinit var deviceId: String
    open lateinit var serviceId: String
    open lateinit var characteristicId: String
    open var state: Boolean = false
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
