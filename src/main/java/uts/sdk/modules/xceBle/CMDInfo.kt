/*
 * Holds one command entry: an index, a command string, and value, max and min numbers, all marked
 * @JsonNotNull.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CMDInfo (
    @JsonNotNull
    public var index: Number,

    @JsonNotNull
    public var cmd: String,

    @JsonNotNull
    public var value: Number,

    @JsonNotNull
    public var max: Number,

    @JsonNotNull
    public var min: Number
) : UTSObject()
