/*
 * Routes an incoming deep link or push notification to the matching screen. onCreate builds a
 * DeepLinkViewModel from the intent's data URI and shared singletons, records push tracking when
 * the intent carries a push bundle, then subscribes to nine LiveData outputs of the view model.
 * Each observer reacts to one kind of target by starting the matching activity, and most then
 * finish this one. The entitlement path instead waits for its result in onActivityResult. finish
 * is overridden so that leaving happens without a transition animation.
 */
package com.peltador.tv.ui.deeplink;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.blocking.ForceUpdateBlockingActivity;
import com.peltador.tv.ui.collection.CollectionActivity;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.sellanor.core.model.AppUpdateResponse;

import app.factory.BaseActivity;
import app.factory.UpdateViewModel;
import model.CategoryDetailData;
import model.ContentRequest;
import app.core.AnalyticsManager;
import app.core.LocaleManager;
import app.cache.AppUpdateCache;
import scheduling.AppSchedulers;
import api.ApiFacade;

public final class DeepLinkActivity extends BaseActivity {
    /**
     * Companion holder with no members of its own.
     */
    public static final DeepLinkActivity.Companion Companion = new DeepLinkActivity.Companion((DefaultConstructorMarker) null);
    /**
     * Set in onCreate; every reader below throws an uninitialized-property exception while it is
     * still null.
     */
    private DeepLinkViewModel viewModel;

