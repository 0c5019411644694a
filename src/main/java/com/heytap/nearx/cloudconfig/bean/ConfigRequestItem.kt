/*
 * Pairs a config code with a version for CheckUpdateRequest's request body.
 */
package com.heytap.nearx.cloudconfig.bean

data class ConfigRequestItem(private val code: String?, private val version: Int) {
    fun configCode() = code

    fun version() = version
}
