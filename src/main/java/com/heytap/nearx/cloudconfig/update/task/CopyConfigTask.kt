/*
 * Copies the downloaded file onto its final configFilePath, overwriting any file there, deletes
 * the download and marks the DownloadState successful.
 */
package com.heytap.nearx.cloudconfig.update.task

import com.heytap.nearx.cloudconfig.api.FileDirConfig
import com.heytap.nearx.cloudconfig.update.DownloadState
import java.io.File

/**
 * 把下载的文件存放到 configFilePath
 */
class CopyConfigTask(
    private val dirConfig: FileDirConfig,
    private val result: TaskResult,
    private val downloader: DownloadState
) {
    fun process() {
        // result must carry an item and a path; a failed TaskResult from DownloadTask has a null
        // path, so the !! throws.
        val item = result.configInfo()!!
        val downloaded = File(result.filePath()!!)
        downloaded.copyTo(File(dirConfig.configFilePath(item.configCode()!!, item.version()!!, item.type()!!)), true)
        downloaded.delete()
        downloader.onSuccess()
    }
}
