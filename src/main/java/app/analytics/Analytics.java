/*
 * Declares the analytics contract: an event is an EventType plus an untyped parameter map, a
 * tracker routes events to providers keyed by ProviderType, and a provider receives the type and
 * the parameters separately. AnalyticsTracker.DefaultImpls lets Kotlin-style callers omit the
 * recipient and service sets, which then become empty sets. EventType.Companion sorts screen
 * events from other events by where they are declared in the enum and by their names.
 * Parameter-name and streaming-service enums and a debug flag that all callers share complete the
 * set.
 */
package app.analytics;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.Map;

public interface Analytics {

    /**
     * Every caller gets the same DebugFlag object, and its isEnabled reads one static field, so
     * all callers see one value.
     */
    DebugFlag DEBUG_FLAG = DebugFlag.instance;

    final class DebugFlag {

        /**
         * The field is static, so it belongs to the class rather than to a DebugFlag object; the
         * instance only gives access to it.
         */
        private static boolean enabled;
        static final DebugFlag instance = new DebugFlag();

        public final boolean isEnabled() {
            return enabled;
        }

        /**
         * The private constructor makes the static instance the only DebugFlag that can exist.
         */
        private DebugFlag() {
        }
    }

    /**
     * Names for event data; getParameters returns a raw Map, so nothing here makes its keys be of
     * this type.
     */
    public enum EventParameter {
        SCREEN_NAME,
        SUBSCRIPTION_STATUS,
        MEMBERSHIP_PLAN,
        FRANCHISE_NAME,
        EPISODE_NAME,
        EPISODE_ID,
        FRANCHISE_ID,
        CONTENT_ID,
        SEASON_NAME,
        TYPE,
        USER_ID,
        USER_EMAIL,
        USER_NAME,
        USER_COUNTRY,
        PAGE,
        SOURCE_PAGE,
        MASTER_TITLE,
        SUB_PAGE,
        SKU_NAME,
        TRANSACTION_DATE,
        TRANSACTION_ID,
        SUBS_PERIOD,
        TRIAL_PERIOD,
        IS_START_TRIAL,
        HAS_FREE_TRIAL,
        PRICE,
        CURRENCY,
        SEARCH_QUERY,
        PRODUCT_ID,
        CONTENT_TYPE,
        RECEIPT_DATA,
        RECEIPT_SIGNATURE,
        PAYLOAD,
        TITLE,
        DESCRIPTION,
        MEDIA_TYPE,
        MEDIA_TITLE,
        SERIES_TITLE,
        SEASON,
        EPISODE,
        BUTTON_PLACEMENT,
        INTENT_ACTION,
        PUSH_ENABLED,
        CHANNEL,
        TITLE_ID,
        RATING,
        COLLECTION_TITLE,
        DESCRIPTION_TYPE,
        CAROUSEL_TYPE,
        ERROR_MESSAGE,
        ERROR_CAUSE,
        TOKEN,
        CAMPAIGN,
        NETWORK,
        PLATFORM
    }

    /**
     * This adds no method to ValueMapper; being its own type means BaseProvider's parameter
     * converter and event converter can't be passed in each other's place.
     */
    public interface ParameterKeyConverter extends ValueMapper {
    }

    public interface Provider {

        abstract class DefaultImpls {
            /**
             * The body is empty, so a Provider that delegates here, as BaseProvider does, ignores
             * enable and disable requests unless it overrides setEnabled.
             */
            public static void setEnabled(Provider provider, boolean enabled) {
            }
        }

        /**
         * These are the keys of BaseTracker's provider map, so a tracker holds at most one
         * provider per type.
         */
        public enum ProviderType {
            APPSFLYER,
            NEW_RELIC,
            BRAZE,
            FACEBOOK,
            YOUBORA,
            BRANCH,
            MPARTICLE
        }

        void setEnabled(boolean enabled);

        /**
         * The type and parameters arrive apart; BaseTracker calls getType and getParameters again
         * for each provider it reaches.
         */
        void trackEvent(AnalyticsEvent.EventType eventType, Map map);
    }

    /**
     * Maps Object to Object, so nothing here limits the input or output types.
     */
    public interface ValueMapper {
        Object map(Object obj);
    }

    public interface EventKeyConverter extends ValueMapper {
    }

    /**
     * BaseTracker checks an event's services collection against its own value of this enum to
     * decide whether the event is delivered at all.
     */
    public enum StreamingService {
        SHUDDER,
        SUNDANCE,
        ACORN,
        ALLBLK
    }

