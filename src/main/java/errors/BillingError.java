/*
 * Models billing failures as a class hierarchy on top of ErrorCarrier. Each error keeps a
 * top-level response code fixed by its category class and a sub-code for the specific failure.
 * ServiceErrorBase uses top-level code 2, BillingUnavailableError 3 and ApiErrorBase 5. The
 * singleton subclasses of ServiceErrorBase each pass a distinct sub-code from 1 to 9 together with
 * an Exception carrying a message, and UserCancelledError is an ApiErrorBase with sub-code 1 and
 * no cause. Callers can match either on type or on the pair of responseCode and subResponseCode.
 */
package errors;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class BillingError extends ErrorCarrier {
    private final int responseCode;
    private final int subResponseCode;

    /**
     * Stores both codes unchanged; the cause is handed to ErrorCarrier and may be null.
     */
    public BillingError(int i, int i2, Throwable th) {
        super(th);
        this.responseCode = i;
        this.subResponseCode = i2;
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    public final int getSubResponseCode() {
        return this.subResponseCode;
    }

    public static class BillingUnavailableError extends BillingError {
        /**
         * Mask bit 1 defaults the sub-code to 0 and bit 2 defaults the cause to null; the
         * two-argument constructor then fixes the response code at 3.
         */
        public BillingUnavailableError(int i, Throwable th, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? null : th);
        }

        public BillingUnavailableError(int i, Throwable th) {
            super(3, i, th);
        }
    }

    /**
     * Category for errors reported with top-level code 5; it is abstract, so only subclasses such
     * as UserCancelledError are instantiated.
     */
    public abstract static class ApiErrorBase extends BillingError {
        public ApiErrorBase(int i, Throwable th, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? null : th);
        }

        public ApiErrorBase(int i, Throwable th) {
            super(5, i, th);
        }
    }

    /**
     * Category for service-side failures with top-level code 2; the masked constructor defaults
     * the sub-code to 0 and the cause to null in the same way.
     */
    public static class ServiceErrorBase extends BillingError {
        public ServiceErrorBase(int i, Throwable th, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            this((i2 & 1) != 0 ? 0 : i, (i2 & 2) != 0 ? null : th);
        }

        public ServiceErrorBase(int i, Throwable th) {
            super(2, i, th);
        }
    }

    public static final class AlreadyOwnedError extends ServiceErrorBase {
        /**
         * The constructor is private and the class final, so INSTANCE is the only object and every
         * already-owned failure shares it and its single Exception; identity comparison with
         * INSTANCE therefore works.
         */
        public static final AlreadyOwnedError INSTANCE = new AlreadyOwnedError();

        private AlreadyOwnedError() {
            super(9, new Exception("Failure to purchase since item is already owned."));
        }
    }

    public static final class FatalApiError extends ServiceErrorBase {
        public static final FatalApiError INSTANCE = new FatalApiError();

        private FatalApiError() {
            super(8, new Exception("Fatal error during the API action."));
        }
    }

    public static final class InvalidArgumentsError extends ServiceErrorBase {
        public static final InvalidArgumentsError INSTANCE = new InvalidArgumentsError();

        private InvalidArgumentsError() {
            super(7, new Exception("Invalid arguments provided to the API."));
        }
    }

    public static final class ProductUnavailableError extends ServiceErrorBase {
        public static final ProductUnavailableError INSTANCE = new ProductUnavailableError();

        private ProductUnavailableError() {
            super(6, new Exception("Requested product is not available for purchase."));
        }
    }

    public static final class BillingVersionError extends ServiceErrorBase {
        public static final BillingVersionError INSTANCE = new BillingVersionError();

        private BillingVersionError() {
            super(5, new Exception("Billing API version is not supported for the type requested."));
        }
    }

    public static final class NetworkError extends ServiceErrorBase {
        public static final NetworkError INSTANCE = new NetworkError();

        private NetworkError() {
            super(4, new Exception("Network connection is down."));
        }
    }

    public static final class ServiceDisconnectedError extends ServiceErrorBase {
        public static final ServiceDisconnectedError INSTANCE = new ServiceDisconnectedError();

        private ServiceDisconnectedError() {
            super(3, new Exception("Play Store service is not connected now - potentially transient state."));
        }
    }

    public static final class FeatureNotSupportedError extends ServiceErrorBase {
        public static final FeatureNotSupportedError INSTANCE = new FeatureNotSupportedError();

        private FeatureNotSupportedError() {
            super(2, new Exception("Requested feature is not supported by Play Store on the current device."));
        }
    }

    public static final class TimeoutError extends ServiceErrorBase {
        public static final TimeoutError INSTANCE = new TimeoutError();

        private TimeoutError() {
            // Sub-code 1, the lowest of the service singletons, which run from 1 here up to 9 for
            // AlreadyOwnedError.
            super(1, new Exception("The request has reached the maximum timeout before Google Play responds."));
        }
    }

    public static final class UserCancelledError extends ApiErrorBase {
        public UserCancelledError() {
            // Passes mask 2, so sub-code 1 is kept while the cause defaults to null; ApiErrorBase
            // then sets the response code to 5. Unlike the service errors this is not a singleton,
            // and each cancellation is a new object.
            super(1, null, 2, null);
        }
    }
}
