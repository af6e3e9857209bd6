/*
 * Builds the settings screen from an XML preference resource and keeps its entries in step with
 * account, language, download and storage state. onCreatePreferences looks up the preferences, and
 * onActivityCreated then creates the view models and themed context before subscribing in
 * observeViewModels. Once subscribed, login changes toggle the account entries, preference models
 * rebuild the help category and download lists redraw the memory chart. Clicks arrive in
 * onPreferenceTreeClick, which routes by key to view-model calls, dialogs, custom tabs or the
 * entitlement screen, whose result returns through onActivityResult under request code 100. The
 * shared-preference listener is active only between onResume and onPause, and a language change
 * restarts the whole process.
 */
package com.peltador.tv.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import app.account.UserManager
import app.core.BuildUtils
import app.core.Language
import app.core.LocaleManager
import app.core.StorageInfo
import app.core2.AppPreferences
import app.core2.DialogFactory
import app.download.DownloadRepository
import app.download.model.VideoData
import app.factory.ViewModelFactory
import logging.Logger2
import app.util.ActionMenu
import com.peltador.tv.R
import com.peltador.tv.ui.account.EntitlementActivity
import com.peltador.tv.ui.home.HomeActivity
import com.peltador.tv.ui.splash.SplashActivity
import com.peltador.tv.ui.widget.LinearChart
import com.peltador.tv.ui.widget.preferences.ChartPreference
import com.peltador.tv.ui.widget.preferences.ConfirmDialogPreference
import kotlin.system.exitProcess
import settings.PreferenceModel
import settings.SettingsViewModel
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog

/**
 * Acts as the listener for DialogFactory dialogs and for shared-preference changes, besides
 * hosting the preference hierarchy.
 */
