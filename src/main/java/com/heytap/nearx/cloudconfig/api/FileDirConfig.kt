/*
 * Maps a config code, version and type to a storage path string.
 */
package com.heytap.nearx.cloudconfig.api

/**
 * 配置文件的存放位置
 */
interface FileDirConfig {
    fun configFilePath(configCode: String, version: Int, type: Int): String
}
