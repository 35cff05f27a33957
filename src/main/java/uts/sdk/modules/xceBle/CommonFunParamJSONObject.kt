/*
 * The JSON-object form of a level parameter. Reading level before it is assigned throws.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSJSONObject

open class CommonFunParamJSONObject : UTSJSONObject() {
  lateinit var level: Number
}
