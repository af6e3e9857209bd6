/*
 * Builds a short numeric error code from an ErrorState by turning each of five facts into an
 * integer: the screen, the API service, the HTTP response code, the API's internal code and the
 * app-level error. Four pluggable Converter instances do the turning. The constructor taking a
 * mask substitutes the built-in converters for any parameter whose bit is set. format then joins
 * the integers into a fixed dash-separated pattern. AppErrorConverter delegates IO failures to its
 * nested IoExceptionConverter, which yields values from 100 to 106.
 */
package app.error;

import contracts.ErrorFormatter;

import errors.ApiErrorDetails;
import errors.BillingError;
import errors.ErrorCarrier;
import errors.ErrorState;
import errors.Screen;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import okhttp3.internal.http2.StreamResetException;

public class ErrorCodeFormatter implements ErrorFormatter {

    private final Converter serviceConverter;
    private final Converter screenConverter;
    private final Converter apiCodeConverter;
    private final Converter errorCodeConverter;

    /**
     * Takes an untyped value, so each implementation casts it to the type it expects, and a value
     * of the wrong type throws ClassCastException.
     */
    public interface Converter {
        int convert(Object item);
    }

    public static class InternalCodeConverter implements Converter {
        @Override
        public int convert(Object obj) {
            return convert((String) obj);
        }

        /**
         * Parses the API's internal code as a decimal integer. Anything that does not parse, such
         * as "E42", an empty string or a number too large for an int, gives 0.
         */
        public int convert(String item) {
            Intrinsics.checkNotNullParameter(item, "item");
            Integer integer = StringsKt.toIntOrNull(item);
            if (integer != null) {
                return integer.intValue();
            }
            return 0;
        }
    }

    public static class ApiServiceConverter implements Converter {
        @Override
        public int convert(Object obj) {
            return convert((ApiErrorDetails.Service) obj);
        }

