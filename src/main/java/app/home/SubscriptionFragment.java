/*
 * Shows the subscription screen. When the view is created it gets an activity-scoped
 * PurchaseViewModel, asks it to load subscriptions, and observes the list to show a price in the
 * header. The subscribe and restore buttons each launch EntitlementActivity through a launcher
 * registered at construction. When that activity returns result code 200 with error subcode 201, a
 * dialog is shown, and the dialog's result opens a fixed store URL. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package app.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.analytics.Analytics;
import app.binding.EntitlementsBinding;
import app.core.AnalyticsManager;
import app.core2.DialogFactory;
import app.event.SubscriptionViewEvent;
import app.factory.ErrorScreenFragment;
import app.factory.ViewModelFactory;
import app.purchase.viewmodel.PurchaseViewModel;
import app.purchase.viewmodel.Subscription2;
import app.util.ActionMenu;

import com.peltador.tv.ui.account.EntitlementActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SubscriptionFragment extends ErrorScreenFragment implements DialogFactory.DialogListener {
    /**
     * Factory holder; create returns an instance with an empty arguments bundle.
     */
    public static final Companion Companion = new Companion(null);
    private final ActivityResultLauncher requestLauncher;
    private PurchaseViewModel billingViewModel;
    private EntitlementsBinding binding;

    public SubscriptionFragment() {
        // The Activity Result API requires registration before the fragment is created, so this
        // happens in the constructor rather than in a click handler.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> requestLauncher$lambda$0(this, result)
        );
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026        }\n        }\n    }");
        this.requestLauncher = registerForActivityResult;
    }

    public static final EntitlementsBinding getBinding(SubscriptionFragment subscriptionFragment) {
        return subscriptionFragment.requireBinding();
    }

    /**
     * Only result code 200 is handled. If there is no Intent data, the subcode stays null and no
     * dialog appears. If the extra is missing, it reads as 0, which also shows nothing.
     */
    private static final void requestLauncher$lambda$0(SubscriptionFragment fragment, ActivityResult result) {
        Integer num = null;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (result.getResultCode() == 200) {
            Intent data = result.getData();
            if (data != null) {
                num = Integer.valueOf(data.getIntExtra(EntitlementActivity.Companion.getErrorSubcodeKey(), 0));
            }
            if (num != null && num == 201) {
                // Title, message and button text all come from string resources. The child
                // fragment manager hosts the dialog, and the tag is empty.
                DialogFactory.newInstance(fragment.getString(2131886578), fragment.getString(2131886448), fragment.getString(2131886345)).show(fragment.getChildFragmentManager(), "");
            }
        }
    }

    /**
     * checkNotNull throws when called before onCreateView or after onDestroyView, because the
     * binding is null then.
     */
    public final EntitlementsBinding requireBinding() {
        EntitlementsBinding entitlementsBinding = this.binding;
        Intrinsics.checkNotNull(entitlementsBinding);
        return entitlementsBinding;
    }

    /**
     * Relies on billingViewModel already being assigned, which onViewCreated does before calling
     * this.
     */
    private final void observeSubscriptions() {
        PurchaseViewModel purchaseViewModel = this.billingViewModel;
        if (purchaseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
            purchaseViewModel = null;
        }
        final LiveData subscriptions = purchaseViewModel.getSubscriptions();
        // Observing with the view's lifecycle owner detaches the observer when the view is
        // destroyed, so later emissions never reach a cleared binding.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final class SubscriptionsObserver extends Lambda implements Function1 {
            SubscriptionsObserver() {
                super(1);
            }

            public final void accept(List list) {
                Intrinsics.checkNotNullExpressionValue(list, "subscriptions");
                // Find the first subscription whose period is 0 (the monthly plan)
                Iterator it = ((Iterable) list).iterator();
                Object found;
                // The do-while stops at the first element whose period equals 0, or sets found to
                // null once the iterator runs out. For example, periods [1, 0, 0] select the
                // second element.
                do {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                } while (((Subscription2) found).getPeriod() != 0);
                Subscription2 subscription2 = (Subscription2) found;
                // If there is no match or the price text is null, the header keeps its existing
                // text and visibility.
                if (subscription2 != null) {
                    String title = subscription2.getPriceText();
                    if (title != null) {
                        SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                        // The price string is passed as the format argument of a string resource,
                        // and visibility 0 is View.VISIBLE.
                        SubscriptionFragment.getBinding(subscriptionFragment).headerText.setText(subscriptionFragment.getString(2131886796, title));
                        SubscriptionFragment.getBinding(subscriptionFragment).headerText.setVisibility(0);
                    }
                }
            }

            @Override
            public Object invoke(Object obj) {
                accept((List) obj);
                return Unit.INSTANCE;
            }
        }
        Function1 subscriptionsObserver = new SubscriptionsObserver();
        // LiveData needs an Observer, so this lambda wraps the Function1 and passes each emitted
        // list to it.
        subscriptions.observe(viewLifecycleOwner, obj -> observeSubscriptions$lambda$1(subscriptionsObserver, obj));
        // The two buttons build the same intent except for the fifth argument, 2 here and 1 for
        // restore. Both results come back to the same launcher callback.
        requireBinding().subscribeButton.setOnClickListener(view -> observeSubscriptions$lambda$2(this, view));
        requireBinding().restoreButton.setOnClickListener(view -> observeSubscriptions$lambda$3(this, view));
    }

    private static final void observeSubscriptions$lambda$1(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void observeSubscriptions$lambda$2(SubscriptionFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requestLauncher.launch(EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion, fragment.requireContext(), false, false, 2, null, null, 54, null));
    }

    private static final void observeSubscriptions$lambda$3(SubscriptionFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.requestLauncher.launch(EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion, fragment.requireContext(), false, false, 1, null, null, 54, null));
    }

    @Override
    public void onDialogResult(String str) {
        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        ActionMenu.openUrl(requireContext, "https://play.google.com/store/apps/details?id=com.example.streamapp");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Sends a subscription-view analytics event to one provider each time the view is created,
        // including after returning from the back stack.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(AnalyticsManager.INSTANCE, new SubscriptionViewEvent(), (Collection) kotlin.collections.CollectionsKt.listOf(Analytics.Provider.ProviderType.APPSFLYER), null, 4, null);
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        this.binding = EntitlementsBinding.inflate(layoutInflater, viewGroup, false);
        return requireBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops references to the destroyed views. From here until the next
        // onCreateView, requireBinding throws.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Scoping to the activity shares one PurchaseViewModel with other fragments of the same
        // activity. loadSubscriptions is requested again on every view creation.
        PurchaseViewModel purchaseViewModel = (PurchaseViewModel) ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(PurchaseViewModel.class);
        Intrinsics.checkNotNullExpressionValue(purchaseViewModel, "of(requireActivity(), Ac\u2026ingViewModel::class.java)");
        this.billingViewModel = purchaseViewModel;
        if (purchaseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
            purchaseViewModel = null;
        }
        purchaseViewModel.loadSubscriptions(null);
        observeSubscriptions();
    }

    public static final class Companion {
        private Companion() {
        }

        public final SubscriptionFragment create() {
            SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
            subscriptionFragment.setArguments(new Bundle());
            return subscriptionFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
