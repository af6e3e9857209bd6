/*
 * An empty final class with no fields or methods, holding no state.
 */
package com.peldavan.android.offlinedownload.storage;

public final class StorageMarker {
}
