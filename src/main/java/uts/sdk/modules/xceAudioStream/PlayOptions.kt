/*
 * Carries per-platform audio data and typed result callbacks as one options object; every field is
 * optional and defaults to null.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSObject

open class PlayOptions (
    public var audioAndroidArray: Any? = null,
    
    public var audioIOSData: ArrayBuffer? = null,
    public var success: ((res: MyApiResult) -> Unit)? = null,
    public var fail: ((res: MyApiFail) -> Unit)? = null,
    public var complete: ((res: Any) -> Unit)? = null,

    public var finish: ((res: Any) -> Unit)? = null
) : UTSObject()
