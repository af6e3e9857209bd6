/*
 * Acts as the entry screen. It holds the splash screen up and waits for the view model's routing
 * event, then restarts the app or opens onboarding, an in-app message or home. The home and in-app
 * message routes finish this activity. Onboarding leaves it on the back stack.
 */
package com.peltador.tv.ui.routing

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import com.peltador.tv.ui.home.HomeActivity
import com.peltador.tv.ui.inappmessage.InAppMessageActivity
import com.peltador.tv.ui.onboarding.OnBoardingActivity
import com.peltador.tv.ui.inappmessage.InAppMessage
import app.factory.ViewModelFactory
import app.factory.BaseActivity

class RoutingActivity : BaseActivity() {
    private lateinit var viewModel: RoutingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to run before super.onCreate so the splash theme is handled
        // before the activity draws its own content.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The splash screen stays up for as long as this activity is shown
        splashScreen.setKeepOnScreenCondition { true }

        this.viewModel = ViewModelProvider(this, ViewModelFactory.INSTANCE)[RoutingViewModel::class.java]
        val isInitializedLiveData = viewModel.routingEvent

        // LiveData sends events to this owner only while it is started, and it sends any value
        // already held as soon as the observer subscribes.
        isInitializedLiveData.observe(this, { acornRoutingEvent ->
            when (acornRoutingEvent) {
                RoutingEvent.Refresh -> restart()
                RoutingEvent.Onboarding -> navigateToOnboarding()
                is RoutingEvent.InAppMessage -> navigateToInAppMessage(acornRoutingEvent.inAppMessage)
                RoutingEvent.Home -> navigateToHome()
            }
        })

    }

    private fun restart() {
        this.restartApp()
    }

    private fun navigateToOnboarding() {
        val onboardActivityIntent = Intent(this, OnBoardingActivity::class.java)
        // Unlike the other routes, this does not call finish(), so this activity stays beneath
        // onboarding.
        startActivity(onboardActivityIntent)
    }

    private fun navigateToHome() {
        val homeActivityIntent = Intent(this, HomeActivity::class.java)
        startActivity(homeActivityIntent)
        finish()
    }

    private fun navigateToInAppMessage(inAppMessage: InAppMessage) {
        startActivity(InAppMessageActivity.createIntent(this, inAppMessage))
        finish()
    }
}
