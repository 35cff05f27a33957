/*
 * Base options with optional success, fail and complete callbacks. success takes MyApiResult, fail
 * takes MyApiFail, complete takes any nullable value, and all three default to null.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.UTSObject

open class CommonOptions (success: ((res:MyApiResult) -> Unit)? = null, 
                          fail: ((res:MyApiFail) -> Unit)? = null, 
                          complete: ((res:Any?) -> Unit)? = null) : UTSObject() {

  var success: ((res:MyApiResult) -> Unit)? = success

  var fail: ((res:MyApiFail) -> Unit)? = fail

  var complete: ((res:Any?) -> Unit)? = complete
}
