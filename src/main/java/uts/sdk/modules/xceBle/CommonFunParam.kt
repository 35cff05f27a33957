/*
 * An option object holding one non-null numeric level, set from its constructor.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class CommonFunParam(level:Number) : UTSObject() {
  @JsonNotNull
  var level:Number =  level
}
