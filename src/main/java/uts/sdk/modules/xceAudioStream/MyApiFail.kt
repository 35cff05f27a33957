/*
 * Failure payload for JS callbacks, carrying a numeric error code.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiFail(
  @JsonNotNull
  open var errCode: Number
) : UTSObject()
