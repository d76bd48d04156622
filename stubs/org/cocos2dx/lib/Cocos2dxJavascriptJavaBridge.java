/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no JS engine here, so the script
 * text is logged, where it can be seen and checked.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
