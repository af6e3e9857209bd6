package app.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core2.TimerLiveData
import java.util.concurrent.TimeUnit

/**
 * The splash screen's timer: navigateToHome emits once the screen has been shown (observed) for
 * [delay] milliseconds.
 */
class SplashViewModel(delay: Long) : ViewModel() {
    val navigateToHome: LiveData<Void> = TimerLiveData(delay, TimeUnit.MILLISECONDS)
}
