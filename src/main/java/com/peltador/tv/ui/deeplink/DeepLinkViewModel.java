/*
 * Turns the Uri a screen was opened with into one navigation outcome that the screen observes
 * through the LiveData getters. The constructor stores its dependencies and then parses the Uri at
 * once. Before any observer can attach, one of the single-event fields already holds a destination
 * id, a content or play request, an external Uri, a push-settings signal, or a campaign or sku
 * string, or a category load is under way. Category loads fetch the guide menus on the io
 * scheduler, map them through CategoryMapper, or ErrorMapper on failure, and publish on the main
 * thread. Their subscriptions live in the disposable bag until onCleared, and Factory passes the
 * same arguments through to the constructor.
 */
package com.peltador.tv.ui.deeplink;

import kotlin.Unit;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.analytics.Analytics;
import app.analytics.event.PushNotificationOpenEvent;
import app.cache.AppUpdateCache;

import api.ApiFacade;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

import app.factory.UpdateViewModel;

import scheduling.SchedulerProvider;

import app.core2.DisposableBag;
import app.core2.SingleEventLiveData;

import kotlin.collections.CollectionsKt;

import logging.Logger2;

import model.CategoryDetailData;
import model.ContentRequest;

/**
 * The Deep Link view model.
 *
 * @property dataRepository [DataRepository] instance used to load the menu content.
 * @property schedulerProvider [SchedulerProvider] instance needed to manage subscription threads.
 * @property applicationId application ID used to build the store link.
 * @property uri Uri instance.
 * @property appLanguage [String] instance containing the current app language.
 * @property analytics [AnalyticsTracker] instance to be used for analytics reporting.
 */
public final class DeepLinkViewModel extends UpdateViewModel {
    public static final Companion Companion = new Companion(null);
    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    private final String applicationId;
    private final String appLanguage;
    private final Analytics.AnalyticsTracker analytics;
    /**
     * Holds the subscriptions started by loadCategory so that onCleared can clear them.
     */
    private final DisposableBag disposables = new DisposableBag();
    /**
     * Carries a navigation destination id as an Integer. Every unmatched or malformed link ends
     * here with the fallback id.
     */
    private final SingleEventLiveData navigationTarget = new SingleEventLiveData();
    /**
     * contentDetail and playRequest both carry a parsed ContentRequest. Which one is set depends
     * on whether the link asked for playback.
     */
    private final SingleEventLiveData contentDetail = new SingleEventLiveData();
    private final SingleEventLiveData playRequest = new SingleEventLiveData();
    private final SingleEventLiveData categoryDetail = new SingleEventLiveData();
    /**
     * Receives Uris that are not handled here: links with an unknown scheme, and the built store
     * link.
     */
    private final SingleEventLiveData externalUri = new SingleEventLiveData();
    /**
     * Fired through call() with no value, for the push-notifications-settings action.
     */
    private final SingleEventLiveData pushSettings = new SingleEventLiveData();
    /**
     * campaignId and skuId carry the path of an acorn purchase link with its prefix removed, or
     * null when the Uri has no path.
     */
    private final SingleEventLiveData campaignId = new SingleEventLiveData();
    private final SingleEventLiveData skuId = new SingleEventLiveData();

    public DeepLinkViewModel(ApiFacade dataRepository, SchedulerProvider schedulerProvider, String applicationId, Uri uri, String appLanguage, Analytics.AnalyticsTracker analytics, AppUpdateCache appUpdateRepository) {
        super(appUpdateRepository);
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(applicationId, "applicationId");
        Intrinsics.checkNotNullParameter(appLanguage, "appLanguage");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        Intrinsics.checkNotNullParameter(appUpdateRepository, "appUpdateRepository");
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.applicationId = applicationId;
        this.appLanguage = appLanguage;
        this.analytics = analytics;
        // Runs last so the fields read by loadCategory and buildStoreUri are already assigned. The
        // LiveData fields and the bag are set by their initializers before this body runs.
        this.handleDeepLink(uri);
    }

    @Override
    protected void onCleared() {
        // Clears the bag of category-load subscriptions when the ViewModel is discarded.
        this.disposables.clear();
    }

