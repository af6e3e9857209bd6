/*
 * Shows a two-plan subscription paywall, with the monthly plan in the left panel and the annual
 * plan in the right, starts the purchase of the chosen plan, and returns custom result codes to
 * the caller. onCreate inflates the binding, obtains PurchaseViewModel and BaseRow, applies the
 * preselected type from the intent, attaches all observers, and loads subscriptions only on first
 * creation. The billing LiveData observers fill prices, compute the annual discount, flip the
 * switcher and finish with error or cancel codes. A combined stream of the purchase-enabled flag
 * and the current selection picks the trial or no-trial wording and highlights the selected panel.
 */
package com.peltador.tv.ui.iab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProviders
import app.factory.BaseActivity
import app.factory.ViewModelFactory
import app.purchase.viewmodel.PurchaseViewModel
import com.peltador.tv.R
import app.binding.SwitcherBarrierBinding
import paywall.BaseRow
import app.core2.combineLatest2
import java.util.Calendar

class IabActivity : BaseActivity() {

    /**
     * Assigned in onCreate before observeViewModels runs; every observer reads panels and labels
     * through it.
     */
    private lateinit var binding: SwitcherBarrierBinding
    private lateinit var paywallSubscriptionsViewModel: BaseRow
    private lateinit var billingViewModel: PurchaseViewModel
    /**
     * Stays empty when the intent has no group extra, and is passed as is to loadSubscriptions.
     */
    private var purchaseGroupName = ""

    private val storeName: String = "Play Market"

    /**
     * The caller receives RESULT_CODE_ERROR and finds the message under the key returned by
     * getErrorExtraKey.
     */
    private fun finishWithError(message: String) {
        val intent = Intent().putExtra(errorExtraKey, message)
        finishWithResult(RESULT_CODE_ERROR, intent)
    }

    private fun finishCancelled() {
        finishWithResult(RESULT_CODE_CANCELLED, Intent())
    }

