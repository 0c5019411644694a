/*
 * Delegates to a new CopyConfigTask, so type 3 configs are stored exactly as plain files are.
 */
package com.heytap.nearx.cloudconfig.update.task

import com.heytap.nearx.cloudconfig.api.FileDirConfig
import com.heytap.nearx.cloudconfig.update.DownloadState

/**
 * 特殊配置（type 3）：文件同样存放到 configFilePath
 */
class SpecialConfigTask(
    private val dirConfig: FileDirConfig,
    private val result: TaskResult,
    private val downloader: DownloadState
) {
    fun process() = CopyConfigTask(dirConfig, result, downloader).process()
}
