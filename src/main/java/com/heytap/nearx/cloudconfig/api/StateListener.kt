/*
 * Callbacks cover checking, downloading, removal and load failure of a config, plus a missing
 * server address reported with the network status.
 */
package com.heytap.nearx.cloudconfig.api

/**
 * 配置更新状态回调，由调用方提供
 */
interface StateListener {
    fun onConfigChecking(configCode: String)

    fun onConfigDownloading(type: Int, configCode: String, version: Int)

    fun onConfigRemoved(type: Int, configCode: String, version: Int, path: String)

    fun onConfigLoadFailed(type: Int, configCode: String, errorCode: Int, throwable: Throwable)

    fun onAreaHostMissing(netStatus: String)
}
