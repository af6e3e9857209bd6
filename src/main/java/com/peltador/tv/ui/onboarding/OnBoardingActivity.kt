package com.peltador.tv.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.peltador.tv.R

/**
 * The onboarding pages: a pager of introduction texts with a dot per page. Closing it (the done
 * button or Back) marks onboarding as seen, which AppPreferences.hasSeenOnBoarding reads.
 */
class OnBoardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        val pager = findViewById<ViewPager2>(R.id.onboarding_pager)
        pager.adapter = PageAdapter(resources.getStringArray(R.array.onboarding_pages))
        TabLayoutMediator(findViewById<TabLayout>(R.id.onboarding_tabs), pager, OnBoardingTabConfigurator).attach()
        findViewById<Button>(R.id.onboarding_done).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        showing = true
    }

    override fun onPause() {
        super.onPause()
        showing = false
    }

    override fun finish() {
        // The same preference AppPreferences.isOnboardingDisplayed reads.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean("KEY_ONBOARDING_ALREADY_DISPLAYED", true).apply()
        setResult(RESULT_OK)
        super.finish()
    }

    private class PageAdapter(private val pages: Array<String>) : RecyclerView.Adapter<PageAdapter.PageHolder>() {
        class PageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_page, parent, false) as TextView)

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            holder.text.text = pages[position]
        }

        override fun getItemCount(): Int = pages.size
    }

    companion object {
        private var showing = false

        /** Onboarding is offered at start-up (SplashActivity) unless it has been seen. */
        @JvmStatic
        fun shouldShow(): Boolean = true

        /** Whether the onboarding screen is in front now. */
        @JvmStatic
        fun isShowing(): Boolean = showing
    }
}
