/*
 * Checks a set of config codes against the server and applies the result to local storage.
 * updateConfigs runs on TaskExecutor and pairs each code with its local version. checkUpdate skips
 * codes already being checked, sends one request and validates the response. processConfigItems
 * then compares each returned version with the local one to download, delete or report the item,
 * and downloadConfig runs the download and the type-specific task. The shared retryFlags list
 * collects network-related failure markers during a run, and checkUpdate turns them into the
 * stored retry state and retry policy calls.
 */
package com.heytap.nearx.cloudconfig.update

import android.content.Context
import com.heytap.log.Logger
import com.heytap.nearx.net.HttpClient
import com.heytap.nearx.cloudconfig.api.AreaHost
import com.heytap.nearx.cloudconfig.api.StateListener
import com.heytap.nearx.cloudconfig.bean.ConfigItem
import com.heytap.nearx.cloudconfig.bean.ConfigRequestItem
import com.heytap.nearx.cloudconfig.bean.ConfigResponse
import com.heytap.nearx.cloudconfig.util.network.NetworkUtils
import com.heytap.nearx.cloudconfig.executor.TaskExecutor
import com.heytap.nearx.cloudconfig.retry.RetryPolicy
import com.heytap.nearx.cloudconfig.update.task.ArchiveConfigTask
import com.heytap.nearx.cloudconfig.update.task.CopyConfigTask
import com.heytap.nearx.cloudconfig.update.task.DownloadTask
import com.heytap.nearx.cloudconfig.update.task.SpecialConfigTask
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 配置模块更新管理器
 */
