/*
 * Holds a loading flag that any thread can set through postValue, exposed to observers as
 * read-only LiveData.
 */
package app.loading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class LoadingViewModel : ViewModel() {
    private val mutableLoading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = mutableLoading

    fun setLoading(isLoading: Boolean) {
        mutableLoading.postValue(isLoading)
    }
}
