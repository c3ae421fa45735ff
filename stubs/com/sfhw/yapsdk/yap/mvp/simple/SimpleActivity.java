// Stand-in for the payment SDK's simple and web pay screen, which is not published. Like the
// native stand-in, it takes no payment and finishes as cancelled.
package com.sfhw.yapsdk.yap.mvp.simple;

import android.app.Activity;

import com.sfhw.yapsdk.yap.model.TranOdr;
import com.sfhw.yapsdk.yap.mvp.main.NativeActivity;

public class SimpleActivity extends NativeActivity {
    public static void a(Activity activity, TranOdr tranOdr, int requestCode) {
        start(activity, SimpleActivity.class, tranOdr, requestCode);
    }
}
