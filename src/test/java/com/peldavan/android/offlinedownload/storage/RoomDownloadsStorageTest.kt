package com.peldavan.android.offlinedownload.storage

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Download records are kept per user in one Room database: each user reads back only their own
 * records, and the same video saved by two users keeps each user's own expiry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDownloadsStorageTest {

    private fun record(videoId: String, name: String) = UserVideoStorage.VideoMetaData(
        videoId, name, "caption $name", false, null, null, false, 0, 2880, "1001", "Harbour Lights", "EPISODE",
        "Season 1", 1, 1, null, 2, "franchise_1001", 0L, 0L, 0L
    )

    /** Runs a storage call off the main thread; its results come back through Main, so the main looper is pumped meanwhile. */
    @Suppress("OPT_IN_USAGE")
    private fun <T> call(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { job.await() }
    }

    /** What setUserId starts in the background (the user's row), done before that user's records are saved. */
    private fun switchUser(storage: RoomDownloadsStorage, userId: String) {
        storage.setUserId(userId)
        call { deleteVideoAction(storage, userId) }
    }

    @Test
    fun eachUserReadsBackTheirOwnRecords() {
        val storage = RoomDownloadsStorage(RuntimeEnvironment.getApplication())

        switchUser(storage, "user-a")
        call { storage.saveUserVideoMetadata(videoMetaData = record("ep-1", "The Locked Chest"), expiryTime = 1_000L) }
        switchUser(storage, "user-b")
        call { storage.saveUserVideoMetadata(videoMetaData = record("ep-2", "Low Tide"), expiryTime = 2_000L) }
        call { storage.saveUserVideoMetadata(videoMetaData = record("ep-1", "The Locked Chest"), expiryTime = 3_000L) }

        val userA = call { storage.getUserVideosMetaData(userId = "user-a") }
        assertEquals(listOf("ep-1"), userA.map { it.videoID })
        assertEquals(1_000L, userA.single().downloadExpiryDate)

        // the current user (user-b) is the default
        val userB = call { storage.getUserVideosMetaData() }
        assertEquals(setOf("ep-1", "ep-2"), userB.map { it.videoID }.toSet())
        assertEquals(3_000L, userB.single { it.videoID == "ep-1" }.downloadExpiryDate)

        assertNull(call { storage.findUserVideoMetaDataById(userId = "user-a", videoId = "ep-2") })
        assertEquals("Low Tide", call { storage.findUserVideoMetaDataById(videoId = "ep-2") }?.episodeName)

        // deleting user-b's record leaves user-a's record of the same video
        call { storage.deleteUserVideoMetaDataById(videoId = "ep-1") }
        assertEquals(listOf("ep-2"), call { storage.getUserVideosMetaData() }.map { it.videoID })
        assertEquals(listOf("ep-1"), call { storage.getUserVideosMetaData(userId = "user-a") }.map { it.videoID })
    }
}
