package app.sdk;

import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startSendsAppsFlyerUidToScript() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream()
                .anyMatch(log -> log.msg.equals("window.UawZ.kTd('" + uid + "')")));
    }
}