        public int convert(ApiErrorDetails.Service item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Each service maps to a fixed two-digit code, and NONE maps to 0. No case here yields
            // 39.
            switch (item) {
                case VMH_CONTENT:
                    return 10;
                case MY_LIST:
                    return 11;
                case HEART_BEAT:
                    return 12;
                case CONTINUE_WATCHING:
                    return 13;
                case ENTITLEMENT:
                    return 14;
                case DEVICES:
                    return 15;
                case AUTHENTICATION:
                    return 16;
                case LOGIN_BY_CODE:
                    return 17;
                case FORCE_UPGRADE:
                    return 18;
                case BRIGHTCOVE:
                    return 19;
                case WATCHLIST:
                    return 20;
                case FAVORITE_LIST:
                    return 21;
                case PURCHASE:
                    return 22;
                case FRANCHISE_DETAILS:
                    return 23;
                case SKU_LIST:
                    return 24;
                case COLLECTION_HOME:
                    return 25;
                case LOCALIZATION:
                    return 26;
                case PROFILE:
                    return 27;
                case BROWSE_ALL:
                    return 28;
                case PRIVACY:
                    return 29;
                case TERMS_OF_CONDITIONS:
                    return 30;
                case COLLECTION:
                    return 31;
                case SEARCH:
                    return 32;
                case INITIALIZE_APP:
                    return 33;
                case FORGOT_PASSWORD:
                    return 34;
                case CHANGE_EMAIL:
                    return 35;
                case CHANGE_PASSWORD:
                    return 36;
                case IMAGE_STORAGE:
                    return 37;
                case REVIEWS:
                    return 38;
                case PLAYLISTS:
                    return 40;
                case PLAYER:
                    return 41;
                case NONE:
                    return 0;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    public static class ScreenConverter implements Converter {
        @Override
        public int convert(Object obj) {
            return convert((Screen) obj);
        }

        public int convert(Screen item) {
            Intrinsics.checkNotNullParameter(item, "item");
            // Each screen maps to a fixed two-digit code, and NONE maps to 0.
            switch (item) {
                case SIGN_IN:
                    return 10;
                case SIGN_UP:
                    return 11;
                case RESET_PASSWORD:
                    return 12;
                case PAY_WALL:
                    return 13;
                case COLLECTION_HOME:
                    return 14;
                case COLLECTION_SERIES:
                    return 15;
                case COLLECTION_FILMS:
                    return 16;
                case SEARCH:
                    return 17;
                case DETAILS:
                    return 18;
                case SETTINGS:
                    return 19;
                case PLAYER:
                    return 20;
                case GUEST_SETTINGS:
                    return 21;
                case COLLECTION_FEATURES:
                    return 22;
                case NOTIFICATION_PROMPT:
                    return 23;
                case GUEST_LANDING:
                    return 24;
                case SEE_PLAN_OPTIONS:
                    return 25;
                case MY_TV:
                    return 26;
                case ACCOUNT_HOLD_BLOCKING:
                    return 27;
                case SPOTLIGHT:
                    return 28;
                case FRANCHISE_DETAIL:
                    return 29;
                case EPISODE_DETAIL:
                    return 30;
                case COLLECTION_BROWSE_ALL:
                    return 31;
                case FORCE_UPDATE_BLOCKING:
                    return 32;
                case SCHEDULE:
                    return 33;
                case SPLASH:
                    return 34;
                case GUEST_PREVIEW_WHAT_TO_WATCH:
                    return 35;
                case COLLECTION_DETAILS:
                    return 36;
                case UNSUPPORTED_REGION:
                    return 37;
                case NONE:
                    return 0;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    public ErrorCodeFormatter(Converter serviceConverter, Converter screenConverter, Converter apiInternalCodeConverter, Converter internalErrorCodeConverter) {
        Intrinsics.checkNotNullParameter(serviceConverter, "serviceConverter");
        Intrinsics.checkNotNullParameter(screenConverter, "screenConverter");
        Intrinsics.checkNotNullParameter(apiInternalCodeConverter, "apiInternalCodeConverter");
        Intrinsics.checkNotNullParameter(internalErrorCodeConverter, "internalErrorCodeConverter");
        this.serviceConverter = serviceConverter;
        this.screenConverter = screenConverter;
        this.apiCodeConverter = apiInternalCodeConverter;
        this.errorCodeConverter = internalErrorCodeConverter;
    }

    /**
     * All four default converters.
     */
    public ErrorCodeFormatter() {
        this(null, null, null, null, 15, null);
    }

    /**
     * Mask bits select defaults: 1 is the service converter, 2 the screen converter, 4 the
     * internal-code converter and 8 the app-error converter. For example, mask 5 builds new
     * ApiServiceConverter and InternalCodeConverter instances and keeps the screen and app-error
     * arguments as passed.
     */
    public ErrorCodeFormatter(Converter serviceConverter, Converter screenConverter, Converter apiInternalCodeConverter, Converter internalErrorCodeConverter, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ApiServiceConverter() : serviceConverter, (mask & 2) != 0 ? new ScreenConverter() : screenConverter, (mask & 4) != 0 ? new InternalCodeConverter() : apiInternalCodeConverter, (mask & 8) != 0 ? new AppErrorConverter(null, 1, null) : internalErrorCodeConverter);
    }

    @Override
    public String format(ErrorState error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Both getScreen and getApi must be non-null here, because the converters reject null
        // through checkNotNullParameter.
        int screenCode = this.screenConverter.convert(error.getScreen());
        int serviceCode = this.serviceConverter.convert(error.getApi().getService());
        int responseCode = error.getApi().getResponseCode();
        String internalCode = error.getApi().getInternalCode();
        // A null internal code gives 0 without calling the converter.
        int internalCodeValue = internalCode != null ? this.apiCodeConverter.convert(internalCode) : 0;
        int appErrorCode = this.errorCodeConverter.convert(error.getAppError());
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The widths are minimums, so longer values widen their field instead of being cut. Worked
        // example: SIGN_IN gives 10, PROFILE gives 27, HTTP 404, internal code "12" and a
        // SocketTimeoutException cause gives 103. The result is "1027-404012-103".
        String formatted = String.format("%02d%02d-%03d%03d-%03d", Arrays.copyOf(new Object[]{Integer.valueOf(screenCode), Integer.valueOf(serviceCode), Integer.valueOf(responseCode), Integer.valueOf(internalCodeValue), Integer.valueOf(appErrorCode)}, 5));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
        return formatted;
    }

    /**
     * Codes the app-level error. A billing error gives its response code times 100 plus its
     * sub-response code, a cancellation gives 2, and an IO cause is passed to
     * IoExceptionConverter.
     */
    public static class AppErrorConverter implements Converter {
        private final IoExceptionConverter ioConverter;

        public static class IoExceptionConverter implements Converter {

            public static final Companion companion = new Companion(null);

            public static final class Companion {
                private Companion() {
                }

                public Companion(DefaultConstructorMarker marker) {
                    this();
                }
            }

            @Override
            public int convert(Object obj) {
                return convert((IOException) obj);
            }

            public int convert(IOException item) {
                Intrinsics.checkNotNullParameter(item, "item");
                int code;
                // SocketTimeoutException is an InterruptedIOException, so it has to be checked first
                if (item instanceof ConnectException) {
                    code = 1;
                } else if (item instanceof SocketTimeoutException) {
                    code = 3;
                } else if (item instanceof InterruptedIOException) {
                    code = 2;
                } else if (item instanceof UnknownHostException) {
                    code = 4;
                } else if (item instanceof StreamResetException) {
                    code = 5;
                } else if (item instanceof SocketException) {
                    code = 6;
                } else {
                    code = 0;
                }
                // The 100 offset keeps IO results from 100 to 106, apart from the small codes the
                // outer converter returns. An IOException of any other type gives 100.
                return code + 100;
            }
        }

        public AppErrorConverter(IoExceptionConverter ioConverter) {
            Intrinsics.checkNotNullParameter(ioConverter, "ioConverter");
            this.ioConverter = ioConverter;
        }

        @Override
        public int convert(Object obj) {
            return convert((ErrorCarrier) obj);
        }

        public int convert(ErrorCarrier item) {
            Intrinsics.checkNotNullParameter(item, "item");
            if (item instanceof BillingError) {
                BillingError billingError = (BillingError) item;
                // For example, response code 3 with sub-response code 1 gives 301.
                return (billingError.getResponseCode() * 100) + billingError.getSubResponseCode();
            }
            Throwable cause = item.getCause();
            // A null cause, or a cause that is neither a cancellation nor an IOException, gives 0.
            return cause instanceof CancellationException ? 2 : cause instanceof IOException ? this.ioConverter.convert((IOException) item.getCause()) : 0;
        }

        public AppErrorConverter(IoExceptionConverter ioExceptionConverter, int mask, DefaultConstructorMarker marker) {
            // Mask bit 1 replaces the argument with a new IoExceptionConverter, which is how the
            // formatter's default path builds this class.
            this((mask & 1) != 0 ? new IoExceptionConverter() : ioExceptionConverter);
        }
    }
}
