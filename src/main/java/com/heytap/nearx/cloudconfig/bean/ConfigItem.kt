/*
 * Every field is nullable and each accessor returns it unchanged, so callers such as DownloadTask
 * and CopyConfigTask unwrap code, version and type with !!.
 */
package com.heytap.nearx.cloudconfig.bean

/**
 * 服务器返回的配置项：type 1 文件，2 压缩包，3 特殊配置；netType 1 只在 WIFI 下下载
 */
data class ConfigItem(
    private val code: String?,
    private val type: Int?,
    private val version: Int?,
    private val netType: Int?,
    private val url: String?,
    private val sign: String?
) {
    fun configCode() = code

    fun type() = type

    fun version() = version

    fun netType() = netType

    fun url() = url

    fun sign() = sign
}