    public interface AnalyticsTracker {

        abstract class DefaultImpls {
            /**
             * Kotlin default-argument bridge: bit 2 of mask defaults "to" and bit 4 defaults
             * "services", both to SetsKt.emptySet(). With mask 6 both are replaced and only the event is
             * taken from the caller. A non-null handler always throws.
             */
            public static void trackEvent$default(AnalyticsTracker tracker, AnalyticsEvent event, Collection to, Collection services, int mask, Object handler) {
                if (handler == null) {
                    if ((mask & 2) != 0) {
                        to = SetsKt.emptySet();
                    }
                    if ((mask & 4) != 0) {
                        services = SetsKt.emptySet();
                    }
                    tracker.trackEvent(event, to, services);
                    return;
                }
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportEvent");
            }
        }

        /**
         * In BaseTracker this returns the provider registered for the type, or null when none is.
         */
        Provider getProvider(Provider.ProviderType providerType);

        /**
         * BaseTracker passes the flag on to every registered provider while holding its map lock.
         */
        void setEnabled(boolean enabled);

        /**
         * In BaseTracker, to = {BRAZE} with services = {} reaches only the Braze provider,
         * whatever the tracker's service is.
         */
        void trackEvent(AnalyticsEvent event, Collection to, Collection services);
    }

    public interface AnalyticsEvent {

        public enum EventType {
            BRAZE_CAMPAIGN,
            VIEW_ITEM,
            UPDATE_USER,
            UPDATE_SUBSCRIPTION_STATUS,
            UPDATE_MEMBERSHIP_PLAN,
            COMPLETE_REGISTRATION,
            PURCHASE_OPTIONS_ARE_SHOWN,
            CONTENT_VIEW,
            CONTENT_IS_FINISHED,
            LOGIN,
            TAP_LOGIN_ON_LOGIN_SCREEN,
            SETTINGS_OPEN_SUPPORT_SCREEN,
            NAVIGATION_OPEN_SUPPORT,
            CREATE_ACCOUNT,
            SHARE,
            START_TRIAL,
            SEARCH,
            MAIN_SEARCH_TAP,
            CANCEL_SEARCH,
            TAP_ON_SEARCH_ITEM,
            LOGOUT,
            INITIATE_PURCHASE,
            FAILED_PURCHASE,
            OPENED_FROM_PUSH_NOTIFICATION,
            NOTIFICATION_SETTINGS,
            PURCHASE,
            PLAY_VIDEO,
            PLAY_VIDEO_FROM_START,
            PLATFORM_APP_OPEN,
            GET_ACTIVATION_CODE_EVENT,
            SKIP_WELCOME_VIDEO_EVENT,
            PLATFORM_APP_CLOSE,
            ADD_TO_MY_LIST,
            REMOVE_FROM_MY_LIST,
            ADD_ALL_TO_MY_LIST,
            SKIP_MY_LIST,
            NAVIGATION_OPEN_MY_HISTORY,
            FORGOT_PASSWORD,
            FORGOT_PASSWORD_AGREE,
            EXPLORE_COLLECTION,
            EXPAND_DESCRIPTION,
            CAST,
            LIVE_PLAYBACK_ERROR,
            OPEN_TITLE_PAGE,
            MOVIES_LIBRARY_OPEN_TITLE_PAGE,
            SERIES_LIBRARY_OPEN_TITLE_PAGE,
            FEATURED_OPEN_TITLE_PAGE_EVENT,
            SELECT_SEASON,
            NAVIGATION_OPEN_BROWSE,
            NAVIGATION_OPEN_FILMS,
            OPEN_DOWNLOADS,
            NAVIGATION_OPEN_MY_ACCOUNT,
            NAVIGATION_OPEN_FAQ,
            NAVIGATION_OPEN_MY_LIST,
            NAVIGATION_OPEN_DOCUMENTARIES,
            NAVIGATION_OPEN_SERIES,
            MAIN_OPEN_FEATURED,
            MAIN_OPEN_COLLECTIONS,
            MAIN_OPEN_BROWSE_FILMS,
            MAIN_OPEN_BROWSE_SERIES,
            MAIN_OPEN_SETTINGS,
            PAYWALL_JOIN,
            SETTINGS_JOIN,
            MY_HISTORY_JOIN,
            LOGIN_JOIN,
            NAVIGATION_JOIN,
            ONBOARDING_OPEN_SIGNUP,
            ONBOARDING_TOP_OPEN_SIGNUP,
            ONBOARDING_BOTTOM_OPEN_SIGNUP,
            ONBOARDING_OPEN_LOGIN,
            ONBOARDING_OPEN_EXPLORE,
            /**
             * This is the lower bound of isScreen (ordinal 71). Both bounds are read from the
             * constants at run time, so adding constants above shifts nothing that matters; only
             * moving a constant across a bound changes the result.
             */
            FORGOT_PASSWORD_SCREEN,
            FORGOT_PASSWORD_NEXT_SCREEN,
            FORGOT_PASSWORD_AGREE_SCREEN,
            COLLECTIONS_SCREEN,
            BROWSE_SERIES_SCREEN,
            BROWSE_MOVIES_SCREEN,
            HISTORY_SCREEN,
            FEATURED_SCREEN,
            UPGRADE_TO_PREMIUM_SCREEN,
            VIDEO_SCREEN,
            MANAGE_MY_LIST_SCREEN,
            TRAILER_SCREEN,
            LOGIN_SCREEN,
            REGISTER_SCREEN,
            SEARCH_SCREEN,
            UPDATE_USER_NAME_SCREEN,
            BROWSE_SCREEN,
            BROWSE_ALL_SCREEN,
            DETAILS_SCREEN,
            COLLECTION_DETAILS_SCREEN,
            DO_NOT_SELL_MY_INFORMATION_SCREEN,
            UNSUPPORTED_REGION_SCREEN,
            MANAGE_SUBSCRIPTIONS_SCREEN,
            TV_INTRO_SCREEN,
            BILLING_SCREEN,
            MY_TV_SCREEN,
            GUEST_PREVIEW_SCREEN,
            /**
             * NAVIGATION_OPEN_MY_TV (ordinal 98) and the OPEN_* constants below it sit inside
             * isScreen's range, but its _SCREEN name check rejects them.
             */
            NAVIGATION_OPEN_MY_TV,
            NAVIGATION_OPEN_FEATURED,
            NAVIGATION_OPEN_COLLECTIONS,
            OPEN_FILMS,
            OPEN_MOVIES,
            OPEN_DOCUMENTARIES,
            OPEN_SERIES,
            ACCOUNT_SCREEN,
            ACCOUNT_DETAILS_SCREEN,
            ACCOUNT_SUPPORT_SCREEN,
            /**
             * This is the upper bound of isScreen (ordinal 108); ACCOUNT_SCREEN,
             * ACCOUNT_DETAILS_SCREEN and ACCOUNT_SUPPORT_SCREEN just above it count as screens.
             */
            SETTINGS_SCREEN,
            /**
             * Every constant from here on is past the upper bound, so a new constant named with
             * _SCREEN and added at the end would not count as a screen.
             */
            OPEN_NAVIGATION_BAR,
            POST_REVIEW,
            REVIEW_STARTED,
            SERIES_OPEN_WRITE_REVIEW,
            SERIES_OPEN_SHARE,
            MY_HISTORY_ENGAGEMENT,
            SETTINGS_LOGOUT,
            PUSH_NOTIFICATION_TOKEN_UPDATE,
            BILLING_ERROR;

