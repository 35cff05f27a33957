/*
 * Wraps an optional callback receiving CharacteristicValueChangeData, null by default.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSObject

open class CharacteristicValueChangeOptions (
    public var callback: ((res: CharacteristicValueChangeData) -> Unit)? = null
) : UTSObject()
