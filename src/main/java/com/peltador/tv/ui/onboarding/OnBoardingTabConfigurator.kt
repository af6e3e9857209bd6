/*
 * Gives a TabLayoutMediator a tab configuration step that leaves every tab unchanged.
 */
package com.peltador.tv.ui.onboarding

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal object OnBoardingTabConfigurator : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // no-op
    }
}
