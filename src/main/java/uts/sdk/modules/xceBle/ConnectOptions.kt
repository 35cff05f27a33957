/*
 * Connection settings: a required device id, optional address and UUIDs, and Kotlin function
 * callbacks for connect success, failure and disconnect.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ConnectOptions (
  @JsonNotNull
  var deviceId: String,
  var deviceAddress: String? = null,
  var primaryUuid: String? = null,
  var readUuid: String? = null,
  var writeUuid: String? = null,
  var onConnectSucess: ((Any) -> Unit)? = null,
  var onConnectFail: ((Any) -> Unit)? = null,
  var onDisConnect: ((Any) -> Unit)? = null,
): UTSObject() {
}
