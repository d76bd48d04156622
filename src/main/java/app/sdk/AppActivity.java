/*
 * On creation, hands the activity to the engine helper, then sets up attribution with that
 * activity and starts AppsFlyer, in that order.
 */
package app.sdk;

import app.sdk.attribution.AttributionManager;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The launcher activity: starts the engine part, then attribution.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        AttributionManager.setup(this);
        AttributionManager.startAppsFlyer();
    }
}
