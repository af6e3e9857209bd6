package paywall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.purchase.viewmodel.Subscription2

/**
 * The plan chosen on the purchase screen (IabActivity): the selected type (0 monthly, 1 annual, -1 none) paired with
 * the loaded plan of that period, or null while there is none.
 */
class BaseRow : ViewModel() {
    private val type = MutableLiveData<Int>()
    private val subscriptions = MutableLiveData<List<Subscription2>>()

    val selectedSubscription: LiveData<Pair<Int, Subscription2?>> =
        MediatorLiveData<Pair<Int, Subscription2?>>().apply {
            val update = {
                type.value?.let { selected ->
                    value = selected to subscriptions.value?.firstOrNull { it.period == selected }
                }
            }
            addSource(type) { update() }
            addSource(subscriptions) { update() }
        }

    fun selectType(type: Int) {
        this.type.value = type
    }

    fun setSubscriptions(subscriptions: List<Subscription2>) {
        this.subscriptions.value = subscriptions
    }
}
