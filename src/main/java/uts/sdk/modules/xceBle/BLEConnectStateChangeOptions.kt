/*
 * Wraps an optional callback that receives BLEConnectStateChangeData; it defaults to null.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSObject

open class BLEConnectStateChangeOptions(
    public var callback: ((res: BLEConnectStateChangeData) -> Unit)? = null
) : UTSObject()
