// Stand-in for the game-center SDK's process helper: it finishes the game's activity and,
// unlike the real one, leaves the JVM running.
package com.nearme.game.sdk.common.util;

import android.app.Activity;

public class AppUtil {
    public static void exitGameProcess(Activity activity) {
        activity.runOnUiThread(activity::finish);
    }
}
