/*
 * host() is nullable, so an address may be absent.
 */
package com.heytap.nearx.cloudconfig.api

/**
 * 配置服务器地址，由调用方提供
 */
interface AreaHost {
    fun host(): String?
}
