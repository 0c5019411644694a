/*
 * Runs tasks in submission order on one daemon thread, which does not keep the JVM running.
 */
package com.heytap.nearx.cloudconfig.executor

import java.util.concurrent.Executors

/**
 * 在后台线程中依次执行任务
 */
object TaskExecutor {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "cloudconfig").apply { isDaemon = true } }

    fun execute(task: Runnable) = executor.execute(task)
}
