/*
 * Reads the data partition's size and free space through StatFs on each call and converts both to
 * whole megabytes.
 */
package app.core

import android.os.Environment
import android.os.StatFs

/**
 * Space on the storage that holds the app's data (and its downloads), in megabytes.
 */
object StorageInfo {
    private const val BYTES_PER_MB = 1024L * 1024L

    @JvmStatic
    fun getInstance(): StorageInfo = this

    fun getAvailableMegabytes(): Long = getMemoryInfo().freeMemoryInMb

    @JvmStatic
    fun getMemoryInfo(): MemoryInfo {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Integer division truncates: 1,572,864 free bytes report as 1 MB, so remainders below a
        // megabyte are dropped.
        return MemoryInfo(stat.totalBytes / BYTES_PER_MB, stat.availableBytes / BYTES_PER_MB)
    }

    class MemoryInfo(val totalMemoryInMb: Long, val freeMemoryInMb: Long) {
        val usedMemoryInMb: Long
            get() = totalMemoryInMb - freeMemoryInMb

        fun getAvailableSpaceMb(): Long = freeMemoryInMb
    }
}
