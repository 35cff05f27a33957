/*
 * Checks that Intents naming the two fixed WeChat callback classes resolve through the package
 * manager to activities of the expected types. If the manifest has no entry for a name,
 * resolveActivity returns null and the helper's !! throws.
 */
package com.cymevel.aimeechat.wxapi

import com.cymevel.aimeechat.openAsWeChatDoes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WXEntryActivitiesTest {
    @Test
    fun weChatOpensWXEntryActivityByItsFixedName() {
        assertTrue(openAsWeChatDoes("com.cymevel.aimeechat.wxapi.WXEntryActivity") is WXEntryActivity)
    }

    @Test
    fun weChatOpensWXPayEntryActivityByItsFixedName() {
        assertTrue(openAsWeChatDoes("com.cymevel.aimeechat.wxapi.WXPayEntryActivity") is WXPayEntryActivity)
    }
}
