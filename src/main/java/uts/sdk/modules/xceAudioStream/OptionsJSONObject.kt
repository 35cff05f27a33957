/*
 * JSON-side recording options whose UTSCallback fields onStartAudioRecordByJs wraps into an
 * Options instance.
 */
package uts.sdk.modules.xceAudioStream

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class OptionsJSONObject() : UTSJSONObject(){
open lateinit var audioFormat: String;
open var success:UTSCallback?=null;
open var fail:UTSCallback?=null;
open var complete:UTSCallback?=null;
open var callback:UTSCallback?=null;
}
