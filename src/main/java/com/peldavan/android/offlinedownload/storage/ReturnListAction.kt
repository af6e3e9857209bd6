/*
 * Returns the given ArrayList unchanged, typed as a read-only List.
 */
package com.peldavan.android.offlinedownload.storage

suspend fun <T> returnListAction(list:ArrayList<T>):List<T>
{
    return list
}
