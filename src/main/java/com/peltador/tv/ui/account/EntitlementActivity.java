/*
 * Decides whether the user may play content and reports the outcome to the caller as an activity
 * result. onCreate reads the launch extras into fields, builds an entitlement view model and a
 * purchase view model, starts loading subscriptions, and then registers observers. Each observer
 * either finishes with success (result 100), finishes with an error result (200 plus a message and
 * subcode), or opens a sign-in, purchase, onboarding or account-hold screen. Sign-in results
 * (request 100) and purchase results (request 200) come back through onActivityResult, which
 * checks entitlement again or finishes. Every result built by finishWithResult also carries the
 * launch extras.
 */
package com.peltador.tv.ui.account;

import app.factory.BaseActivity;
import app.factory.ViewModelFactory;
import app.account.UserManager;
import app.binding.FrameContainerBinding;
import app.playback.PlayVideoParams;
import app.purchase.viewmodel.PurchaseViewModel;
import app.purchase.viewmodel.Subscription2;
import scheduling.AppSchedulers;

import kotlin.Pair;

import errors.ErrorCarrier;

import logging.Logger2;

import api.ApiFacade;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltador.tv.R;
import com.peltador.tv.ui.blocking.AccountHoldBlockingActivity;
import com.peltador.tv.ui.iab.IabActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class EntitlementActivity extends BaseActivity {
  public static final Companion Companion = new Companion(null);

  /**
   * String.valueOf on a Class yields "class " plus the full class name, so the key reads "class
   * com.peltador.tv.ui.account.EntitlementActivity.EXTRA_ERROR_MESSAGE". Callers should read it
   * through getErrorMessageKey rather than rebuilding it.
   */
  private static final String EXTRA_ERROR_MESSAGE_KEY =
      String.valueOf(EntitlementActivity.class) + ".EXTRA_ERROR_MESSAGE";

  private static final String EXTRA_ERROR_SUBCODE_KEY =
      String.valueOf(EntitlementActivity.class) + ".EXTRA_ERROR_SUBCODE";

  /**
   * Never null: it stays "" unless the launch extras supply a name, and it is passed on to the
   * purchase screen.
   */
  private String purchaseGroupName;
  /**
   * Set from the launch intent in onCreate; when true, the sign-in and purchase paths end with
   * error subcode 202 instead of opening a screen.
   */
  private boolean isOfflinePlayback;
  private boolean isStreamPlayback;
  /**
   * May stay null; it is matched against subscription SKUs to pick the product id offered on the
   * purchase screen.
   */
  private String sku;
  private FrameContainerBinding binding;
  private PurchaseViewModel billingViewModel;
  private EntitlementViewModel entitlementViewModel;
  /**
   * A value of 2 opens the auth screen in mode 1; any other value opens mode 0.
   */
  private int defaultTab;

  public EntitlementActivity() {
    super();
    this.defaultTab = 1;
    this.purchaseGroupName = "";
  }

  @Override
  public void resetContent() {}

  /**
   * Builds an error result with code 200 that carries a message and a subcode. The subcodes used
   * here are 201 for purchase errors, 202 for offline, purchase or general failures, and 203 for
   * the stream limit.
   */
  private void setErrorResult(String errorMessage, int errorSubcode) {
    Intent intent =
        new Intent()
            .putExtra(EXTRA_ERROR_MESSAGE_KEY, errorMessage)
            .putExtra(EXTRA_ERROR_SUBCODE_KEY, errorSubcode);

    Intrinsics.checkNotNullExpressionValue(
        intent, "Intent()\n            .pu…OR_SUBCODE, errorSubcode)");

    finishWithResult(200, intent);
  }

  private void finishWithSuccess(Intent result) {
    finishWithResult(100, result);
  }

  /**
   * The launch extras are copied into the result so the caller gets its own arguments back.
   * setResult must come before finish for the result to be delivered, and
   * overridePendingTransition(0, 0) removes the closing animation.
   */
  private void finishWithResult(int resultCode, Intent result) {
    Intent launchIntent = getIntent();

    if (launchIntent != null) {
      result.putExtras(launchIntent);
    }

    setResult(resultCode, result);

    finish();

    overridePendingTransition(0, 0);
  }

  private void hideProgress() {
    FrameContainerBinding localBinding = this.binding;

    // This is the lateinit check: it throws if the method is called before onCreate has assigned
    // the binding.
    if (localBinding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");

      localBinding = null;
    }

    // 8 is View.GONE, so the footer is hidden and takes no layout space.
    localBinding.footer.getRoot().setVisibility(8);
  }

  /**
   * Must run after onCreate has assigned both view models, because each lookup below throws on an
   * unassigned one.
   */
  private void observeViewModels() {
    EntitlementViewModel localEntitlementViewModel2 = this.entitlementViewModel;

    if (localEntitlementViewModel2 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel2 = null;
    }

    LiveData entitlementGranted = localEntitlementViewModel2.getEntitlementGranted();

    LifecycleOwner owner = this;

    // Entitlement granted finishes with result 100 and an otherwise empty intent.
    entitlementGranted.observe(
        owner,
        o -> {
          Logger2.log("User is subscriber!");

          finishWithSuccess(new Intent());
        });

    EntitlementViewModel localEntitlementViewModel3 = this.entitlementViewModel;

    if (localEntitlementViewModel3 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel3 = null;
    }

    LiveData subscriptionRequired = localEntitlementViewModel3.getSubscriptionRequired();

    subscriptionRequired.observe(
        owner,
        o -> {
          Logger2.log("User is non-subscriber!");

          PurchaseViewModel purchaseViewModel = billingViewModel;
          if (purchaseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
            purchaseViewModel = null;
          }

          // getValue returns whatever has loaded so far; if the list is not there yet, id stays
          // null and the purchase screen gets -1.
          final List<Subscription2> subscriptions2 =
              (List<Subscription2>) purchaseViewModel.getSubscriptions().getValue();

          Integer id = null;
          if (subscriptions2 != null) {
            final Iterable subscriptionsIterable = subscriptions2;
            Object found = null;
            Iterator iterator = subscriptionsIterable.iterator();

            // Find the subscription whose SKU was requested.
            while (iterator.hasNext()) {
              Object element = iterator.next();
              Subscription2 it = (Subscription2) element;
              // Takes the first match. areEqual treats two nulls as equal, so a null requested sku
              // matches a subscription whose SKU is null.
              boolean matches = Intrinsics.areEqual(it.getSku(), EntitlementActivity.this.sku);
              if (!matches) continue;
              found = element;
              break;
            }

            Subscription2 subscription = (Subscription2) found;
            if (subscription != null) {
              id = subscription.getId();
            }
          }

          // The offline check comes after the search, so offline users get the no-network error
          // and no purchase screen.
          if (isOfflinePlayback) {
            setErrorResult(getString(R.string.msg_no_network), 202);

            return;
          }

          IabActivity.Companion companion = IabActivity.Companion;
          Context context = (Context) EntitlementActivity.this;
          // For example, a SKU with no match gives id null, and the purchase screen receives -1.
          int selectedSubscriptionProductId = id != null ? id : -1;
          startActivityForResult(
              companion.createIntent(context, selectedSubscriptionProductId, purchaseGroupName),
              200);
        });

    EntitlementViewModel localEntitlementViewModel4 = this.entitlementViewModel;

    if (localEntitlementViewModel4 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel4 = null;
    }

    LiveData invalidUser = localEntitlementViewModel4.getInvalidUser();

    invalidUser.observe(
        owner,
        o -> {
          Logger2.log("User is on hold!");

          // Finishes without setting a result, and then opens the account-hold screen with the
          // franchise name from ARG_PLAY_VIDEO_PARAMS, or "" when it is absent.
          finish();

          PlayVideoParams parcelable =
              (PlayVideoParams) getIntent().getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");

          Context context = (Context) EntitlementActivity.this;

          AccountHoldBlockingActivity.Companion companion = AccountHoldBlockingActivity.Companion;

          String str = null;

          if (parcelable != null) {
            str = parcelable.getFranchiseName();
          }

          if (str == null) {
            str = "";
          }

          context.startActivity(companion.createIntent(context, str));
        });

    EntitlementViewModel localEntitlementViewModel5 = this.entitlementViewModel;

    if (localEntitlementViewModel5 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel5 = null;
    }

    LiveData sessionExpired = localEntitlementViewModel5.getSessionExpired();

    sessionExpired.observe(
        owner,
        o -> {
          if (isOfflinePlayback) {
            setErrorResult(getString(R.string.msg_no_network), 202);

            return;
          }

          // When defaultTab is 2, the auth screen opens in mode 1; otherwise it opens in mode 0.
          // The result comes back under request code 100.
          Intent signInIntent =
              defaultTab == 2
                  ? AuthActivity.Companion.createIntent(
                      (Context) EntitlementActivity.this, 1, "", "")
                  : AuthActivity.Companion.createIntent((Context) EntitlementActivity.this, 0, "", "");

          startActivityForResult(signInIntent, 100);
        });

    EntitlementViewModel localEntitlementViewModel6 = this.entitlementViewModel;

    if (localEntitlementViewModel6 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel6 = null;
    }

    LiveData streamLimitReached = localEntitlementViewModel6.getStreamLimitReached();

    streamLimitReached.observe(
        owner,
        o -> {
          String message = getString(R.string.stream_limit_exceeded_error_message);

          Intrinsics.checkNotNullExpressionValue(
              message, "getString(R.string.strea…t_exceeded_error_message)");

          // The stream limit finishes this screen with subcode 203 and a localized message.
          finishWithError((EntitlementActivity) this, message, 203);
        });

    EntitlementViewModel localEntitlementViewModel7 = this.entitlementViewModel;

    if (localEntitlementViewModel7 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel7 = null;
    }

    LiveData errorMessage = localEntitlementViewModel7.getErrorMessage();

    errorMessage.observe(
        owner,
        o -> {
          String message = (String) o;

          // A null message is sent as "", still with subcode 202.
          EntitlementActivity.this.setErrorResult(message != null ? message : "", 202);
        });

    EntitlementViewModel localEntitlementViewModel8 = this.entitlementViewModel;

    if (localEntitlementViewModel8 == null) {
      Intrinsics.throwUninitializedPropertyAccessException("entitlementViewModel");

      localEntitlementViewModel8 = null;
    }

    LiveData signInPrompt = localEntitlementViewModel8.getSignInPrompt();

    signInPrompt.observe(
        owner,
        o -> {
          // Onboarding is started without a request code, so its outcome never reaches
          // onActivityResult.
          EntitlementActivity.this.startActivity(new Intent(EntitlementActivity.this, OnBoardingActivity.class));
        });

    PurchaseViewModel purchaseViewModel = this.billingViewModel;

    if (purchaseViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");

      purchaseViewModel = null;
    }

    LiveData errorEvents = purchaseViewModel.getErrorEvents();

    errorEvents.observe(
        owner,
        o -> {
          // The pair holds an optional ErrorCarrier, which is reported when present, and a message
          // returned with subcode 201.
          Pair pair = (Pair) o;

          ErrorCarrier error = (ErrorCarrier) pair.getFirst();

          if (error != null) {
            reportError(error);
          }

          String message = (String) pair.getSecond();

          EntitlementActivity.finishWithError(EntitlementActivity.this, message, 201);
        });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    String intent = "requestCode=[" + requestCode + "], resultCode=[" + resultCode + "], data=[" + data + "]";

    Logger2.log(intent);

    // A child result of 0 finishes this screen, but the request switch below still runs
    // afterwards.
    if (resultCode == 0) {
      finish();
    }

    switch (requestCode) {
      case 100:
        // Sign-in results: 100 and 300 call checkEntitlement(true), 200 calls
        // checkEntitlement(false), and 300 also asks for a sign-in prompt after onboarding. Any
        // other code changes nothing here.
        switch (resultCode) {
          case 100:
            entitlementViewModel.checkEntitlement(true);
            break;
          case 200:
            entitlementViewModel.checkEntitlement(false);
            break;
          case 300:
            entitlementViewModel.checkEntitlement(true);
            entitlementViewModel.promptSignInAfterOnboarding();
            break;
        }

        break;
      case 200:
        // Purchase results: 100 finishes with success. Anything else becomes subcode 202, using
        // the purchase screen's error extra or "".
        if (resultCode == 100) {
          finishWithSuccess(new Intent());

          return;
        }

        String errorMessage = data != null ? data.getStringExtra(IabActivity.Companion.getErrorExtraKey()) : null;
        setErrorResult(errorMessage != null ? errorMessage : "", 202);

        break;
      default:
        // Request codes other than 100 and 200 are left to the base class.
        super.onActivityResult(requestCode, resultCode, data);

        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FrameContainerBinding localBinding = FrameContainerBinding.inflate(getLayoutInflater());

    Intrinsics.checkNotNullExpressionValue(localBinding, "inflate(layoutInflater)");

    this.binding = localBinding;

    if (this.binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("binding");

      localBinding = null;
    }

    setContentView(localBinding.getRoot());

    Intent intent = getIntent();

    Bundle extras;

    // Extras are read only when the launch intent has them; otherwise defaultTab stays 1 and
    // purchaseGroupName stays "".
    if ((intent != null) && ((extras = intent.getExtras()) != null)) {
      defaultTab = extras.getInt("EXTRA_DEFAULT_TAB", defaultTab);

      String localPurchaseGroupName = extras.getString("EXTRA_PURCHASE_GROUP_NAME");

      if (localPurchaseGroupName == null) {
        localPurchaseGroupName = "";
      } else {
        Intrinsics.checkNotNullExpressionValue(
            localPurchaseGroupName, "it.getString(EXTRA_PURCHASE_GROUP_NAME) ?: \"\"");
      }

      purchaseGroupName = localPurchaseGroupName;

      sku = extras.getString("EXTRA_SKU");
    }

    // These flags must be read before the entitlement factory below, which receives both of them.
    isStreamPlayback = getIntent().getBooleanExtra("ARG_IS_STREAM_PLAYBACK", false);
    isOfflinePlayback = getIntent().getBooleanExtra("ARG_IS_OFFLINE_PLAYBACK", false);

    UserManager userManager = UserManager.INSTANCE;

    ApiFacade apiFacade = ApiFacade.INSTANCE;

    AppSchedulers schedulers = AppSchedulers.Companion.getOrCreateInstance();

    // ViewModelProviders ties the view model to this activity, so a recreated activity gets the
    // same instance back.
    ViewModel viewModelHolder =
        ViewModelProviders.of(
                this,
                new EntitlementViewModel.EntitlementViewModelFactory(
                    userManager,
                    apiFacade,
                    schedulers,
                    isStreamPlayback,
                    isOfflinePlayback))
            .get(EntitlementViewModel.class);

    Intrinsics.checkNotNullExpressionValue(
        viewModelHolder,
        "of(\n            this,\n  …entViewModel::class.java)");

    this.entitlementViewModel = (EntitlementViewModel) viewModelHolder;

    viewModelHolder =
        ViewModelProviders.of(this, ViewModelFactory.INSTANCE)
            .get(PurchaseViewModel.class);

    Intrinsics.checkNotNullExpressionValue(
        viewModelHolder, "of(this, AcornViewModelF…ingViewModel::class.java)");

    this.billingViewModel = (PurchaseViewModel) viewModelHolder;

    PurchaseViewModel localBillingViewModel = this.billingViewModel;

    if (localBillingViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");

      localBillingViewModel = null;
    }

    // Starts the subscription load that the subscriptionRequired observer later reads with
    // getValue.
    localBillingViewModel.loadSubscriptions(null);

    // Observers are registered last because they need both view models and the launch fields.
    observeViewModels();
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // Every launch that expects a result hides the footer first.
    hideProgress();

    super.startActivityForResult(intent, requestCode);
  }

  /** Companion.createIntent for Kotlin callers (Kotlin reads EntitlementActivity.Companion as the nested class). */
  public static Intent createIntent(Context context, boolean playFullEpisode, boolean isOffline, int defaultTab,
      String purchaseGroupName, String sku) {
    return Companion.createIntent(context, playFullEpisode, isOffline, defaultTab, purchaseGroupName, sku);
  }

  public static final class Companion {
    private Companion() {}

    public String getErrorMessageKey() {
      return EntitlementActivity.getErrorMessageKey();
    }

    public String getErrorSubcodeKey() {
      return EntitlementActivity.getErrorSubcodeKey();
    }

    /**
     * Writes the extras under the keys that onCreate reads. purchaseGroupName must not be null, or
     * the check throws; sku may be null.
     */
    public Intent createIntent(
        Context context,
        boolean playFullEpisode,
        boolean isOffline,
        int defaultTab,
        String purchaseGroupName,
        String sku) {
      Intrinsics.checkNotNullParameter(purchaseGroupName, "purchaseGroup");

      Intent intent =
          new Intent(context, EntitlementActivity.class)
              .putExtra("ARG_IS_STREAM_PLAYBACK", playFullEpisode)
              .putExtra("ARG_IS_OFFLINE_PLAYBACK", isOffline)
              .putExtra("EXTRA_DEFAULT_TAB", defaultTab)
              .putExtra("EXTRA_SKU", sku)
              .putExtra("EXTRA_PURCHASE_GROUP_NAME", purchaseGroupName);

      Intrinsics.checkNotNullExpressionValue(
          intent, "Intent(context, Entitlem…ROUP_NAME, purchaseGroup)");

      return intent;
    }

    // Each set bit of the mask replaces the matching argument with its default.
    public static Intent createIntentDefault(
        Companion companion,
        Context context,
        boolean isStreamPlayback,
        boolean isOfflinePlayback,
        int defaultTab,
        String purchaseGroupName,
        String sku,
        int mask,
        Object marker) {
      // Example: mask 10 (2 | 8) sets isStreamPlayback to false and defaultTab to 1, and keeps the
      // other arguments. Bit value 1, for context, is never tested.
      if ((mask & 2) != 0) {
        isStreamPlayback = false;
      }

      if ((mask & 4) != 0) {
        isOfflinePlayback = false;
      }

      if ((mask & 8) != 0) {
        defaultTab = 1;
      }

      if ((mask & 16) != 0) {
        purchaseGroupName = "";
      }

      if ((mask & 32) != 0) {
        sku = null;
      }

      return companion.createIntent(
          context, isStreamPlayback, isOfflinePlayback, defaultTab, purchaseGroupName, sku);
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Static entry point that the observer lambdas use to end the activity with an error result.
   */
  public static final void finishWithError(EntitlementActivity activity, String errorMessage, int errorSubcode) {
    activity.setErrorResult(errorMessage, errorSubcode);
  }

  /**
   * These static accessors hand private fields to callers outside the class without making the
   * fields public.
   */
  public static final PurchaseViewModel access$getBillingViewModel(EntitlementActivity $this$access$getBillingViewModel) {
    return $this$access$getBillingViewModel.billingViewModel;
  }

  public static final int access$getDefaultTab$p(EntitlementActivity $this$access$getDefaultTab$p) {
    return $this$access$getDefaultTab$p.defaultTab;
  }

  /**
   * Callers read the error message and subcode from the returned result with these keys.
   */
  public static final String getErrorMessageKey() {
    return EntitlementActivity.EXTRA_ERROR_MESSAGE_KEY;
  }

  public static final String getErrorSubcodeKey() {
    return EntitlementActivity.EXTRA_ERROR_SUBCODE_KEY;
  }

  public static final String access$getPurchaseGroupName$p(EntitlementActivity $this$access$getPurchaseGroupName$p) {
    return $this$access$getPurchaseGroupName$p.purchaseGroupName;
  }

  public static final String access$getSku$p(EntitlementActivity $this$access$getSku$p) {
    return $this$access$getSku$p.sku;
  }

  public static final boolean access$isOfflinePlayback$p(EntitlementActivity $this$access$isOfflinePlayback$p) {
    return $this$access$isOfflinePlayback$p.isOfflinePlayback;
  }
}