    /**
     * setResult must come before finish for the result to reach the caller;
     * overridePendingTransition(0, 0) after finish suppresses the exit animation.
     */
    private fun finishWithResult(code: Int, data: Intent) {
        setResult(code, data)
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * selectedSubscription holds a (type, subscription) pair; a click does nothing while there is
     * no pair or its subscription is null.
     */
    private fun onButtonClicked() {
        val pair = paywallSubscriptionsViewModel.selectedSubscription.value
        val subscription = pair?.second ?: return
        billingViewModel.purchaseSubscription(this, subscription)
    }

    /**
     * Left and right panels swap state: a divider uses GONE so it frees its space, while
     * dividerTop and dividerBottom use INVISIBLE so the layout keeps its size;
     * applyMonthlySelection is the exact mirror and must be changed with it.
     */
    private fun applyAnnualSelection() {

        binding.leftPanel.divider.visibility = View.GONE
        binding.rightPanel.divider.visibility = View.VISIBLE

        (binding.leftPanel.root as Checkable).isChecked = false
        (binding.rightPanel.root as Checkable).isChecked = true

        binding.dividerBottom.visibility = View.VISIBLE
        binding.dividerTop.visibility = View.INVISIBLE
    }

    private fun applyMonthlySelection() {

        binding.leftPanel.divider.visibility = View.VISIBLE
        binding.rightPanel.divider.visibility = View.GONE

        (binding.leftPanel.root as Checkable).isChecked = true
        (binding.rightPanel.root as Checkable).isChecked = false

        binding.dividerBottom.visibility = View.INVISIBLE
        binding.dividerTop.visibility = View.VISIBLE
    }

    /**
     * Requires binding and both view models to be assigned first; all observers are bound to this
     * activity's lifecycle.
     */
    private fun observeViewModels() {

        // Child 0 stays shown until the first subscriptions emission switches to child 1; the
        // owned observer below can switch it again.
        binding.switcher.displayedChild = 0

        billingViewModel.subscriptions.observe(
            this
        ) {
            binding.switcher.displayedChild = 1
        }

        // Hands the list to BaseRow so that selectedSubscription can resolve to an actual
        // subscription.
        billingViewModel.subscriptions.observe(this) { subscriptions ->
            paywallSubscriptionsViewModel.setSubscriptions(subscriptions)
        }

        billingViewModel.subscriptions.observe(this) { subscriptions ->

            val left = binding.leftPanel

            val right = binding.rightPanel

            // Period 0 fills the monthly left panel and period 1 the annual right panel; if a
            // period is absent, that panel's price text is set to empty.
            val left2 = subscriptions.firstOrNull { it.period == 0 }

            val right2 = subscriptions.firstOrNull { it.period == 1 }

            val leftPrice = left2?.price
            val rightPrice = right2?.price

            // Percentage saved by the annual plan compared to twelve monthly payments
            val discount = if (leftPrice != null && rightPrice != null) {
                // Example: monthly 5.0 and annual 30.0 give 60.0 for twelve months, then 100 - 100
                // * (30.0 / 60.0) = 50.0, shown as "50%".
                val yearlyForMonthlyPlan = leftPrice * 12
                100 - 100 * (rightPrice / yearlyForMonthlyPlan)
            } else {
                // If either plan is missing, the annual panel shows "0%".
                0.0
            }

            left.durationText.text = left2?.priceText ?: ""
            right.durationText.text = right2?.priceText ?: ""

            // toInt truncates, so 16.67 becomes "16%".
            right.statusText.text = getString(
                R.string.subscription_duration_special,
                "${discount.toInt()}%"
            )
        }

        // The optional first element is shown with showError, then the screen always closes with
        // the second element as its error message.
        billingViewModel.errorEvents.observe(
            this
        ) { pairCarrier ->
            val errorMessage = pairCarrier.second

            pairCarrier.first?.let { showError(it) }

            finishWithError(errorMessage)
        }

        // This flag is treated below as whether a trial applies.
        val purchaseEnabledSource = billingViewModel.purchaseEnabled

        val selectedSubscriptionSource =
            paywallSubscriptionsViewModel.selectedSubscription

        // Pairs the trial flag with the currently selected (type, subscription) pair
        val mergedLiveData = combineLatest2(
            purchaseEnabledSource,
            selectedSubscriptionSource,
            { willHaveTrialEnabled, subscription -> willHaveTrialEnabled to subscription }
        )

        mergedLiveData.observe(
            this
        ) { mergedPair ->
            val hasTrial = mergedPair.first
            val selection = mergedPair.second

            // Stops when nothing is selected; the pair's first element is the selected type.
            val type = selection.second ?: return@observe
            val pairType = selection.first
            // Any type other than SUBSCRIPTION_TYPE_ANNUAL, including SUBSCRIPTION_NONE_TYPE,
            // highlights the monthly panel.
            val typeInt = pairType.toInt()
            val subscription = type

            // The end date is today plus trialDays; Calendar.add rolls over month and year
            // boundaries.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DAY_OF_MONTH, subscription.trialDays)

            // Calendar.MONTH is zero-based, hence the + 1; the date is formatted month/day/year
            // without zero padding.
            val trialEndDate = "${calendar.get(Calendar.MONTH) + 1}/" +
                    "${calendar.get(Calendar.DAY_OF_MONTH)}/" +
                    "${calendar.get(Calendar.YEAR)}"

            if (hasTrial) {
                binding.labelSecond.text = getString(R.string.subscription_price_notice)

                binding.labelFirst.text = getString(
                    R.string.subscription_trial_notice,
                    trialEndDate
                )

                // Legacy HTML mode renders any markup inside the string resource.
                binding.labelThird.text = HtmlCompat.fromHtml(
                    getString(R.string.subscription_annual_notice),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )

            } else {

                binding.labelSecond.text = getString(R.string.switcher_barrier_wont_be_applied)

                binding.labelFirst.text = getString(R.string.switcher_barrier_no_commitment)

                binding.labelThird.text = HtmlCompat.fromHtml(
                    getString(R.string.switcher_barrier_you_free_to_cancel),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }

            if (typeInt == SUBSCRIPTION_TYPE_ANNUAL) {
                applyAnnualSelection()
            } else {
                applyMonthlySelection()
            }
        }

        billingViewModel.purchaseInProgress.observe(this) {
            finishCancelled()
        }

        // A null message becomes an empty string before finishing with RESULT_CODE_ERROR.
        billingViewModel.syncing.observe(this) {
            finishWithError(it ?: "")
        }

        billingViewModel.owned.observe(this) {
            // Not owned shows child 1 and owned shows child 0; whichever observer emits last
            // decides the displayed child.
            binding.switcher.displayedChild = if (! it) {
                1
            }
            else {
                0
            }
        }

        billingViewModel.restoring.observe(this) {
            // labelFourth is visible only while restoring is true.
            binding.labelFourth.visibility = if (it) {
                View.VISIBLE
            }
            else {
                View.GONE
            }
        }
    }

    /**
     * No component setup happens here; both view models come from ViewModelProviders instead.
     */
    override fun createAppComponent() {
        // ignore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SwitcherBarrierBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // ViewModelProviders keeps this instance across configuration changes, so loaded data
        // survives recreation.
        billingViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(PurchaseViewModel::class.java)

        // Falls back to SUBSCRIPTION_NONE_TYPE (-1) when the extras or the key are absent.
        val preSelectedSubscriptionType =
            intent?.extras?.getInt(EXTRA_PRE_SELECTED_SUBSCRIPTION_TYPE, SUBSCRIPTION_NONE_TYPE)
                ?: SUBSCRIPTION_NONE_TYPE

        purchaseGroupName =
            intent?.extras?.getString(EXTRA_PURCHASE_GROUP_NAME).orEmpty()

        paywallSubscriptionsViewModel =
            ViewModelProviders.of(this).get(BaseRow::class.java)

        // The preselection is applied before the observers are attached.
        paywallSubscriptionsViewModel.selectType(preSelectedSubscriptionType)

        observeViewModels()

        // Skipped after recreation; the retained view model's LiveData redelivers its last values
        // to the new observers.
        if (savedInstanceState == null) {
            billingViewModel.loadSubscriptions(purchaseGroupName)
        }

        val left = binding.leftPanel
        val right = binding.rightPanel

        // The left panel hides its status and title, because the discount text is written only to
        // the right panel.
        left.statusText.visibility = View.INVISIBLE
        left.ratingText.text = getString(R.string.iab_subscription_rating_monthly)
        left.subtitleText.text = getString(R.string.iab_subscription_subtitle_monthly)
        left.titleText.visibility = View.INVISIBLE

        right.ratingText.text = getString(R.string.iab_subscription_rating_annual)
        right.subtitleText.text = getString(R.string.iab_subscription_subtitle_annual)

        // A click only changes the selection in BaseRow; panel highlighting follows from the
        // merged observer.
        left.root.setOnClickListener {
            paywallSubscriptionsViewModel.selectType(SUBSCRIPTION_TYPE_MONTHLY)
        }

        right.root.setOnClickListener {
            paywallSubscriptionsViewModel.selectType(SUBSCRIPTION_TYPE_ANNUAL)
        }

        binding.button.setOnClickListener {
            onButtonClicked()
        }

        // Finishes without setResult, so the caller gets the platform default RESULT_CANCELED
        // rather than RESULT_CODE_CANCELLED.
        binding.secondaryButton.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * Public so callers can pass 0 for monthly, 1 for annual or SUBSCRIPTION_NONE_TYPE.
         */
        const val EXTRA_PRE_SELECTED_SUBSCRIPTION_TYPE = "EXTRA_PRE_SELECTED_SUBSCRIPTION_TYPE"

        private const val EXTRA_PURCHASE_GROUP_NAME = "EXTRA_PURCHASE_GROUP_NAME"
        /**
         * The key starts with Class.toString() ("class com.peltador..."). Callers should read it
         * through getErrorExtraKey() rather than rebuild it.
         */
        private val errorExtraKey = IabActivity::class.java.toString() + ".EXTRA_ERROR"
        const val SUBSCRIPTION_NONE_TYPE = -1
        /**
         * These codes differ from the platform's RESULT_OK (-1) and RESULT_CANCELED (0), so a
         * caller can tell them apart.
         */
        const val RESULT_CODE_CANCELLED = 100
        const val RESULT_CODE_ERROR = 200

        private const val SUBSCRIPTION_TYPE_ANNUAL = 1
        private const val SUBSCRIPTION_TYPE_MONTHLY = 0
        fun getErrorExtraKey(): String {
            return errorExtraKey
        }

        fun createIntent(
            context: Context,
            preSelectedSubscriptionType: Int,
            purchaseGroup: String,
        ): Intent {
            // Places both extras that onCreate reads back; this is the way to build the launching
            // intent.
            return Intent(context, IabActivity::class.java)
                .putExtra(EXTRA_PRE_SELECTED_SUBSCRIPTION_TYPE, preSelectedSubscriptionType)
                .putExtra(EXTRA_PURCHASE_GROUP_NAME, purchaseGroup)
        }
    }

}
