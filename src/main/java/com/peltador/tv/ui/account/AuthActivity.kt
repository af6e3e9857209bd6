/*
 * Runs a two-page sign-up and sign-in screen built from a ViewPager and a TabLayout that follow
 * each other, and keeps two price strings from the launching intent for callers to read. Selecting
 * a tab writes the choice into the sign-up view model and tracks an analytics event. Observers on
 * both view models turn success into a toast, a result code and finish, and turn errors into a
 * shown message. The view models are assigned before setupTabs adds the tabs, because tab
 * selection reads signUpViewModel.
 */
package com.peltador.tv.ui.account

import analytics.AuthEvent
import app.analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.account.LoginViewModel as SignInViewModel
import app.account.SignUpViewModel
import app.core.AnalyticsManager
import app.factory.BaseActivity
import app.factory.ViewModelFactory
import com.peltador.tv.R
import com.google.android.material.tabs.TabLayout
import extensions.showToast
import com.peltador.tv.ui.iab.IabActivity
import logging.Logger2 as Logger

class AuthActivity : BaseActivity() {
    companion object {
        /**
         * The key is built from Class.toString(), so it begins with "class " and the qualified
         * name, and readers of the result must use this constant rather than a literal.
         */
        val EXTRA_SUBSCRIPTION_TYPE = AuthActivity::class.java.toString() + ".EXTRA_SUBSCRIPTION_TYPE"

        /**
         * A defaultTab of 1 opens sign in, and any other value opens sign up. The prices pass
         * through unchanged as strings.
         */
        fun createIntent(context: Context, defaultTab: Int, monthlyPrice: String, annualPrice: String): Intent {
            return Intent(context, AuthActivity::class.java).apply {
                putExtra("EXTRA_DEFAULT_TAB", defaultTab)
                putExtra("EXTRA_MONTHLY_PRICE", monthlyPrice)
                putExtra("EXTRA_ANNUAL_PRICE", annualPrice)
            }
        }
    }

    private lateinit var monthlyPrice : String
    private lateinit var annualPrice : String

    /**
     * Calling either accessor before onCreate assigns the field throws
     * UninitializedPropertyAccessException.
     */
    fun getMonthlyPrice(): String = monthlyPrice
    fun getAnnualPrice(): String = annualPrice

    private lateinit var signInViewModel: SignInViewModel
    private lateinit var signUpViewModel: SignUpViewModel

    private lateinit var sectionsPagerAdapter: SectionsPagerAdapter

    /**
     * Position 0 is sign up and position 1 is sign in. The index checks in onTabSelected and
     * onCreate depend on this same order.
     */
    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                getString(R.string.title_sign_up)
            } else {
                getString(R.string.title_sign_in)
            }
        }
        override fun getItem(position: Int): Fragment {
            return if (position == 0) SignUpFragment.newInstance() else SignInFragment.newInstance()
        }

        override fun getCount(): Int = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra becomes an empty string, so both lateinit fields are always set.
        monthlyPrice = intent.getStringExtra("EXTRA_MONTHLY_PRICE") ?: ""
        annualPrice = intent.getStringExtra("EXTRA_ANNUAL_PRICE") ?: ""
        sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        val viewPager  = findViewById<ViewPager>(R.id.container)
        viewPager.adapter = sectionsPagerAdapter
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // One listener moves the tabs when the pager is swiped, and the other moves the pager when
        // a tab is tapped.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabs))
        tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(viewPager))
        tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val isSignUp = tab.position == 0
                    // The LiveData from signUpTabSelected gets true for the sign-up tab and false
                    // for the sign-in tab.
                    signUpViewModel.signUpTabSelected().value = isSignUp
                    if(isSignUp) {
                        trackEvent(AuthEvent.SIGN_UP)
                    } else {
                        trackEvent(AuthEvent.SIGN_IN)
                    }
                }
            }

        })

        signInViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(SignInViewModel::class.java)
        signUpViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(SignUpViewModel::class.java)
        observeViewModels()

        setupTabs()

        // This runs only on first creation. After recreation the pager keeps its restored page.
        if (savedInstanceState == null) {
            // An extra of 1 gives index 1, which is sign in. An extra of 0, 2 or none gives index
            // 0, which is sign up.
            val startTabIndex = if (intent.getIntExtra("EXTRA_DEFAULT_TAB", 0) == 1) 1 else 0
            viewPager.currentItem = startTabIndex
        }
    }

    private fun setupTabs() {
        val tabs = findViewById<TabLayout>(R.id.tabs)
        // One tab is added per adapter page, two here, each titled by getPageTitle.
        for (i in 0 until sectionsPagerAdapter.count) {
            tabs.addTab(tabs.newTab().setText(sectionsPagerAdapter.getPageTitle(i)))
        }
    }

    private fun observeViewModels() {
        signInViewModel.navigationEvent.observe(this, Observer<Void?> {
            val msg = getString(R.string.success_login)
            showToast(msg)
            // A successful login ends the screen with result code 300 and no data intent.
            setResult(300)
            finish()
        })
        signInViewModel.loginErrorMessage.observe(this, Observer<String> { error: String? ->
            if (error != null) showLoginError(error)
        })
        signUpViewModel.signUpErrorMessage.observe(this, Observer{ error: String? ->
            if (error != null) showSignUpError(error)
        })
        // A null value is ignored. Any non-null value finishes the screen with a result code and
        // the subscription type extra.
        signUpViewModel.currentUser.observe(this, Observer<Boolean> { signUpSuccess ->
            if (signUpSuccess != null) {
                val msg = getString(R.string.success_sign_up)
                showToast(msg)
                val intent =
                    Intent().putExtra(EXTRA_SUBSCRIPTION_TYPE, IabActivity.SUBSCRIPTION_NONE_TYPE)
                // Active membership picks 100, otherwise 200; no plan is chosen here, so the
                // subscription type extra is SUBSCRIPTION_NONE_TYPE.
                setResult(if (signUpSuccess) 100 else 200, intent)
                finish()
            }
        })
    }

    private fun showSignUpError(error: String) {
        Logger.log("sign up error")
        showError(error)
    }

    private fun showLoginError(error: String) {
        Logger.log("login error")
        showError(error)
    }

    private fun trackEvent(event: Analytics.AnalyticsEvent) {
        AnalyticsManager.trackEvent(event)
    }

    override fun onBackPressed() {
        // While signUpSuccessEvent holds true, back presses are swallowed. A null or false value
        // lets the default behavior run.
        if (signUpViewModel.signUpSuccessEvent.value != true) {
            super.onBackPressed()
        }
    }
}
