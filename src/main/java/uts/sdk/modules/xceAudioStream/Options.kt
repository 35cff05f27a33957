/*
 * Typed recording options: success and fail report whether recording started, and callback
 * receives each recorded PCM buffer.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class Options(
  @JsonNotNull
  open var audioFormat: String,
	open var success: ((res:MyApiResult) -> Unit)? = null,
	open var fail: ((err: MyApiFail) -> Unit)? = null,
	open var complete: ((res: Any) -> Unit)? = null,
	open var callback: ((res: Any) -> Unit)? = null
) : UTSObject()
