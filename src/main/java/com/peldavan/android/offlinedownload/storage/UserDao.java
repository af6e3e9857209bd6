package com.peldavan.android.offlinedownload.storage;

/**
 * Declares no methods; UserDaoImpl implements it without adding overrides.
 */
public interface UserDao {
}
