package example;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.core.pay.TranModule;
import app.sdk.net.NetConfig;
import app.tran.TranManager;
import app.tran.TranResultCallback;
import app.tran.TranSdk;
import com.sfhw.yapsdk.yap.model.TranError;
import com.sfhw.yapsdk.yap.model.TranOdr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import server.PayServer;

/**
 * What a host app does: init the SDK, start a transaction, run the pay screen and hand its result
 * back to the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    @Test
    public void payOneOrder() throws Exception {
        PayServer server = new PayServer();
        TranModule module = new TranModule("cards");
        // ITranType has a single method, so Java can supply it as a lambda.
        module.types.put("card", () -> true);
        TranSdk.init(RuntimeEnvironment.getApplication(), "channel-7",
                new NetConfig(server.url(), server.url(), false), module);
        System.out.println("SDK initialized against " + server.url());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TranOdr order = new TranOdr();
        order.setmOdrId("example-1");
        order.setUid("user-1");
        order.setMid("merchant-1");
        order.setTranAmt("25000");
        order.setCountry("ID");
        order.setPhoneNumber("081234567");
        order.setUnit("IDR");
        // Request code 42 comes back in started.requestCode, which is handed to onActivityResult.
        TranManager.getInstance().startTran(host, order, 42);
        System.out.println("Transaction started for " + order.printString());

        ShadowActivity.IntentForResult started = null;
        // Polls for about five seconds; the config answer reaches the host only as the main looper
        // is idled.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        System.out.println("Pay screen opened: " + started.intent.getComponent().getClassName());

        Class<? extends Activity> screenClass =
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only create runs, and the result read next is whatever the screen has set by then.
        Activity screen = Robolectric.buildActivity(screenClass, started.intent).create().get();
        int resultCode = shadowOf(screen).getResultCode();
        Intent data = shadowOf(screen).getResultIntent();
        System.out.println("Pay screen finished with result " + resultCode);

        StringBuilder outcome = new StringBuilder();
        // The order id must match the one in the result intent, otherwise no callback method runs.
        TranManager.onActivityResult("example-1", started.requestCode, resultCode, data, new TranResultCallback() {
            public void onCancelClick(String odrId) { outcome.append("cancel clicked ").append(odrId); }
            public void onSuccess(String odrId) { outcome.append("paid ").append(odrId); }
            public void onFail(String odrId, TranError error) { outcome.append("failed ").append(odrId); }
            public void onCancel(String odrId) { outcome.append("cancelled ").append(odrId); }
            public void onPending(String odrId, String msg) { outcome.append("pending ").append(odrId); }
        });
        System.out.println("Host heard: " + outcome);
        server.stop();
        // The screen, created but never used, ends as a cancel.
        assertEquals("cancelled example-1", outcome.toString());
    }
}
