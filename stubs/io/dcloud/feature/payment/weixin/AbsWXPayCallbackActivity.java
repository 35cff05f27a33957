// Stand-in for the host's WeChat Pay callback activity: payment is not rebuilt, so it answers
// unpaid (RESULT_CANCELED) and closes once started; it never reports paid.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setResult(RESULT_CANCELED);
    finish();
  }
}
