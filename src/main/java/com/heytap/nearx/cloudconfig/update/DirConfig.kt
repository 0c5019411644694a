/*
 * Maps each config to files under one directory and keeps maxVersion and retryState in memory,
 * loaded from state.properties at construction and written back only by persist(). configVersion
 * reads the newest version from digits-digits file names in the code's directory and ignores other
 * names, such as the .tmp files DownloadTask writes. For entries 2-1, 5-1 and 3-2 it returns 5,
 * and a missing directory gives 0.
 */
package com.heytap.nearx.cloudconfig.update

import com.heytap.nearx.cloudconfig.api.FileDirConfig
import java.io.File
import java.util.Properties

/**
 * 配置的存放目录：每个配置项一个子目录，每个版本一个文件（压缩包为目录），名为 "版本-类型"；
 * 最大版本和重试状态由 persist() 写入 state.properties
 */
class DirConfig(
    private val dir: File,
    private val productId: String,
    private val networkChangeRetry: Boolean = false
) : FileDirConfig {
    private val stateFile = File(dir, "state.properties")
    private var maxVersion = 0
    /**
     * -1 until set, or until loaded from the state file.
     */
    private var retryState = -1

    init {
        dir.mkdirs()
        // A state file lacking either key makes getProperty return null and construction throw.
        if (stateFile.exists()) {
            val state = Properties().apply { stateFile.inputStream().use { load(it) } }
            maxVersion = state.getProperty("maxVersion").toInt()
            retryState = state.getProperty("retryState").toInt()
        }
    }

    /**
     * For code "welcome", version 4 and type 1 the path is dir/welcome/4-1.
     */
    override fun configFilePath(configCode: String, version: Int, type: Int): String =
        File(File(dir, configCode), "$version-$type").path

    /** the newest version stored, 0 if none */
    fun configVersion(configCode: String): Int =
        File(dir, configCode).list()
            ?.mapNotNull { Regex("(\\d+)-\\d+").matchEntire(it)?.groupValues?.get(1)?.toInt() }
            ?.maxOrNull() ?: 0

    /** removes the file and every other stored version of the code with this type */
    fun deleteConfig(configCode: String, type: Int, file: File) {
        file.deleteRecursively()
        // Every entry whose name ends with "-type" is removed, whatever its version: for type 1,
        // 2-1 and 5-1 go but 3-2 stays.
        File(dir, configCode).listFiles { f -> f.name.endsWith("-$type") }?.forEach { it.deleteRecursively() }
    }

    fun productId() = productId

    /**
     * Changes memory only; persist() makes it survive a new DirConfig.
     */
    fun saveMaxVersion(version: Int) {
        maxVersion = version
    }

    fun maxVersion() = maxVersion

    fun setRetryState(state: Int) {
        retryState = state
    }

    fun retryState() = retryState

    fun retryOnNetworkChange() = networkChangeRetry

    fun persist() {
        val state = Properties()
        state.setProperty("maxVersion", maxVersion.toString())
        state.setProperty("retryState", retryState.toString())
        stateFile.outputStream().use { state.store(it, null) }
    }
}
