package com.sellanor.core.model

/**
 * One finished HTTP call as the LiveData call adapter delivers it. code is the HTTP status, or -1
 * when no response came back (the call threw); body is null then and on any non-2xx response.
 */
class ApiResponse<T>(
    @JvmField val code: Int,
    @JvmField val body: T?,
    @JvmField val errorMessage: String?
) {
    val isSuccessful: Boolean
        get() = code in 200..299
}
