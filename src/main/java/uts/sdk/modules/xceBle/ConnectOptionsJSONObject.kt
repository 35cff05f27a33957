/*
 * JSON-object form of the connection settings, with the same fields but UTSCallback callbacks;
 * deviceId must be assigned before it is read.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ConnectOptionsJSONObject (
): UTSJSONObject() {
  lateinit var deviceId: String

  var deviceAddress: String? = null

  var primaryUuid: String? = null
  var readUuid: String? = null
  var writeUuid: String? = null
  var onConnectSucess: UTSCallback? = null
  var onConnectFail: UTSCallback? = null
  var onDisConnect: UTSCallback? = null
}
