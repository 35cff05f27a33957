/*
 * Describes one device with four required strings for type, id, name and address, and a set of
 * optional extras.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * Every extra, including the number arrays, numeric codes, connection flag and CMDInfo list, is
 * nullable and defaults to null.
 */
open class BLEDeviceInfo (
    @JsonNotNull
    public var type: String,

    @JsonNotNull
    public var deviceId: String,

    @JsonNotNull
    public var name: String,

    @JsonNotNull
    public var deviceAddress: String,

    public var serviceData: UTSArray<Number>? = null,

    public var manufacturerData: UTSArray<Number>? = null,

    public var deviceTypeCode: Number? = null,

    public var schemeCode: Number? = null,

    public var boardardCode: Number? = null,

    public var factoryCode: Number? = null,

    public var isConnected: Boolean? = null,

    public var cmdMapList: UTSArray<CMDInfo>? = null,

    public var batchNumber: Number? = null
) : UTSObject()
