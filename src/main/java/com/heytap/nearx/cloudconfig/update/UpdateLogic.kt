/*
 * Creates a DownloadState per config item and writes events and exceptions to the Logger as single
 * text lines. Each DownloadState records one download's outcome and turns it into statistics.
 */
package com.heytap.nearx.cloudconfig.update

import android.content.Context
import com.heytap.log.Logger
import com.heytap.nearx.cloudconfig.bean.ConfigItem
import com.heytap.nearx.cloudconfig.util.network.NetworkUtils

class UpdateLogic(private val logger: Logger) {
    fun createDownloader(item: ConfigItem) = DownloadState(item)

    fun recordEvent(context: Context, category: String, eventId: String, map: Map<String, String>) {
        // The event is logged as "category/eventId" followed by the map's toString, such as
        // {config_code=a, version=1}.
        logger.info("Event", "$category/$eventId $map")
    }

    fun onException(message: String, throwable: Throwable) {
        logger.warn("Exception", "$message $throwable")
    }
}

/**
 * 一个配置项的下载状态
 */
class DownloadState(private val item: ConfigItem) {
    private var errorCode = 0
    private var errorMessage: String? = null
    private var success = false

    fun setErrorCode(code: Int) {
        errorCode = code
    }

    fun errorCode() = errorCode

    fun errorMessage() = errorMessage

    fun isSuccess() = success

    fun onSuccess() {
        success = true
    }

    /**
     * Does not reset success, so a failure after onSuccess still reports success as true.
     */
    fun onFailure(code: Int, message: String) {
        errorCode = code
        errorMessage = message
    }

    /**
     * Exceptions become code -1 with the exception's toString as the message.
     */
    fun onError(throwable: Throwable) = onFailure(-1, throwable.toString())

    /**
     * net_type is read when statMap is called, so it reflects the network at that moment; a null
     * code or version shows as "null".
     */
    fun statMap(context: Context): Map<String, String>? = mapOf(
        "config_code" to item.configCode().toString(),
        "version" to item.version().toString(),
        "net_type" to NetworkUtils.networkType(context),
        "success" to success.toString(),
        "error_code" to errorCode.toString()
    )
}
