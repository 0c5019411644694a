// Stand-in for the heytap log library, which cannot be had here: it writes to android.util.Log.
package com.heytap.log;

import android.util.Log;

public class Logger {
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
