/*
 * Runs an entitlement check for the current user and reports the result through four one-shot
 * events: loaded, invalid membership, invalid session and error message. fetchEntitlement reads
 * the user resource already held by UserManager, so a user must be stored there before this
 * ViewModel is built, because init runs the check at once. The reactive chain either checks the
 * streaming limit or loads a user and checks membership, depending on streamingCheckEnabled. Every
 * failure goes to onEntitlementError, which turns the exception type into the matching event.
 * Subscriptions are kept in a DisposableManager and cleared in onCleared.
 */
package com.peltador.tv.ui.account

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import c.a.a_2
import com.peltador.tv.schedulers.SchedulerProvider
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.InvalidSessionException
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.UserInvalidMembershipException
import com.peltador.tv.ui.common.UserStreamExceededException
import com.peltador.tv.utils.UserUtils
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.User

import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException

import retrofit2.HttpException

/**
 * ViewModel that checks the user's entitlement and publishes the outcome of the check
 */
class EntitlementViewModel(private val userManager: UserManager,
                           private val dataRepository: DataRepository,
                           private val schedulerProvider: SchedulerProvider,
                           private val streamingCheckEnabled: Boolean)
    : ViewModel() {

    private val entitlementLoaded = SingleLiveEvent<Void>()
    private val invalidMembershipEvent = SingleLiveEvent<Int>()
    private val sessionInvalidEvent = SingleLiveEvent<Void>()
    private val errorMessage = SingleLiveEvent<String>()
    private val disposables = DisposableManager()
    /**
     * Holds the id from the latest fetchEntitlement call, so that the invalid membership event can
     * carry it back to observers. The default of -1 is used when the check starts from init.
     */
    private var entitlementId: Int = -1

    init {
        // Because the check starts during construction, an empty user resource makes the
        // constructor itself throw InvalidSessionException.
        fetchEntitlement()
    }

    fun fetchEntitlement(entitlementId: Int = -1, useCachedUser: Boolean = false) {
        this.entitlementId = entitlementId
        // If there is no current value, the InvalidSessionException is thrown straight to the
        // caller. It is not delivered through onEntitlementError, so no event fires.
        val userResource = userManager.observeUser().value as Resource<User>? ?: throw InvalidSessionException()

        val entitlementDisposable = Observable.just(userResource)
                .flatMap { user ->
                    if (streamingCheckEnabled) {
                        dataRepository.checkStreaming(UserUtils.getSessionId(user))
                                .doOnError { error ->
                                    (error as? HttpException)?.code()?.equals(401)
                                    // Every error from the streaming check ends in this exception.
                                    // Because it is thrown inside doOnError, RxJava delivers it
                                    // together with the original error in a CompositeException,
                                    // and the new exception is the last entry.
                                    throw UserInvalidMembershipException()
                                }
                                .filter {
                                    // The filter passes every response through and is used only to
                                    // fail the stream. A response with exceeded == true ends the
                                    // check with UserStreamExceededException, which falls to the
                                    // generic error branch.
                                    if (it?.streaming?.exceeded == true) {
                                        throw UserStreamExceededException()
                                    }
                                    true
                                }
                    } else {
                        // Wraps the flag in an Observable so that either branch can be a stream:
                        // true reuses the stored user, and false fetches a fresh one and saves it.
                        Observable.just(useCachedUser)
                                .flatMap {
                                    if (it) {
                                        // Use the user held by the resource.
                                        Observable.just(UserUtils.getUser(user))
                                    } else {
                                        // Fetch the user from the repository and hand it to the user manager.
                                        dataRepository.getUser(UserUtils.getSessionId(user))
                                                .doOnNext { userManager.saveUser(it) }
                                                .doOnError { error ->
                                                    val code = (error as? HttpException)?.code()
                                                    code == 401 || code == 404
                                                    // As at the streaming branch, this throw reaches
                                                    // onEntitlementError wrapped with the original error
                                                    // in a CompositeException.
                                                    throw InvalidSessionException()
                                                }
                                    }
                                }
                                .filter {
                                    // Users without a valid membership fail here. Any other user
                                    // passes on, and the subscriber then emits entitlementLoaded.
                                    if (!UserUtils.hasValidMembership(it)) {
                                        throw UserInvalidMembershipException()
                                    }
                                    true
                                }
                    }
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Entitlement was loaded successfully.
                    entitlementLoaded.call()
                }, this::onEntitlementError)
        // Tracking the subscription lets onCleared dispose of a check that is still running. Each
        // call adds one more subscription.
        disposables.add(entitlementDisposable)
    }

    private fun onEntitlementError(error: Throwable) {
        when (error) {
            is InvalidSessionException -> {
                // Clear the session and notify observers.
                userManager.clearSession()
                sessionInvalidEvent.call()
            }

            is UserInvalidMembershipException -> {
                // The user doesn't have a valid membership.
                invalidMembershipEvent.value = entitlementId
            }
            is CompositeException -> {
                // When there are nested errors, handle the last one.
                onEntitlementError(error.exceptions.last())
            }
            else -> {
                // Log the error and publish its message.
                a_2.b(error)
                // postValue is used here, while the membership branch sets value directly.
                errorMessage.postValue(error.message)
            }
        }
    }

    fun observeEntitlementLoaded(): LiveData<Void> {
        return entitlementLoaded
    }

    fun observeInvalidMembership(): LiveData<Int> {
        return invalidMembershipEvent
    }

    fun observeSessionInvalid(): LiveData<Void> {
        return sessionInvalidEvent
    }

    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Passes the constructor arguments through so that ViewModelProvider can build the ViewModel.
     * The unchecked cast assumes EntitlementViewModel is the class requested.
     */
    class EntitlementViewModelFactory(private val userManager: UserManager,
                                      private val dataRepository: DataRepository,
                                      private val schedulerProvider: SchedulerProvider,
                                      private val streamingCheckEnabled: Boolean)
        : ViewModelProvider.NewInstanceFactory() {

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            //noinspection unchecked
            return EntitlementViewModel(userManager, dataRepository, schedulerProvider, streamingCheckEnabled) as T
        }
    }
}
