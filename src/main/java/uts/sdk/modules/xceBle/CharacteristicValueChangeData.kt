/*
 * Carries a device, service and characteristic id with a value as a number array, all marked
 * @JsonNotNull.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class CharacteristicValueChangeData (
    @JsonNotNull
    public var deviceId: String,

    @JsonNotNull
    public var serviceId: String,

    @JsonNotNull
    public var characteristicId: String,

    @JsonNotNull
    public var value: UTSArray<Number>
) : UTSObject()
