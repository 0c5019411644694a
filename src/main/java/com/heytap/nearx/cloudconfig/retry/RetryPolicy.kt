/*
 * Computes a download timeout from a count of failures.
 */
package com.heytap.nearx.cloudconfig.retry

/**
 * 下载超时：每次失败后加长，最多为初始值的四倍；成功后恢复
 */
class RetryPolicy(private val baseTimeout: Long = 30_000L) {
    private var failures = 0

    /**
     * Worked: a base of 30 000 gives 30 000, 60 000, 90 000, then 120 000 from three failures on.
     */
    fun timeout(): Long = baseTimeout * (1 + minOf(failures, 3))

    fun onFailure(time: String) {
        failures++
    }

    fun reset() {
        failures = 0
    }
}
