/*
 * Writes a message to Android's info-level log under one fixed tag.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    /**
     * 打印日志信息
     */
    public static void log(Context context, String str) {
        // Filtering logcat by this tag shows only these messages.
        Log.i("oppoprint", str);
    }
}
