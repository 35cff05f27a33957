/*
 * Success payload for JS callbacks, carrying a numeric status such as 1.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiResult(
  @JsonNotNull
  open var status: Number
) : UTSObject()
