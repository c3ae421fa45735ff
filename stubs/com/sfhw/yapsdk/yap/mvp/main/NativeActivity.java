// Stand-in for the payment SDK's native pay screen, which is not published. It takes no payment:
// it finishes at once as cancelled (10005), echoing the order id.
package com.sfhw.yapsdk.yap.mvp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sfhw.yapsdk.yap.model.TranOdr;

public class NativeActivity extends Activity {
    public static void a(Activity activity, TranOdr tranOdr, int requestCode) {
        start(activity, NativeActivity.class, tranOdr, requestCode);
    }

    protected static void start(Activity activity, Class<?> screen, TranOdr tranOdr, int requestCode) {
        activity.startActivityForResult(new Intent(activity, screen).putExtra("odrId", tranOdr.getmOdrId()), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(10005, new Intent().putExtra("odrId", getIntent().getStringExtra("odrId")));
        finish();
    }
}
