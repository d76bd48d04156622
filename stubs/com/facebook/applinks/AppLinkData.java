/*
 * Stand-in for the Facebook SDK's app link data (an ad service that can't run here): the handler
 * gets the deferred link that Facebook's server would give, null when none.
 */
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {
    /** The deferred link Facebook's server would answer; none by default. */
    public static AppLinkData deferredLink;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(deferredLink);
    }
}