class SettingsFragment : PreferenceFragmentCompat(), DialogFactory.DialogListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Context for preferences built at runtime in the help category; assigned in
     * onActivityCreated, so the observers that use it are registered only after that point.
     */
    private lateinit var contextThemeWrapper: ContextThemeWrapper
    /**
     * Obtained through requireActivity(), so this instance is shared with the hosting activity; it
     * supplies the download lists and handles logout and account navigation.
     */
    private lateinit var settingsViewModel: DownloadsViewModel
    private lateinit var appConfigViewModel: SettingsViewModel

    private lateinit var customTabsIntent: CustomTabsIntent

    private lateinit var rootPreferences: PreferenceScreen

    /**
     * These three are resolved with safe casts, so a missing preference or one of another type
     * leaves the field null and its updates are skipped.
     */
    private var qualityPreference: ListPreference? = null
    private var memoryChartPreference: ChartPreference? = null
    private var confirmDialogPreference: ConfirmDialogPreference? = null

    private lateinit var globalCcPreference: Preference
    private lateinit var signInPreference: Preference
    private lateinit var languagePreference: Preference

    private lateinit var accountInfoPreference: Preference
    private lateinit var changePasswordPreference: Preference
    private lateinit var changeEmailPreference: Preference

    private lateinit var languageCategory: PreferenceCategory
    private lateinit var helpCategory: PreferenceCategory

    private lateinit var appVersionPreference: Preference

    /**
     * The lookups below use !!, so any key missing from root_preferences throws while the screen
     * is being created.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.root_preferences)

        rootPreferences =
            findPreference(getString(R.string.preference_key_root_preferences))!!
        globalCcPreference = findPreference(getString(R.string.pref_key_global_cc))!!
        signInPreference = findPreference(getString(R.string.pref_key_sign_in_out))!!
        languagePreference = findPreference(getString(R.string.pref_key_language))!!

        languageCategory =
            findPreference(getString(R.string.preference_key_language_category))!!

        accountInfoPreference = findPreference(getString(R.string.pref_key_account_info))!!
        changePasswordPreference = findPreference(getString(R.string.pref_key_change_password))!!

        helpCategory =
            findPreference(getString(R.string.preference_key_help_category))!!

        appVersionPreference = findPreference(getString(R.string.pref_key_version))!!
        appVersionPreference.summary = getString(R.string.app_version_summary, "2.0.41", 471)

        changeEmailPreference = findPreference(getString(R.string.pref_key_change_email))!!

        qualityPreference =
            (findPreference<Preference>(getString(R.string.preference_key_download_quality)) as? ListPreference)
        memoryChartPreference =
            (findPreference<Preference>(getString(R.string.preference_key_memory_chart)) as? ChartPreference)
        confirmDialogPreference =
            (findPreference<Preference>(getString(R.string.preference_key_confirmation_dialog)) as? ConfirmDialogPreference)

        // With the UK language code active, the whole language category is removed from the root
        // screen; languagePreference is still found and updated but not shown.
        if (LocaleManager.getLanguage() == Language.UK.code) {
            rootPreferences.removePreference(languageCategory)
        }

        (globalCcPreference as CheckBoxPreference).isChecked = AppPreferences.INSTANCE.isGlobalCcEnabled
    }

    /**
     * The key is ignored, so every result reported to this listener opens the same fixed web
     * address through ActionMenu.
     */
    override fun onDialogResult(key: String?) {
        ActionMenu.openUrl(requireContext(), "https://play.google.com/store/apps/details?id=com.peltador.tv")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Resolves the theme's actionModeStyle and wraps the context with that style for
        // runtime-created preferences.
        contextThemeWrapper = createThemedWrapper(requireContext())
        customTabsIntent = CustomTabsIntent.Builder()
            .setToolbarColor(ResourcesCompat.getColor(resources, R.color.colorDarkGrey, requireContext().theme))
            .build()

        // Scoped to this fragment, unlike settingsViewModel, which is scoped to the activity.
        appConfigViewModel =
            ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(SettingsViewModel::class.java)

        val userManager = UserManager.INSTANCE

        settingsViewModel = ViewModelProviders.of(
            requireActivity(),
            DownloadsViewModel.DownloadsViewModelFactory(userManager, DownloadRepository)
        ).get(DownloadsViewModel::class.java)

        // Sets the initial state from the current LiveData value before the observer is attached;
        // a null value is treated as logged out.
        updateSignInState(userManager.getLoggedInLive().value)

        updateLanguageSummary()

        // On older platforms this skips both the summary update and the setDownloadQuality call at
        // this point.
        if (BuildUtils.isLollipopOrLater) {
            updateQualitySummary()
        }

        observeViewModels()
    }

    /**
     * Request code 100 matches the entitlement launch in onPreferenceTreeClick, and every other
     * code goes to super. Only result 200 with subcode 201 shows the account-required dialog; a
     * missing extra defaults to 0, so no dialog appears.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.log("requestCode=[$requestCode], resultCode=[$resultCode], data=[$data]")

        if (requestCode == 100) {
            when (resultCode) {
                200 -> {
                    val errorCode = data?.getIntExtra(EntitlementActivity.getErrorSubcodeKey(), 0)
                    if (errorCode != null && errorCode == 201) {
                        DialogFactory.newInstance(
                            message = getString(R.string.account_required),
                            negativeLabel = getString(R.string.close),
                            positiveLabel = getString(R.string.dialog_positive_button)
                        ).show(childFragmentManager, "")
                    }
                }
                else -> { }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        // Unregistering here and registering in onResume means quality changes made while the
        // fragment is paused are not reported to onSharedPreferenceChanged.
        preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // getString needs an attached fragment, so callbacks that arrive after detachment are
        // dropped.
        context ?: return
        if (key == getString(R.string.preference_key_download_quality)) {
            updateQualitySummary()
        }
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // No dialog is shown directly for this type; instead a click listener is installed on
        // confirmDialogPreference that builds the dialog each time it fires.
        if (preference is ConfirmDialogPreference) {
            // Clicking the confirm preference offers to open or delete the downloads
            confirmDialogPreference?.setOnPreferenceClickListener {
                // A null pending list counts as 0, and the count fills the negative button label,
                // for example "3" for three pending items.
                val itemCount = settingsViewModel.pendingDownloadsView.value?.size ?: 0
                val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                val dialog = builder.setCancelable(true)
                        .setPositiveButton(R.string.delete_downloads_manage, null)
                        .setNegativeButton(getString(R.string.delete_n_items, itemCount.toString()), null)
                        .setNeutralButton(R.string.delete_downloads_cancel, null)
                        .create()

                // The buttons are created with null listeners and given real ones here because
                // getButton returns views only once the dialog is shown; these direct listeners do
                // not auto-dismiss, hence the explicit dismiss calls.
                dialog.setOnShowListener {
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        // FLAG_ACTIVITY_CLEAR_TOP lets an existing HomeActivity in the task be
                        // reused with the activities above it cleared, opening on the downloads
                        // destination.
                        requireActivity().startActivity(
                            HomeActivity.Companion.buildIntent(requireContext(), R.id.navigation_downloads)
                                .also { it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
                        )

                        dialog.dismiss()
                    }
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                        settingsViewModel.removeAllDownloads()
                        dialog.dismiss()
                    }
                }
                dialog.show()
                // Returning false leaves the click unconsumed.
                false
            }
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        // Every matched key sets b and returns true; unmatched keys, including a null preference,
        // fall through to super.
        var b = false
        when (preference?.key) {
            getString(R.string.pref_key_global_cc) -> {
                // Copies the checkbox's current state into AppPreferences, the same store
                // onCreatePreferences reads when the screen is built.
                AppPreferences.INSTANCE.isGlobalCcEnabled = (preference as CheckBoxPreference).isChecked
                b = true
            }

            getString(R.string.pref_key_sign_in_out) -> {
                // Only a LiveData value of true triggers logout; null or false opens the
                // entitlement screen with request code 100, which onActivityResult handles.
                if (UserManager.INSTANCE.getLoggedInLive().value == true) {
                    settingsViewModel.requestLogout()
                } else {
                    startActivityForResult(EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion, context, false, false, 2, null, null, 54, null), 100) // mask 54: all but the tab at defaults
                }
                b = true
            }

            getString(R.string.pref_key_account_info) -> {
                settingsViewModel.openAccountInfo()
                b = true
            }

            getString(R.string.pref_key_change_password) -> {
                settingsViewModel.openChangePassword()
                b = true
            }

            getString(R.string.pref_key_change_email) -> {
                settingsViewModel.openChangeEmail()
                b = true
            }

            getString(R.string.pref_key_language) -> {
                showLanguageDialog()
                b = true
            }

            getString(R.string.terms_of_use_key),
            getString(R.string.privacy_policy_key),
            getString(R.string.preference_key_support),
            getString(R.string.acorn_help_key),
            getString(R.string.preference_key_rate_app_google_play),
            getString(R.string.preference_key_acorn_tv_feedback) -> {
                // These keys belong to preferences built by createPreference, which store their
                // URL under EXTRA_LAUNCH_URL; without that extra nothing opens, yet the click
                // still counts as handled.
                val url = preference!!.extras.getString("EXTRA_LAUNCH_URL")
                if (url != null) {
                    customTabsIntent.launchUrl(context!!, Uri.parse(url))
                }
                b = true
            }

            getString(R.string.preference_key_rate_app) -> {
                // This key is the rate entry appended to the help category in observeViewModels.
                settingsViewModel.openOptOut()
                b = true
            }
        }
        return if (b) true else super.onPreferenceTreeClick(preference)
    }

    private fun observeViewModels() {
        // All three observers are tied to viewLifecycleOwner, so they stop when the fragment's
        // view is destroyed.
        UserManager.INSTANCE.getLoggedInLive().observe(viewLifecycleOwner, { isLoggedIn -> updateSignInState(isLoggedIn) })

        appConfigViewModel.getPreferenceModels().observe(viewLifecycleOwner, { prefModels ->
            Logger2.log("prefModels = $prefModels")

            // Clearing first keeps repeated emissions from duplicating entries.
            helpCategory.removeAll()
            prefModels?.forEach {
                helpCategory.addPreference(createPreference(contextThemeWrapper, it))
            }

            helpCategory.addPreference(Preference(contextThemeWrapper).also {
                it.title = getString(R.string.rate_acorn)
                it.key = getString(R.string.preference_key_rate_app)
            })
            // Because the rate entry is always appended, the count is at least one here, so the
            // category ends up visible.
            helpCategory.isVisible = helpCategory.preferenceCount > 0
        })

        settingsViewModel.downloadsView.observe(viewLifecycleOwner, { updateMemoryChart(it) })
    }

    /**
     * Each slice is a fraction of total memory. With 20000 MB used, 1500 MB of downloads, 12000 MB
     * free and 32000 MB total, the slices are 18500/32000 ≈ 0.578 for other data, 1500/32000 ≈
     * 0.047 for this app and 12000/32000 = 0.375 free.
     */
    private fun updateMemoryChart(downloads: List<VideoData>) {
        val memoryInfo = StorageInfo.getMemoryInfo()
        val downloadedSizeInMb = downloads.fold(0L, { count, item -> count + item.getSizeInMb() })
        val otherUsedMb = memoryInfo.usedMemoryInMb - downloadedSizeInMb
        val otherFreeMb = memoryInfo.freeMemoryInMb
        val totalMb = memoryInfo.totalMemoryInMb

        memoryChartPreference?.setChartData(listOf(
            LinearChart.ChartItem(otherUsedMb.toDouble() / totalMb.toDouble(), getString(R.string.memory_chart_other), ContextCompat.getColor(requireContext(), R.color.colorBrightPurple)),
            LinearChart.ChartItem(downloadedSizeInMb.toDouble() / totalMb.toDouble(), getString(R.string.memory_chart_this_app), ContextCompat.getColor(requireContext(), R.color.colorBrightOrange)),
            LinearChart.ChartItem(otherFreeMb.toDouble() / totalMb.toDouble(), getString(R.string.memory_chart_free), ContextCompat.getColor(requireContext(), R.color.colorLuckyPoint))
        ))
    }

    /**
     * The summary shows the selected entry's label, and the stored value is parsed as an Int for
     * the view model; a null preference or value sends 0.
     */
    private fun updateQualitySummary() {
        if (qualityPreference != null) {
            qualityPreference?.summary = getString(
                R.string.n_quality,
                qualityPreference?.entry
            )
        }

        settingsViewModel.setDownloadQuality(qualityPreference?.value?.toInt() ?: 0)
    }

    private fun updateLanguageSummary() {
        // With no activity the suffix is empty; the Spanish code gets the Spanish label, and any
        // other code gets the English label.
        val language = if (activity != null) {
            when {
                LocaleManager.getLanguage() == Language.ES.code -> {
                    " ( " + getString(R.string.language_es_ES) + " )"
                }
                else -> {
                    " ( " + getString(R.string.language_en_UK) + " )"
                }
            }
        } else {
            ""
        }
        languagePreference.summary = getString(R.string.language) + language
    }

    /**
     * Typed Any? and compared with == true, so only a Boolean true counts as logged in, and null
     * shows the login state.
     */
    private fun updateSignInState(isLoggedIn: Any?) {
        if (isLoggedIn == true) {
            signInPreference.setTitle(R.string.logout)
            signInPreference.setSummary(R.string.preference_summary_logout)
        } else {
            signInPreference.setTitle(R.string.login)
            signInPreference.setSummary(R.string.preference_summary_login)
        }

        // The three account entries are shown only while logged in.
        accountInfoPreference.isVisible = isLoggedIn == true
        changePasswordPreference.isVisible = isLoggedIn == true
        changeEmailPreference.isVisible = isLoggedIn == true
    }

    private fun createPreference(contextThemeWrapper: ContextThemeWrapper, pref: PreferenceModel): Preference {
        return Preference(contextThemeWrapper).also {
            it.title = getString(pref.titleResId)
            it.key = getString(pref.keyResId)
            it.extras.putString("EXTRA_LAUNCH_URL", pref.url)
        }
    }

    private fun createThemedWrapper(context: Context): ContextThemeWrapper {
        val attrsa = TypedValue()
        context.theme.resolveAttribute(R.attr.actionModeStyle, attrsa, true)
        return ContextThemeWrapper(context, attrsa.resourceId)
    }

    private fun showLanguageDialog() {
        val languages: Array<out CharSequence> = resources.getStringArray(R.array.supported_languages)
        val languageCodes: Array<out String> = resources.getStringArray(R.array.supported_language_codes)
        // The label and code arrays are used as parallel lists; if the current code is not listed,
        // indexOfFirst gives -1 and no item is preselected.
        val selectedLanguageCode = languageCodes.indexOfFirst { language -> language == LocaleManager.getLanguage() }
        AppCompatAlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.select_language))
            .setSingleChoiceItems(languages, selectedLanguageCode, null)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                val pos = (dialog as AppCompatAlertDialog).listView.checkedItemPosition
                // A negative position means nothing is checked, so OK then changes nothing.
                if (pos >= 0) {
                    var code = languageCodes[pos]
                    changeLanguage(code)
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> }
            .create()
            .show()
    }

    private fun changeLanguage(language: String) {
        activity?.let {
            // Compares against the language stored in AppPreferences; choosing the current one
            // neither changes the locale nor restarts.
            if (language != AppPreferences.INSTANCE.getLanguage()) {
                LocaleManager.setLanguage(it, language)
                restartApp()
            }
        }
    }

    private fun restartApp() {
        // CLEAR_TASK with NEW_TASK starts SplashActivity in a fresh task, and exitProcess then
        // ends this process so the app starts again under the new locale.
        startActivity(Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        exitProcess(0)
    }

    companion object {
        /**
         * Attaches an empty arguments bundle; nothing in this class reads it.
         */
        fun newInstance(): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
