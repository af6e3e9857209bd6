/*
 * Declares no methods, so an implementation has nothing to provide.
 */
package com.peldavan.android.offlinedownload.storage;

public interface VideoDao {
}
