/*
 * Stand-in for Umeng's analytics SDK, which no registry serves: the session calls the app makes,
 * reporting nowhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
