/*
 * Carries a single non-null numeric status for success callbacks.
 */
package uts.sdk.modules.xceBle

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MyApiResult(
	@JsonNotNull
	var status:Number
): UTSObject()
