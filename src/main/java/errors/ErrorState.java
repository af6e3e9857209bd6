/*
 * Bundles the current error for a screen: API error details, the Screen where it occurred and an
 * ErrorCarrier for app-side failures. Instances are immutable, and copy or copy$default produce
 * modified versions. The Builder starts from neutral defaults (service NONE, code 0, Screen.NONE,
 * null cause) before build creates the state. All three parts must be non-null, and all of them
 * take part in equals and hashCode.
 */
package errors;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState {
    private final ApiErrorDetails api;
    private final ErrorCarrier appError;
    private final Screen screen;

    public static final class Builder {
        private ApiErrorDetails api;
        private ErrorCarrier appError;
        private Screen screen;

        public Builder() {
            // Mask 7 makes ApiErrorDetails use NONE, 0 and null, and mask 1 gives the ErrorCarrier
            // a null cause.
            this(new ApiErrorDetails(null, 0, null, 7, null), Screen.NONE, new ErrorCarrier(null, 1, null));
        }

        public final ErrorState build() {
            return new ErrorState(this.api, this.screen, this.appError);
        }

        public Builder(ApiErrorDetails apiErrorDetails, Screen screen, ErrorCarrier errorCarrier) {
            Intrinsics.checkNotNullParameter(apiErrorDetails, "api");
            Intrinsics.checkNotNullParameter(screen, "screen");
            Intrinsics.checkNotNullParameter(errorCarrier, "appError");
            // Defaults are assigned first and then overwritten by the checked arguments, so the
            // fields end up holding exactly what was passed in.
            this.api = new ApiErrorDetails(null, 0, null, 7, null);
            this.screen = Screen.NONE;
            this.appError = new ErrorCarrier(null, 1, null);
            this.api = apiErrorDetails;
            this.screen = screen;
            this.appError = errorCarrier;
        }
    }

    public ErrorState(ApiErrorDetails apiErrorDetails, Screen screen, ErrorCarrier errorCarrier) {
        Intrinsics.checkNotNullParameter(apiErrorDetails, "api");
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(errorCarrier, "appError");
        this.api = apiErrorDetails;
        this.screen = screen;
        this.appError = errorCarrier;
    }

    /**
     * Each set mask bit keeps the existing field: bit 1 keeps api, bit 2 screen and bit 4
     * appError. For example, mask 5 with a new Screen keeps api and appError and replaces only the
     * screen. The trailing Object parameter is ignored.
     */
    public static ErrorState copy$default(ErrorState errorState, ApiErrorDetails apiErrorDetails, Screen screen, ErrorCarrier errorCarrier, int i, Object obj) {
        if ((i & 1) != 0) {
            apiErrorDetails = errorState.api;
        }
        if ((i & 2) != 0) {
            screen = errorState.screen;
        }
        if ((i & 4) != 0) {
            errorCarrier = errorState.appError;
        }
        return errorState.copy(apiErrorDetails, screen, errorCarrier);
    }

    public final ErrorState copy(ApiErrorDetails apiErrorDetails, Screen screen, ErrorCarrier errorCarrier) {
        Intrinsics.checkNotNullParameter(apiErrorDetails, "api");
        Intrinsics.checkNotNullParameter(screen, "screen");
        Intrinsics.checkNotNullParameter(errorCarrier, "appError");
        return new ErrorState(apiErrorDetails, screen, errorCarrier);
    }

    public final ApiErrorDetails getApi() {
        return this.api;
    }

    public final ErrorCarrier getAppError() {
        return this.appError;
    }

    public final Screen getScreen() {
        return this.screen;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) obj;
        if (!Intrinsics.areEqual(this.api, errorState.api)) {
            return false;
        }
        if (this.screen != errorState.screen) {
            z = false;
        }
        // appError is compared only when api and screen already match; ErrorCarrier and
        // BillingError declare no equals, so for them this amounts to reference identity.
        return z ? Intrinsics.areEqual(this.appError, errorState.appError) : false;
    }

    @Override
    public int hashCode() {
        return (((this.api.hashCode() * 31) + this.screen.hashCode()) * 31) + this.appError.hashCode();
    }

    @Override
    public String toString() {
        return "Error(api=" + this.api + ", screen=" + this.screen + ", appError=" + this.appError + ")";
    }
}