class UpdateManager internal constructor(
    private val dirConfig: DirConfig,
    private val logger: Logger,
    private val stateListener: StateListener,
    private val httpClient: HttpClient,
    private val areaHost: AreaHost,
    private val retryPolicy: RetryPolicy,
    private val checkUpdateRequest: CheckUpdateRequest,
    private val signatureKey: String,
    private val updateLogic: UpdateLogic
) {
    /**
     * Codes are added here under lock just before their download starts, and removed only through
     * removeDownloading.
     */
    private val downloadingConfigs: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    /**
     * Zero-length array used only as a monitor for adding to and removing from downloadingConfigs.
     */
    private val lock = ByteArray(0)

    /**
     * Codes whose check request is in flight, so that a concurrent checkUpdate call does not
     * request the same code twice; reads and writes are done while synchronized on this set.
     */
    private val checkingConfigCodes: CopyOnWriteArraySet<String?> = CopyOnWriteArraySet()

    /**
     * Markers gathered during one processing run: 1 when a WIFI-only item could not download, 0
     * when the network type was UNKNOWN at failure; cleared before each run in checkUpdate.
     */
    private val retryFlags = CopyOnWriteArrayList<Int>()

    /**
     * Local version of a code, used both for building request items and for comparing with the
     * server version.
     */
    private fun getVersion(configCode: String) = dirConfig.configVersion(configCode)

    /**
     * Reported with code -5 when the local version equals the server version, or exceeds it for a
     * type other than 3.
     */
    private fun reportExistingConfig(configItem: ConfigItem) {
        stateListener.onConfigLoadFailed(
            configItem.type()!!,
            configItem.configCode()!!,
            -5,
            IllegalArgumentException("配置项已存在。")
        )
    }

    /**
     * Reported with code -8; the message places the code and the version side by side with no
     * separator.
     */
    private fun reportDeletedConfig(configItem: ConfigItem, version: Int) {
        val error = "后台已删除停用配置，配置项code [" +
                configItem.configCode()!! +
                version + "]，请检查对应配置项是否正确！！"

        stateListener.onConfigLoadFailed(
            configItem.type()!!,
            configItem.configCode()!!,
            -8, IllegalArgumentException(error)
        )
    }

    private fun logValue(message: Any, tag: String) {
        logger.info(tag, message.toString())
    }

    /**
     * The status argument is passed as the item type and falls back to 0; a null code throws at
     * the `!!`.
     */
    private fun reportDataSourceError(code: String?, status: Int?) {
        val error = "$code]，请检查配置后台对应配置项是否正确！！"
        logger.warn("DataSource", error)
        stateListener.onConfigLoadFailed(status ?: 0, code!!, -2, IllegalArgumentException(error))
    }

    /**
     * Counts one failure on the retry policy for the whole batch, then reports -101 with type 0
     * for every requested code.
     */
    private fun reportRequestErrors(updates: List<ConfigRequestItem>) {
        retryPolicy.onFailure(System.currentTimeMillis().toString())
        updates.forEach {
            stateListener.onConfigLoadFailed(0, it.configCode()!!, -101,
                IllegalStateException("${it.configCode()} 请求检查更新出错.....")
            )
        }
    }

    /**
     * Returns true only when the network check passes, no throwable is raised and the downloader
     * reports success afterwards; every failure path notifies the listener, and both the success
     * and throwable paths record the downloader's stats event when statMap is non-null.
     */
    private fun downloadConfig(context: Context, configItem: ConfigItem): Boolean {
        val currNetType = NetworkUtils.networkType(context)

        var validate = true

        val downloader = updateLogic.createDownloader(configItem)

        val tag = "${configItem.configCode()}]"

        logValue("检查网络状态: 当前为「${
        if (1 == configItem.netType()) "" else "有网络均可下载"
        }」", tag)
        // netType 1 means the item may only be downloaded over WIFI
        if (configItem.netType() == 1 && currNetType != "WIFI") {
            validate = false
            // Marker 1 later makes checkUpdate store retry state 1, e.g. netType 1 on a mobile
            // network returns false here with error -12 and no download attempt.
            retryFlags.add(1)

            downloader.setErrorCode(-12)

            stateListener.onConfigLoadFailed(
                configItem.type()!!,
                configItem.configCode()!!,
                downloader.errorCode(),
                IllegalStateException("当前设备网络类型 [${currNetType}] 与下载配置项：${configItem.configCode()} 设置网络类型 [WIFI] 不匹配 ,请检查当前设置网络...")
            )
            return false
        }

        var throwable: Throwable? = null

        var timeout = 0

        // A throwable from the retry policy skips the download entirely and goes to the error
        // branch below.
        try {
            timeout = retryPolicy.timeout().toInt()
        } catch (t: Throwable) {
            throwable = t
        }

        if (throwable == null) {
            try {
                // DownloadTask runs synchronously; its result only selects which processing task
                // runs, while the final outcome is read from the downloader.
                val task = DownloadTask(dirConfig, httpClient, downloader, configItem, signatureKey, timeout)
                val result = task.execute()

                if (result.isSuccess()) {
                    logValue(
                        "${result.configInfo()?.configCode()}]下载校验成功，文件目录为: " + result.filePath(),
                        tag
                    )
                    // Type 2 is archived, type 1 copied, type 3 handled by SpecialConfigTask; any
                    // other type is only logged and not stored.
                    when (configItem.type()) {
                        2 -> {
                            logValue(
                                "${result.configInfo()?.configCode()}] " +
                                        "并存放至文件目录", tag
                            )
                            ArchiveConfigTask(dirConfig, result, downloader).process()

                        }
                        1 -> {
                            logValue("${result.configInfo()?.configCode()}", tag)
                            CopyConfigTask(dirConfig, result, downloader).process()

                        }
                        3 -> {
                            logValue("${result.configInfo()?.configCode()}", tag)
                            SpecialConfigTask(dirConfig, result, downloader)
                                .process()
                        }
                        else -> logValue("未知的配置项${result.configInfo()?.configCode()}", tag)
                    }
                } else {
                    logValue("${result.configInfo()?.configCode()}", tag)
                }

            } catch (t: Throwable) {
                throwable = t
            }
        }

        if (throwable == null) {

            // Success is judged by the downloader's state, which the download and processing tasks
            // can change, not by the task result above.
            if (!downloader.isSuccess()) {
                stateListener.onConfigLoadFailed(
                    configItem.type()!!,
                    configItem.configCode()!!,
                    downloader.errorCode(),
                    IllegalStateException("${configItem.configCode()}${downloader.errorMessage()}")
                )

                // The network type is read again after the failure, e.g. WIFI with a netType 1
                // item adds marker 1, UNKNOWN adds 0, and a mobile network adds nothing.
                val status = NetworkUtils.networkType(context)
                val configCode = configItem.configCode()!!
                logValue(
                    "cloudConfig:[$configCode].... 下载失败了,当前网络状态：${status}",
                    tag
                )
                if (status == "UNKNOWN") {
                    retryFlags.add(0)
                }
                if (status == "WIFI") {
                    if (1 == configItem.netType()) {
                        retryFlags.add(1)
                    }
                }
                validate = false
            }

            val ext = downloader.statMap(context)

            ext?.run {
                updateLogic.recordEvent(context, "10010", "10011", ext)
            }
            // False when the downloader failed, true otherwise.
            return validate

        } else {
            // The finally block makes sure the failure is reported and stats recorded even if
            // onError itself throws; in that case the exception leaves this method instead of
            // reaching the final return false.
            try {
                downloader.onError(throwable)
            } finally {
                if (!downloader.isSuccess()) {
                    stateListener.onConfigLoadFailed(
                        configItem.type()!!,
                        configItem.configCode()!!,
                        downloader.errorCode(),
                        IllegalStateException("${configItem.configCode()}${downloader.errorMessage()}")
                    )
                    val status = NetworkUtils.networkType(context)
                    val configCode = configItem.configCode()!!
                    logValue("cloudConfig:[$configCode].... 下载失败了,当前网络状态：${status}",
                        tag
                    )
                    if (status == "UNKNOWN") {
                        retryFlags.add(0)
                    }
                    if (status == "WIFI") {
                        if (1 == configItem.netType()) {
                            retryFlags.add(1)
                        }
                    }
                }
                val ext = downloader.statMap(context)

                ext?.run {
                    updateLogic.recordEvent(context, "10010", "10011", ext)
                }
            }
        }

        return false
    }

    /**
     * Each requested code must appear among the response codes; the first one missing is reported
     * with -11 and stops the check, e.g. request [a, b] with response [a] reports b and returns
     * false. Null or empty items, and extra response codes, pass.
     */
    private fun validateResponse(
        updates: List<ConfigRequestItem>,
        response: ConfigResponse
    ): Boolean {
        val responseDataCodes = CopyOnWriteArrayList<String>()
        response.items()?.let {
            if (it.isNotEmpty()) {
                for (item in it) {
                    responseDataCodes.add(item.configCode()!!)
                }
                for (request in updates) {
                    if (!responseDataCodes.contains(request.configCode())) {
                        stateListener.onConfigLoadFailed(
                            0,
                            request.configCode()!!,
                            -11,
                            IllegalStateException("response config_code:" + responseDataCodes + " no match request config_code:" + request.configCode() + ", response data:" + response.items())
                        )
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun checkUpdate(context: Context, updates: List<ConfigRequestItem>) {
        try {
            // Under the set's lock, codes already being checked are dropped and the rest are
            // announced and marked as checking; if none remain the whole method returns, and
            // otherwise the filtered request list becomes the block's value.
            val requestUpdates = synchronized(checkingConfigCodes) {
                updates.filter {
                    !checkingConfigCodes.contains(it.configCode())
                }.run {
                    if (isEmpty()) {
                        return
                    }

                    mutableListOf<String?>().apply {
                        this@run.forEach {
                            val code = it.configCode()
                            stateListener.onConfigChecking(code.toString())
                            add(code)
                        }
                        checkingConfigCodes.addAll(this)
                    }
                    this
                }
            }

            logValue("will checking $requestUpdates", "Request")

            // The finally block frees the codes even when the request throws, so a later call can
            // check them again.
            val response = try {
                checkUpdateRequest.request(areaHost.host(), requestUpdates, dirConfig.productId())
            } finally {
                synchronized(checkingConfigCodes) {
                    checkingConfigCodes.removeAll(requestUpdates.map { it.configCode() }.toSet())
                }
            }

            if (validateResponse(requestUpdates, response).not()) {
                return
            }

            when (response.code()) {
                200 -> {

                    // A 200 with no items still counts as a failure for the retry policy and
                    // reports -101 per code, but a positive maxVersion is saved.
                    if (response.items().isNullOrEmpty()) {
                        logValue("config update list is empty, need not to pull new configs", "Request")
                        reportRequestErrors(requestUpdates)
                        response.maxVersion()?.let {
                            if (it > 0) {
                                dirConfig.saveMaxVersion(it)
                            }
                        }
                        return
                    }

                    response.items()!!.apply {
                        // A missing or non-positive maxVersion aborts the run: only items with
                        // version ≤ 0 are reported with -2, and items with a positive version are
                        // neither downloaded nor reported.
                        if ((response.maxVersion() ?: 0) <= 0) {
                            logValue("unavailable checkUpdate Request, maxVersion is 0", "Request")
                            filter { it.version()!! <= 0 }.forEach {
                                val code = it.configCode()!!
                                reportDataSourceError(code, it.type())
                            }
                            return
                        }
                    }

                    // Cleared so only failures from this run decide the retry state.
                    retryFlags.clear()
                    // All items succeeding stores the new maxVersion, sets retry state -1 and
                    // resets the policy; otherwise state is 1 if any WIFI-only failure occurred,
                    // else 0.
                    if (processConfigItems(context, response.items()!!)) {
                        dirConfig.saveMaxVersion(response.maxVersion()!!)
                        dirConfig.setRetryState(-1)
                        retryPolicy.reset()
                    } else {
                        dirConfig.setRetryState(if (retryFlags.contains(1)) 1 else 0)
                        // With state 1 and retryOnNetworkChange enabled, no timed failure is
                        // recorded, leaving the retry to a network change.
                        if (dirConfig.retryState() != 1 || !dirConfig.retryOnNetworkChange()) {
                            retryPolicy.onFailure(System.currentTimeMillis().toString())
                        }
                    }
                    // Persisted after both outcomes so the stored max version and retry state
                    // survive.
                    dirConfig.persist()
                }
                else -> {
                    logValue("request failed, errorCode is " + response.code() + ". please check network , request params or server response", "Request")

                    reportRequestErrors(requestUpdates)
                }
            }

        } catch (it: Exception) {
            // Any exception, including one from the request or from a `!!` on response data, is
            // logged and passed on with an empty message when it has none; no per-code failure is
            // reported here.
            logValue("checkUpdateRequest failed, reason is $it", "Request")
            updateLogic.onException(
                it.message ?: "",
                it
            )

        }
    }

    /**
     * Only the download branch can make the result false; the other branches report to the
     * listener without affecting it. A null version counts as 0, and negative versions other than
     * -1 and -2 match no branch and are skipped.
     */
    private fun processConfigItems(
        context: Context,
        items: List<ConfigItem>
    ): Boolean {
        var isSuccess = true
        items.forEach { configItem ->
            val version = configItem.version() ?: 0
            val configCode = configItem.configCode()!!
            val currVersion = getVersion(configCode)
            when {
                // E.g. server 5 with local 3 downloads; local 5 reports -5; local 7 reports -8 for
                // type 3 and -5 for other types.
                version > 0 -> when {
                    currVersion == version -> reportExistingConfig(configItem)
                    currVersion > version -> when (configItem.type()) {
                        3 -> reportDeletedConfig(configItem, currVersion)
                        else -> reportExistingConfig(configItem)
                    }
                    else -> {
                        logValue("start download ConfigItem: $configItem", "Down[${configItem.configCode()!!}]")
                        stateListener.onConfigDownloading(configItem.type()!!, configCode, version)
                        synchronized(this@UpdateManager.lock) {
                            downloadingConfigs.add(configItem.configCode()!!)
                        }
                        // `and` does not short-circuit, so every remaining item is still
                        // downloaded after an earlier failure.
                        isSuccess = isSuccess and downloadConfig(context, configItem)
                    }
                }
                // Version -1 marks a removal: type 3 is only reported, other types delete the
                // local file stored at the current local version and notify removal, or report -8
                // with version -1 when no such file exists.
                version == -1 -> when (configItem.type()) {
                    3 -> {
                        reportDeletedConfig(configItem, currVersion)
                    }
                    else -> {
                        val file = File(
                            dirConfig.configFilePath(
                                configCode,
                                currVersion,
                                configItem.type()!!
                            )
                        )
                        if (file.exists()) {
                            dirConfig.deleteConfig(configCode, configItem.type()!!, file)
                            logValue("start delete local ConfigItem: $file", "Clean")
                            stateListener.onConfigRemoved(
                                configItem.type()!!,
                                configCode,
                                version, file.path
                            )
                        } else {
                            logValue("unavailable module was found $configCode", "Clean")
                            reportDeletedConfig(configItem, version)
                        }
                    }
                }

                // Version 0 is reported with code -3 and a type that falls back to 0.
                version == 0 -> {
                    val error = "后台已停用配置，配置项code [$configCode]，请检查对应配置项是否正确！！"
                    logger.warn("DataSource", error)
                    stateListener.onConfigLoadFailed(
                        configItem.type() ?: 0,
                        configCode,
                        -3,
                        IllegalArgumentException(error)
                    )
                }

                // Version -2 is reported as a data source error with code -2.
                version == -2 -> reportDataSourceError(
                    configItem.configCode()!!,
                    configItem.type()
                )
            }
        }
        return isSuccess
    }

    /**
     * Removes the code under the same lock used when it was added; absent codes are ignored.
     */
    fun removeDownloading(
        configId: String,
        configVersion: Int,
        netSate: Int
    ) {
        synchronized(lock) {
            if (downloadingConfigs.contains(configId)) {
                downloadingConfigs.remove(configId)
            }
        }
    }

    /**
     * The work runs asynchronously and the method returns true right away, whatever the outcome.
     */
    fun updateConfigs(context: Context, keyList: List<String?>): Boolean {
        TaskExecutor.execute {
            val checkKeyList = mutableListOf<String>()

            // Null and empty keys are dropped; each remaining key is requested with its current
            // local version.
            keyList.forEach {
                if (it.isNullOrEmpty().not()) {
                    checkKeyList.add(it)
                }
            }

            val requestList = mutableListOf<ConfigRequestItem>().apply {
                checkKeyList.forEach {
                    add(
                        ConfigRequestItem(
                            it,
                            getVersion(it)
                        )
                    )
                }
            }

            // Without a host no request is sent: the listener gets the network type, one failure
            // is counted on the retry policy and every code is reported with -101.
            if (areaHost.host().isNullOrEmpty()) {

                val netWorkStatus: String = NetworkUtils.networkType(context)

                stateListener.onAreaHostMissing(netWorkStatus)

                reportRequestErrors(requestList)

            } else {
                checkUpdate(context, requestList)
            }
        }

        return true
    }
}
