/*
 * Builds the display strings for an account screen once, at construction, from the user that
 * UserManager holds at that moment, and exposes them as read-only LiveData. Only populate writes
 * the four fields, and only init calls it, so later changes to the user do not reach these values.
 * The nested Factory hands the same UserManager and ResourceProvider to each instance it creates.
 */
package com.peltador.tv.ui.settings

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.peltador.tv.R
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.common.ResourceProvider

class AccountInfoViewModel(
    private val userManager: UserManager,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    private val fullName = MutableLiveData<String>()
    private val email = MutableLiveData<String>()
    private val subscriptionStatus = MutableLiveData<String>()
    private val manageSubscriptionLabel = MutableLiveData<String>()

    init {
        populate()
    }

    private fun populate() {
        val user = userManager.user.value?.data
        // The space is appended only if a first name was written. With first name "Ana" and last
        // name "Lee" this gives "Ana Lee". With only "Lee" it gives "Lee", and with no user it
        // gives "".
        fullName.value = StringBuilder().apply {
            append(user?.customer?.firstName ?: "")
            if (isNotEmpty()) append(" ")
            append(user?.customer?.lastName ?: "")
        }.toString()
        email.value = user?.customer?.email ?: ""
        subscriptionStatus.value = user?.membership?.status ?: ""
        // A null membership, a missing user or an unrecognised id all fall to the else branch and
        // use the web store name.
        val storeName: String = when (user?.membership?.storeId) {
            "APPLE_ACORN" -> resourceProvider.getString(R.string.store_name_apple)
            "ANDROID_ACORN" -> resourceProvider.getString(R.string.store_name_android)
            "AMAZON_ACORN" -> resourceProvider.getString(R.string.store_name_amazon)
            "ROKU_ACORN" -> resourceProvider.getString(R.string.store_name_roku)
            else -> resourceProvider.getString(R.string.store_name_web)
        }
        // The resolved store name is passed as the format argument of the label string.
        manageSubscriptionLabel.value = resourceProvider.getString(R.string.acc_info_manage_subscription_label, storeName)
    }

    fun getFullName(): LiveData<String> = fullName
    fun getEmail(): LiveData<String> = email
    fun getSubscriptionStatus(): LiveData<String> = subscriptionStatus
    fun getManageSubscriptionLabel(): LiveData<String> = manageSubscriptionLabel


    @Suppress("UNCHECKED_CAST")
    class Factory(private val userManager: UserManager, private val resourceProvider: ResourceProvider) :
        ViewModelProvider.NewInstanceFactory() {
        /**
         * modelClass is ignored and an AccountInfoViewModel is always returned, so the cast to T
         * is unchecked.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return AccountInfoViewModel(userManager, resourceProvider) as T
        }
    }
}