    /**
     * Only intents carrying a push bundle extra are tracked, and a missing intent action is sent
     * as an empty string.
     */
    private final void handlePushIntent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle pushBundle = intent.getBundleExtra("push");
            if (pushBundle != null) {
                DeepLinkViewModel currentViewModel = this.viewModel;
                // throwUninitializedPropertyAccessException always throws, so the null assignment
                // after it never runs; the same pattern repeats below.
                if (currentViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    currentViewModel = null;
                }

                String intentAction = this.getIntent().getAction();
                String action = intentAction;
                if (intentAction == null) {
                    action = "";
                }

                currentViewModel.trackPushEvent(pushBundle, action);
            }
        }

    }

    /**
     * Subscribes one observer per navigation output, each bound to this activity's lifecycle, so
     * values are delivered only while it is started and the observers are removed on destroy.
     */
    private final void observeViewModel() {
        DeepLinkViewModel currentViewModel = this.viewModel;
        // Stays null until the last subscription assigns it from the view model.
        DeepLinkViewModel skuViewModel = null;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            currentViewModel = null;
        }

        LiveData navigationTarget = currentViewModel.getNavigationTarget();
        class DeepLinkHomeObserver extends Lambda<Unit> implements Function1<Integer, Unit> {
            DeepLinkHomeObserver() {
                super(1);
            }

            /**
             * A null tab is ignored; any tab index opens HomeActivity on that tab with the fixed
             * flags added, then closes this activity.
             */
            public final void openHome(Integer tab) {
                if (tab != null) {
                    DeepLinkActivity activity = DeepLinkActivity.this;
                    activity.startActivity(HomeActivity.Companion.buildIntent((Context) activity, tab.intValue()).addFlags(335544320));
                    activity.finish();
                }

            }

            @Override
            public Unit invoke(Integer tab) {
                openHome(tab);
                return Unit.INSTANCE;
            }
        }

        Function1 homeObserver = (Function1) (new DeepLinkHomeObserver());
        // The lambda adapts the LiveData observer callback to the Function1 wrapper; each
        // subscription below follows the same pattern.
        navigationTarget.observe(this, value -> homeObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel detailViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            detailViewModel = null;
        }

        LiveData contentDetail = detailViewModel.getContentDetail();
        class DeepLinkDetailObserver extends Lambda<Unit> implements Function1<ContentRequest, Unit> {
            DeepLinkDetailObserver() {
                super(1);
            }

            /**
             * A null target is ignored; otherwise DetailActivity opens for the requested content,
             * season, episode and position, with the last createIntent argument false, and
             * setFlags replaces any flags the intent already had.
             */
            public final void openDetail(ContentRequest target) {
                if (target != null) {
                    DeepLinkActivity activity = DeepLinkActivity.this;
                    Intent intent = DetailActivity.Companion.createIntent((Context) activity, target.getContentId(), target.getSeasonId(),
                            target.getEpisodeId(), target.getPosition(), false).setFlags(268468224);
                    activity.startActivity(intent);
                    activity.finish();
                }

            }

            @Override
            public Unit invoke(ContentRequest target) {
                openDetail(target);
                return Unit.INSTANCE;
            }
        }

        Function1 detailObserver = (Function1) (new DeepLinkDetailObserver());
        contentDetail.observe(this, value -> detailObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel playViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            playViewModel = null;
        }

        LiveData playRequest = playViewModel.getPlayRequest();
        class DeepLinkDetailInPlayerObserver extends Lambda<Unit> implements Function1<ContentRequest, Unit> {
            DeepLinkDetailInPlayerObserver() {
                super(1);
            }

            /**
             * Builds the same intent as the detail path, except that the last createIntent
             * argument is true; the flags are set after the intent is built.
             */
            public final void openDetailInPlayer(ContentRequest target) {
                Intent intent = DetailActivity.Companion.createIntent((Context) DeepLinkActivity.this, target.getContentId(), target.getSeasonId(),
                        target.getEpisodeId(), target.getPosition(), true);
                DeepLinkActivity activity = DeepLinkActivity.this;
                activity.startActivity(intent.setFlags(268468224));
                activity.finish();
            }

            @Override
            public Unit invoke(ContentRequest target) {
                openDetailInPlayer(target);
                return Unit.INSTANCE;
            }
        }

        Function1 playObserver = (Function1) (new DeepLinkDetailInPlayerObserver());
        playRequest.observe(this, value -> playObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel collectionViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            collectionViewModel = null;
        }

        LiveData categoryDetail = collectionViewModel.getCategoryDetailData();
        class DeepLinkCollectionObserver extends Lambda<Unit> implements Function1<CategoryDetailData, Unit> {
            DeepLinkCollectionObserver() {
                super(1);
            }

            /**
             * A null target is ignored; otherwise the collection screen opens with the category's
             * id and name.
             */
            public final void openCollection(CategoryDetailData target) {
                if (target != null) {
                    DeepLinkActivity activity = DeepLinkActivity.this;
                    activity.startActivity(CollectionActivity.Companion.newIntent((Context) activity, target.getId(),
                            target.getName()));
                    activity.finish();
                }

            }

            @Override
            public Unit invoke(CategoryDetailData target) {
                openCollection(target);
                return Unit.INSTANCE;
            }
        }

        Function1 collectionObserver = (Function1) (new DeepLinkCollectionObserver());
        categoryDetail.observe(this, value -> collectionObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel uriViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            uriViewModel = null;
        }

        LiveData externalUri = uriViewModel.getExternalUri();
        class DeepLinkUriObserver extends Lambda<Unit> implements Function1<Uri, Unit> {
            DeepLinkUriObserver() {
                super(1);
            }

            /**
             * Any non-null URI is handed to the system in a VIEW intent, so whichever activity
             * handles that URI opens it.
             */
            public final void openUri(Uri uri) {
                if (uri != null) {
                    DeepLinkActivity activity = DeepLinkActivity.this;
                    activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    activity.finish();
                }

            }

            @Override
            public Unit invoke(Uri uri) {
                openUri(uri);
                return Unit.INSTANCE;
            }
        }

        Function1 uriObserver = (Function1) (new DeepLinkUriObserver());
        externalUri.observe(this, value -> uriObserver.invoke(value));
        // The view model is read through its UpdateViewModel supertype to get the update status.
        UpdateViewModel updateSource = this.viewModel;
        UpdateViewModel updateViewModel = updateSource;
        if (updateSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            updateViewModel = null;
        }

        LiveData updateStatus = updateViewModel.getUpdateStatus();
        class DeepLinkAppUpdateObserver extends Lambda<Unit> implements Function1<AppUpdateResponse, Unit> {
            DeepLinkAppUpdateObserver() {
                super(1);
            }

            /**
             * Only a forced upgrade triggers a reaction; the blocking screen is started without
             * finishing this activity.
             */
            public final void handleAppUpdate(AppUpdateResponse response) {
                if (response.getShouldForceUpgrade()) {
                    Context context = DeepLinkActivity.this;
                    context.startActivity(ForceUpdateBlockingActivity.Companion.createIntent(context));
                }

            }

            @Override
            public Unit invoke(AppUpdateResponse response) {
                handleAppUpdate(response);
                return Unit.INSTANCE;
            }
        }

        Function1 updateObserver = (Function1) (new DeepLinkAppUpdateObserver());
        updateStatus.observe(this, value -> updateObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel pushSettingsViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            pushSettingsViewModel = null;
        }

        LiveData pushSettings = pushSettingsViewModel.getPushSettings();
        class DeepLinkNotificationSettingsObserver extends Lambda<Unit> implements Function1<Void, Unit> {
            DeepLinkNotificationSettingsObserver() {
                super(1);
            }

            /**
             * The emitted value carries nothing, so any emission opens the notification settings
             * chosen by platform version, then finishes this activity.
             */
            public final void openNotificationSettings(Void ignored) {
                Intent intent = new Intent();
                int sdkInt = Build.VERSION.SDK_INT;
                // From SDK 33 on, HomeActivity's push authorization intent replaces the system
                // settings screen.
                if (sdkInt >= 33) {
                    intent = HomeActivity.Companion.buildPushAuthIntent$default(HomeActivity.Companion, (Context) DeepLinkActivity.this, 0,
                            true, 2, null);
                } else if (sdkInt >= 26) {
                    // SDK 26 to 32 name the package through the platform's app package extra.
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", DeepLinkActivity.this.getPackageName());
                } else if (sdkInt >= 21) {
                    // SDK 21 to 25 pass the package name and the uid under the plain keys
                    // app_package and app_uid.
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", DeepLinkActivity.this.getPackageName());
                    intent.putExtra("app_uid", DeepLinkActivity.this.getApplicationInfo().uid);
                } else {
                    // Older versions fall back to the app's details screen, addressed with a
                    // package: URI.
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + DeepLinkActivity.this.getPackageName()));
                }

                DeepLinkActivity.this.startActivity(intent);
                DeepLinkActivity.this.finish();
            }

            @Override
            public Unit invoke(Void ignored) {
                openNotificationSettings(ignored);
                return Unit.INSTANCE;
            }
        }

        Function1 notificationSettingsObserver = (Function1) (new DeepLinkNotificationSettingsObserver());
        pushSettings.observe(this, value -> notificationSettingsObserver.invoke(value));
        currentViewModel = this.viewModel;
        DeepLinkViewModel campaignViewModel = currentViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            campaignViewModel = null;
        }

        LiveData campaignId = campaignViewModel.getCampaignId();
        class DeepLinkEntitlementObserver extends Lambda<Unit> implements Function1<String, Unit> {
            DeepLinkEntitlementObserver() {
                super(1);
            }

            /**
             * A null campaign is ignored; otherwise entitlement starts for a result with request
             * code 1000, which onActivityResult handles, so this activity is not finished here.
             */
            public final void openEntitlement(String campaign) {
                if (campaign != null) {
                    DeepLinkActivity activity = DeepLinkActivity.this;
                    activity.startActivityForResult(EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion,
                            (Context) activity, false, false, 1, campaign, null, 38, null), 1000);
                }

            }

            @Override
            public Unit invoke(String campaign) {
                openEntitlement(campaign);
                return Unit.INSTANCE;
            }
        }

        Function1 entitlementObserver = (Function1) (new DeepLinkEntitlementObserver());
        campaignId.observe(this, value -> entitlementObserver.invoke(value));
        DeepLinkViewModel skuSource = this.viewModel;
        if (skuSource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        } else {
            skuViewModel = skuSource;
        }

        LiveData skuId = skuViewModel.getSkuId();
        class DeepLinkEntitlementHomeObserver extends Lambda<Unit> implements Function1<String, Unit> {
            DeepLinkEntitlementHomeObserver() {
                super(1);
            }

            /**
             * Starts HomeActivity and EntitlementActivity as one stack, so entitlement shows on
             * top and back returns to home; the sku goes to entitlement, and this activity is left
             * open.
             */
            public final void openHomeThenEntitlement(String sku) {
                Context context = DeepLinkActivity.this;
                context.startActivities(new Intent[]{HomeActivity.Companion.buildIntent$default(HomeActivity.Companion, context, 0, 2, null),
                        EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion, (Context) DeepLinkActivity.this,
                                false, false, 1, (String) null, sku, 22, (Object) null)});
            }

            @Override
            public Unit invoke(String sku) {
                openHomeThenEntitlement(sku);
                return Unit.INSTANCE;
            }
        }

        Function1 entitlementHomeObserver = (Function1) (new DeepLinkEntitlementHomeObserver());
        skuId.observe(this, value -> entitlementHomeObserver.invoke(value));
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish turns off the exit animation
        // on every path that finishes this activity.
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the entitlement request, only result code 100 also opens HomeActivity; any other
        // result code just falls through to finish.
        if (requestCode == 1000) {
            if (resultCode == 100) {
                this.startActivity(HomeActivity.Companion.buildIntent$default(HomeActivity.Companion, (Context) this, 0, 2, null));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Runs for every request code, so any returned result closes this activity.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558431);
        Intent intent = this.getIntent();
        // The intent's data URI is the deep link being resolved; it is null when there is no
        // intent or the intent has no data.
        DeepLinkViewModel.Factory factory = new DeepLinkViewModel.Factory(ApiFacade.INSTANCE, AppSchedulers.Companion.getOrCreateInstance(),
                "com.peltador.tv", intent != null ? intent.getData() : null, LocaleManager.INSTANCE.getLanguage(), AnalyticsManager.INSTANCE,
                AppUpdateCache.INSTANCE);
        // ViewModelProviders keeps one view model per activity across configuration changes, so
        // the factory builds a new one only when none exists yet.
        ViewModel createdViewModel = ViewModelProviders.of(this, factory).get(DeepLinkViewModel.class);
        Intrinsics.checkNotNullExpressionValue(createdViewModel, "of(\n            this,\n  …inkViewModel::class.java)");
        this.viewModel = (DeepLinkViewModel) createdViewModel;
        // The view model must be assigned before either call, since both throw while it is unset.
        this.handlePushIntent();
        this.observeViewModel();
    }

    /**
     * Left empty, so nothing is reset on this screen.
     */
    @Override
    public void resetContent() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes the default-constructor marker and only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
