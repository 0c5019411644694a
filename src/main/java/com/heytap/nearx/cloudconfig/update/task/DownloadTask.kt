/*
 * Fetches item.url() with one GET and stops at the first failed check, recording -6 or -7 on the
 * DownloadState and returning a TaskResult without a path. Only a verified body is written, and
 * the returned path is what CopyConfigTask later moves into place.
 */
package com.heytap.nearx.cloudconfig.update.task

import com.heytap.nearx.cloudconfig.api.FileDirConfig
import com.heytap.nearx.cloudconfig.bean.ConfigItem
import com.heytap.nearx.cloudconfig.update.DownloadState
import com.heytap.nearx.net.HttpClient
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * 下载配置文件并用 signatureKey 校验其签名（HMAC-SHA256），通过后存为 "目标路径.tmp"
 */
class DownloadTask(
    private val dirConfig: FileDirConfig,
    private val httpClient: HttpClient,
    private val downloader: DownloadState,
    private val item: ConfigItem,
    private val signatureKey: String,
    private val timeout: Int
) {
    fun execute(): TaskResult {
        val response = httpClient.request("GET", item.url(), null, timeout)
        if (response.code != 200) {
            downloader.onFailure(-6, " 下载失败，HTTP ${response.code}")
            return TaskResult(false, item, null)
        }
        // The key is the UTF-8 bytes of signatureKey.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey.toByteArray(), "HmacSHA256")) }
        // Each MAC byte becomes two lowercase hex digits, 0x0A giving "0a", so the 64 characters
        // must equal sign() exactly; an uppercase sign fails.
        if (mac.doFinal(response.body).joinToString("") { "%02x".format(it) } != item.sign()) {
            downloader.onFailure(-7, " 签名校验失败")
            return TaskResult(false, item, null)
        }
        val file = File(dirConfig.configFilePath(item.configCode()!!, item.version()!!, item.type()!!) + ".tmp")
        // Creates the code's directory if this is its first stored version.
        file.parentFile?.mkdirs()
        file.writeBytes(response.body)
        return TaskResult(true, item, file.path)
    }
}

class TaskResult(private val success: Boolean, private val configInfo: ConfigItem?, private val filePath: String?) {
    fun isSuccess() = success

    fun configInfo() = configInfo

    fun filePath() = filePath
}
