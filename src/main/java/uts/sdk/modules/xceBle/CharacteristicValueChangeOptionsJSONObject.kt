/*
 * Holds the same single callback as CharacteristicValueChangeOptions, but as a UTSCallback on a
 * UTSJSONObject.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class CharacteristicValueChangeOptionsJSONObject : UTSJSONObject() {
    public var callback: UTSCallback? = null
}
