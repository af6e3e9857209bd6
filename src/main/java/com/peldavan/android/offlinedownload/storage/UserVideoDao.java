package com.peldavan.android.offlinedownload.storage;

/**
 * Declares no methods, so findUserVideosById and updateUserVideo are reachable only through
 * UserVideoDaoImpl.
 */
public interface UserVideoDao {
}