    // The raw numbers are navigation destination ids; 2131362471 is the fallback destination.
    private final void handleDeepLink(Uri uri) {
        Logger2.log("uri = " + uri);
        // A null Uri, or one with an empty scheme or host, skips all parsing and goes to the
        // fallback destination at the end.
        if (uri != null && uri.getScheme() != null && uri.getScheme().length() != 0 && uri.getHost() != null && uri.getHost().length() != 0) {
            List<String> pathSegments = uri.getPathSegments();
            String action = uri.getHost();
            if (action == null) {
                action = "";
            }

            String scheme = uri.getScheme();
            if (scheme == null) {
                this.externalUri.setValue(uri);
                return;
            }

            // For the acorn scheme the host acts as the action name. Comparisons are exact and
            // case-sensitive, so an action of Search reaches the fallback.
            if (scheme.equals("acorn")) {
                if (Intrinsics.areEqual(action, "search")) {
                    this.navigationTarget.setValue(2131362473);
                    return;
                }

                if (Intrinsics.areEqual(action, "myacorn")) {
                    this.navigationTarget.setValue(2131362472);
                    return;
                }

                if (Intrinsics.areEqual(action, "contentdetail")) {
                    SingleEventLiveData target = this.contentDetail;
                    // Ids come from query parameters. For example, franchiseID f1, seasonID s2 and
                    // resumeTime 90 with no episodeID give f1, s2, null, 90. A missing franchise
                    // or season id becomes an empty string, while a missing episode id stays null.
                    String franchiseId = uri.getQueryParameter("franchiseID");
                    if (franchiseId == null) {
                        franchiseId = "";
                    }

                    String seasonId = uri.getQueryParameter("seasonID");
                    if (seasonId == null) {
                        seasonId = "";
                    }

                    String episodeId = uri.getQueryParameter("episodeID");
                    String resumeTimeParameter = uri.getQueryParameter("resumeTime");
                    // A missing or non-numeric resumeTime such as abc leaves 0. toIntOrNull also
                    // yields null for values beyond the int range, so those give 0 too.
                    int resumeTime = 0;
                    if (resumeTimeParameter != null) {
                        Integer parsedResumeTime = StringsKt.toIntOrNull(resumeTimeParameter);
                        if (parsedResumeTime != null) {
                            resumeTime = parsedResumeTime.intValue();
                        }
                    }

                    target.setValue(new ContentRequest(franchiseId, seasonId, episodeId, resumeTime));
                    return;
                }

                if (Intrinsics.areEqual(action, "categorydetail")) {
                    String categoryId = uri.getQueryParameter("categoryID");
                    // A missing categoryID still starts a load, with an empty id.
                    if (categoryId == null) {
                        categoryId = "";
                    }

                    this.loadCategory(categoryId);
                    return;
                }

                if (Intrinsics.areEqual(action, "store")) {
                    this.externalUri.setValue(this.buildStoreUri());
                    return;
                }

                if (Intrinsics.areEqual(action, "streaming.example")) {
                    this.navigationTarget.setValue(2131362471);
                    return;
                }

                // Only the two purchase actions reach the sku and campaign parsing after this
                // block; every other action is handled inside it.
                if (!Intrinsics.areEqual(action, "action-purchase") && !Intrinsics.areEqual(action, "action-signup_purchase")) {
                    // Actions without an action-, series- or movie- prefix are either the
                    // push-settings action or unknown; unknown ones get the fallback destination.
                    if (!StringsKt.startsWith(action, "action-", false) && !StringsKt.startsWith(action, "series-", false) && !StringsKt.startsWith(action, "movie-", false)) {
                        if (Intrinsics.areEqual(action, "push-notifications-settings")) {
                            this.pushSettings.call();
                            return;
                        }

                        this.navigationTarget.setValue(2131362471);
                        return;
                    }

                    // Only the exact host action-play asks for playback; other prefixed hosts
                    // publish to contentDetail.
                    boolean isPlayRequest = Intrinsics.areEqual(uri.getHost(), "action-play");
                    String movieId = action;
                    // The action itself counts as the movie id when it contains movie-. Otherwise
                    // the first path segment containing movie- supplies it, with the prefix
                    // removed.
                    if (!StringsKt.contains(action, "movie-", false)) {
                        movieId = null;
                    }

                    if (movieId == null) {
                        for (String segment : pathSegments) {
                            if (StringsKt.contains(segment, "movie-", false)) {
                                movieId = StringsKt.removePrefix(segment, "movie-");
                                break;
                            }
                        }
                    }

                    // Path segments supply the season, episode and series ids, each from the first
                    // segment containing its marker. A missing season becomes an empty string,
                    // while episode and series stay null.
                    String seasonId = "";
                    for (String segment : pathSegments) {
                        if (StringsKt.contains(segment, "season-", false)) {
                            seasonId = StringsKt.removePrefix(segment, "season-");
                            break;
                        }
                    }

                    String episodeId = null;
                    for (String segment : pathSegments) {
                        if (StringsKt.contains(segment, "episode-", false)) {
                            episodeId = StringsKt.removePrefix(segment, "episode-");
                            break;
                        }
                    }

                    String seriesId = null;
                    for (String segment : pathSegments) {
                        if (StringsKt.contains(segment, "series-", false)) {
                            seriesId = StringsKt.removePrefix(segment, "series-");
                            break;
                        }
                    }

                    // An id in the action overrides one from the path. For example, host series-42
                    // with a path segment series-7 gives series id 42.
                    if (StringsKt.startsWith(action, "movie-", false)) {
                        movieId = StringsKt.removePrefix(action, "movie-");
                    } else if (StringsKt.startsWith(action, "series-", false)) {
                        seriesId = StringsKt.removePrefix(action, "series-");
                    }

                    ContentRequest request;
                    // A movie id wins over a series id, and the movie request carries only the
                    // movie id, with null season and episode. Host action-play with segment
                    // movie-9 publishes a play request for 9. Host series-42 with segments
                    // season-3 and episode-7 publishes a detail request for 42, 3, 7.
                    if (movieId != null) {
                        request = new ContentRequest(movieId, null, null, 0, 14, (DefaultConstructorMarker)null);
                    } else if (seriesId != null) {
                        request = new ContentRequest(seriesId, seasonId, episodeId, 0, 8, (DefaultConstructorMarker)null);
                    } else {
                        request = null;
                    }

                    if (request == null) {
                        this.navigationTarget.setValue(2131362471);
                        return;
                    }

                    if (isPlayRequest) {
                        this.playRequest.setValue(request);
                        return;
                    }

                    this.contentDetail.setValue(request);
                    return;
                }

                String path = uri.getPath();
                // A path containing /sku- goes to skuId with a leading /sku- removed, so /sku-123
                // gives 123. When /sku- appears only further into the path, the path is published
                // unchanged.
                if (path != null && StringsKt.contains(path, "/sku-", false)) {
                    String skuPath = uri.getPath();
                    String sku;
                    if (skuPath != null) {
                        sku = StringsKt.removePrefix(skuPath, "/sku-");
                    } else {
                        sku = null;
                    }

                    this.skuId.setValue(sku);
                    return;
                }

                // Any other purchase path goes to campaignId, so /campaign-spring gives spring. A
                // path without that leading prefix is published as it is, and a null path
                // publishes null.
                String campaignPath = uri.getPath();
                String campaign;
                if (campaignPath != null) {
                    campaign = StringsKt.removePrefix(campaignPath, "/campaign-");
                } else {
                    campaign = null;
                }

                this.campaignId.setValue(campaign);
                return;
            }

            // Schemes other than acorn, http and https are handed back unchanged as an external
            // Uri.
            if (!scheme.equals("http") && !scheme.equals("https")) {
                this.externalUri.setValue(uri);
                return;
            }

            String host = uri.getHost();
            if (host == null) {
                this.navigationTarget.setValue(2131362471);
                return;
            }

            // Web links are handled only for the listed hosts. Host matching is exact, so any
            // other host, including other subdomains, gets the fallback destination.
            switch (host) {
                case "streaming.example":
                case "dev3.streaming.example":
                case "watch.streaming.example":
                case "account.streaming.example":
                case "ablinks.watch.streaming.example":
                case "ablinks.account.streaming.example":
                    break;
                default:
                    this.navigationTarget.setValue(2131362471);
                    return;
            }

            // A web link with no path segments, such as the bare site root, falls back.
            if (pathSegments.size() == 0) {
                this.navigationTarget.setValue(2131362471);
                return;
            }

            // Each id comes from the first segment containing its marker, with the marker removed
            // when it starts the segment. The action marker yields the action name, such as play
            // from action-play.
            String episodeId = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "episode-", false)) {
                    episodeId = StringsKt.removePrefix(segment, "episode-");
                    break;
                }
            }

            String movieId = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "movie-", false)) {
                    movieId = StringsKt.removePrefix(segment, "movie-");
                    break;
                }
            }

            String seasonId = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "season-", false)) {
                    seasonId = StringsKt.removePrefix(segment, "season-");
                    break;
                }
            }

            String seriesId = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "series-", false)) {
                    seriesId = StringsKt.removePrefix(segment, "series-");
                    break;
                }
            }

            String categoryId = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "category-", false)) {
                    categoryId = StringsKt.removePrefix(segment, "category-");
                    break;
                }
            }

            String pathAction = null;
            for (String segment : pathSegments) {
                if (StringsKt.contains(segment, "action-", false)) {
                    pathAction = StringsKt.removePrefix(segment, "action-");
                    break;
                }
            }

            // Precedence runs category id first, then a movie, then a series with both season and
            // episode, then a series alone. Anything else falls back.
            if (categoryId != null) {
                this.loadCategory(categoryId);
                return;
            }

            if (movieId != null) {
                // A movie plays only when an action-play segment is present, e.g.
                // /movie-9/action-play; otherwise its detail request is published.
                if (Intrinsics.areEqual(pathAction, "play")) {
                    this.playRequest.setValue(new ContentRequest(movieId, null, null, 0, 14, (DefaultConstructorMarker)null));
                    return;
                }

                this.contentDetail.setValue(new ContentRequest(movieId, null, null, 0, 14, (DefaultConstructorMarker)null));
                return;
            }

            // A series link naming a season and an episode is played directly, whatever the action
            // segment says. For example, /series-42/season-3/episode-7 plays 42, 3, 7.
            if (seriesId != null && seasonId != null && episodeId != null) {
                this.playRequest.setValue(new ContentRequest(seriesId, seasonId, episodeId, 0, 8, (DefaultConstructorMarker)null));
                return;
            }

            if (seriesId != null) {
                // A series link without both season and episode publishes a detail request. A
                // missing season becomes an empty string and a missing episode stays null, so
                // /series-42/episode-7 gives 42, empty, 7.
                SingleEventLiveData target = this.contentDetail;
                String season = seasonId;
                if (seasonId == null) {
                    season = "";
                }

                target.setValue(new ContentRequest(seriesId, season, episodeId, 0, 8, (DefaultConstructorMarker)null));
                return;
            }

            this.navigationTarget.setValue(2131362471);
            return;
        }

        this.navigationTarget.setValue(2131362471);
    }

    private final void loadCategory(String categoryId) {
        DisposableBag bag = this.disposables;
        // Fetches the guide for the current app language. CategoryMapper then picks the requested
        // category from the first menu, throwing when it is absent.
        Observable menus = this.dataRepository.guide(this.appLanguage);
        Function1 categoryMapper = new CategoryMapper(categoryId);
        Observable categories = menus.map(response -> (CategoryDetailData) categoryMapper.invoke(response));
        Function1 errorMapper = ErrorMapper.INSTANCE;
        // onErrorReturn turns any upstream failure, the mapper's throw included, into
        // ErrorMapper's result, so categoryDetail receives a value even when the load fails. The
        // subscribe call below passes no error callback. Work runs on the io scheduler and results
        // arrive on the main thread, where the LiveData is set.
        Observable request = categories.onErrorReturn(error -> (CategoryDetailData) errorMapper.invoke(error))
                .subscribeOn(this.schedulerProvider.io())
                .observeOn(this.schedulerProvider.mainThread());
        Function1 onCategoryLoaded = new Function1() {
            @Override
            public Object invoke(Object categoryDetailData) {
                this.accept((CategoryDetailData) categoryDetailData);
                return Unit.INSTANCE;
            }

            public final void accept(CategoryDetailData categoryDetailData) {
                Intrinsics.checkNotNullParameter(categoryDetailData, "categoryDetailData");
                DeepLinkViewModel.this.categoryDetail.setValue(categoryDetailData);
            }
        };
        Disposable disposable = request.subscribe(data -> onCategoryLoaded.invoke(data));
        // Adding the subscription to the bag ties its lifetime to onCleared; each call to
        // loadCategory adds one more.
        bag.add(disposable);
    }

    private final Uri buildStoreUri() {
        // Appends applicationId as the id query parameter of a fixed store details address.
        return Uri.parse("http://play.google.com/store/apps/details?id=" + this.applicationId);
    }

    /**
     * The getters below expose the event fields as LiveData, whose setValue is not public, so
     * observers can read values but not publish them.
     */
    public final LiveData getCategoryDetailData() {
        return (LiveData)this.categoryDetail;
    }

    public final LiveData getContentDetail() {
        return (LiveData)this.contentDetail;
    }

    public final LiveData getExternalUri() {
        return (LiveData)this.externalUri;
    }

    public final LiveData getNavigationTarget() {
        return (LiveData)this.navigationTarget;
    }

    public final LiveData getPlayRequest() {
        return (LiveData)this.playRequest;
    }

    public final LiveData getCampaignId() {
        return (LiveData)this.campaignId;
    }

    public final LiveData getSkuId() {
        return (LiveData)this.skuId;
    }

    public final LiveData getPushSettings() {
        return (LiveData)this.pushSettings;
    }

    /**
     * Reports a push notification open event to AppsFlyer.
     * @param pushEventPayload [Bundle] containing the push event payload.
     * @param intentAction [String] with the action of the opening intent.
     */
    public final void trackPushEvent(Bundle pushEventPayload, String intentAction) {
        Intrinsics.checkNotNullParameter(pushEventPayload, "pushEventPayload");
        Intrinsics.checkNotNullParameter(intentAction, "intentAction");
        // The single-element provider list limits delivery of the event to that provider.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(this.analytics, new PushNotificationOpenEvent(pushEventPayload, intentAction), (Collection) CollectionsKt.listOf(Analytics.Provider.ProviderType.APPSFLYER), null, 4, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Captures the constructor arguments so the ViewModel provider can build the ViewModel. create
     * ignores modelClass and returns a DeepLinkViewModel each time. The uri is not null-checked; a
     * null uri yields the fallback destination.
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        private final ApiFacade dataRepository;
        private final SchedulerProvider schedulerProvider;
        private final String applicationId;
        private final Uri uri;
        private final String appLanguage;
        private final Analytics.AnalyticsTracker analytics;
        private final AppUpdateCache appUpdateRepository;

        public Factory(ApiFacade dataRepository, SchedulerProvider schedulerProvider, String applicationId, Uri uri, String appLanguage, Analytics.AnalyticsTracker analytics, AppUpdateCache appUpdateRepository) {
            super();
            Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
            Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
            Intrinsics.checkNotNullParameter(applicationId, "applicationId");
            Intrinsics.checkNotNullParameter(appLanguage, "appLanguage");
            Intrinsics.checkNotNullParameter(analytics, "analytics");
            Intrinsics.checkNotNullParameter(appUpdateRepository, "appUpdateRepository");
            this.dataRepository = dataRepository;
            this.schedulerProvider = schedulerProvider;
            this.applicationId = applicationId;
            this.uri = uri;
            this.appLanguage = appLanguage;
            this.analytics = analytics;
            this.appUpdateRepository = appUpdateRepository;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return new DeepLinkViewModel(this.dataRepository, this.schedulerProvider, this.applicationId, this.uri, this.appLanguage, this.analytics, this.appUpdateRepository);
        }
    }
}
