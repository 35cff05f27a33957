/*
 * Pairs a device id with its connection flag, which defaults to false.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class BLEConnectStateChangeData (
    @JsonNotNull
    public var deviceId: String,

    @JsonNotNull
    public var connected: Boolean = false
) : UTSObject()
