/*
 * Reads the active network on every call. A present but disconnected network counts as "UNKNOWN",
 * Wi-Fi is recognised by its type constant, and any other type returns its typeName, for example
 * "MOBILE".
 */
package com.heytap.nearx.cloudconfig.util.network

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * "WIFI"，无网络时 "UNKNOWN"，否则为网络类型名
     */
    @JvmStatic
    fun networkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return when {
            info == null || !info.isConnected -> "UNKNOWN"
            info.type == ConnectivityManager.TYPE_WIFI -> "WIFI"
            else -> info.typeName
        }
    }
}
