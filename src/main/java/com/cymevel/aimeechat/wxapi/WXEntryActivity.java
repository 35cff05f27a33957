/*
 * Empty subclass that puts the inherited WeChat callback activity in this app's wxapi package.
 */
package com.cymevel.aimeechat.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
