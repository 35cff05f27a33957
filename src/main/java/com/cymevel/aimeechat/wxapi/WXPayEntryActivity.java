/*
 * Empty subclass that puts the inherited WeChat pay-result callback activity in this app's wxapi
 * package.
 */
package com.cymevel.aimeechat.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
