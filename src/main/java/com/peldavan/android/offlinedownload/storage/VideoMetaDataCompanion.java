package com.peldavan.android.offlinedownload.storage;

/**
 * Declares nothing; VideoMetaData.Companion holds one shared instance of it.
 */
public final class VideoMetaDataCompanion {
}
