/*
 * Holds the ids that pick one characteristic, a state flag defaulting to false, and three optional
 * result callbacks.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * The callbacks take Any, unlike the typed results in PlayOptions.
 */
open class CharacteristicValueChangeNotifyOptions (
    @JsonNotNull
    public var deviceId: String,

    @JsonNotNull
    public var serviceId: String,

    @JsonNotNull
    public var characteristicId: String,

    @JsonNotNull
    public var state: Boolean = false,

    public var success: ((res: Any) -> Unit)? = null,

    public var fail: ((res: Any) -> Unit)? = null,

    public var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
