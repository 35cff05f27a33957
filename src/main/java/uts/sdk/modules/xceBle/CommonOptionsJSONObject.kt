/*
 * Holds optional success, fail and complete callbacks as fields of a JSON object.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class CommonOptionsJSONObject (
): UTSJSONObject() {
  var success: UTSCallback? = null
  var fail: UTSCallback? = null
  var complete: UTSCallback? = null
}
