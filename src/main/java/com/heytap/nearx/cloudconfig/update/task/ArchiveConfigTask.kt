package com.heytap.nearx.cloudconfig.update.task

import com.heytap.nearx.cloudconfig.api.FileDirConfig
import com.heytap.nearx.cloudconfig.update.DownloadState
import java.io.File
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

/**
 * 把下载的压缩包解压到 configFilePath 目录
 */
class ArchiveConfigTask(
    private val dirConfig: FileDirConfig,
    private val result: TaskResult,
    private val downloader: DownloadState
) {
    fun process() {
        val item = result.configInfo()!!
        val target = File(dirConfig.configFilePath(item.configCode()!!, item.version()!!, item.type()!!))
        val downloaded = File(result.filePath()!!)
        ZipInputStream(downloaded.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(target, entry.name)
                // An entry such as "../x" resolves outside target and the task throws. The
                // download then stays on disk and onSuccess is not called.
                if (!out.canonicalFile.startsWith(target.canonicalFile)) {
                    throw ZipException("entry ${entry.name} is outside $target")
                }
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // A file entry may come without an entry for its folder, so parents are made
                    // here.
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
        }
        downloaded.delete()
        downloader.onSuccess()
    }
}
