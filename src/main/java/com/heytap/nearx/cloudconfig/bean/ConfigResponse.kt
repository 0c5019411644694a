/*
 * CheckUpdateRequest sets maxVersion and items only for a 200 reply; otherwise they stay null.
 */
package com.heytap.nearx.cloudconfig.bean

class ConfigResponse(
    private val code: Int?,
    private val maxVersion: Int? = null,
    private val items: List<ConfigItem>? = null
) {
    fun code() = code

    fun maxVersion() = maxVersion

    fun items() = items
}