            /**
             * This one object holds isScreen, which is called as
             * EventType.Companion.isScreen(type).
             */
            public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

            public static final class Companion {
                private Companion() {
                }

                /**
                 * This constructor ignores its argument and forwards to the private one; the
                 * static Companion field is built through it with null.
                 */
                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }

                // Screen events are declared from FORGOT_PASSWORD_SCREEN to SETTINGS_SCREEN, mixed with navigation events
                public final boolean isScreen(EventType eventType) {
                    EventType firstScreen = EventType.FORGOT_PASSWORD_SCREEN;
                    EventType lastScreen = EventType.SETTINGS_SCREEN;
                    // This range test depends on declaration order; a constant between the two
                    // bounds counts as a screen only if its name ends in _SCREEN. Reordering the
                    // enum changes the result.
                    // Counting from BRAZE_CAMPAIGN as 0, the bounds are 71 and 108. LOGIN_SCREEN
                    // is 83, so it counts as a screen; BILLING_ERROR is 117, so it does not. A
                    // null argument throws NullPointerException.
                    int ordinal = eventType.ordinal();
                    return firstScreen.ordinal() <= ordinal && ordinal <= lastScreen.ordinal()
                            && eventType.name().endsWith("_SCREEN");
                }
            }
        }

        /**
         * BaseTracker hands whatever this returns straight to providers without copying it.
         */
        Map getParameters();

        EventType getType();
    }
}
