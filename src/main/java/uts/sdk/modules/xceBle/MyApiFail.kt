/*
 * Carries a numeric error code and message for failure callbacks.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiFail (
	/*
		错误码
	*/
	@JsonNotNull
	var errCode:Number,
	/*
	 * 错误信息描述
	 */
	@JsonNotNull
	var errMsg:String
):UTSObject()
