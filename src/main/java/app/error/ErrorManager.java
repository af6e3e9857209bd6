/*
 * Holds the single current ErrorState and updates it piece by piece as API calls finish, screens
 * change and errors occur. Each setter replaces one part of an immutable state through copy. The
 * error events first store the error, then send the whole state, including the last API details
 * and screen, to the ErrorReporter. Every method locks on this instance, the same monitor the
 * interceptor holds to keep an API update and its error report together.
 */
package app.error;

import contracts.ErrorFormatter;
import contracts.ErrorHandler;
import contracts.ErrorReporter;

import errors.ApiErrorDetails;
import errors.ErrorCarrier;
import errors.ErrorState;
import errors.Screen;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorManager implements ErrorHandler {

    private final ErrorFormatter errorFormatter;
    private final ErrorReporter errorReporter;
    private ErrorState error;

    public ErrorManager(ErrorReporter errorReporter, ErrorFormatter errorFormatter) {
        Intrinsics.checkNotNullParameter(errorReporter, "errorReporter");
        Intrinsics.checkNotNullParameter(errorFormatter, "errorFormatter");
        this.errorReporter = errorReporter;
        this.errorFormatter = errorFormatter;
        // Sets error at construction, so the uninitialized-property branches below cannot fire
        // once an instance exists.
        reset();
    }

    @Override
    public synchronized void onApiUpdated(ApiErrorDetails apiErrorDetails) {
        Intrinsics.checkNotNullParameter(apiErrorDetails, "api");
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        // copy mask 6 keeps the screen and app error and replaces only the API details. The mask
        // bits are 1 for api, 2 for screen and 4 for app error.
        this.error = ErrorState.copy$default(errorState, apiErrorDetails, null, null, 6, null);
    }

    @Override
    public synchronized void onThrowable(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // The throwable is wrapped and stored first, so the report below includes it.
        addAppError(new ErrorCarrier(throwable));
        ErrorReporter reporter = this.errorReporter;
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        reporter.report(errorState);
    }

    @Override
    public synchronized void onScreenChanged(Screen screen) {
        Intrinsics.checkNotNullParameter(screen, "screen");
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        // Mask 5 keeps the API details and app error and replaces only the screen.
        this.error = ErrorState.copy$default(errorState, null, screen, null, 5, null);
    }

    @Override
    public synchronized void onAppError(ErrorCarrier appError) {
        Intrinsics.checkNotNullParameter(appError, "appError");
        addAppError(appError);
        ErrorReporter reporter = this.errorReporter;
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        reporter.report(errorState);
    }

    @Override
    public synchronized String getErrorMessage() {
        ErrorFormatter formatter = this.errorFormatter;
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        // Formats whatever state is current, so the code reflects the most recent API call, screen
        // and error.
        return formatter.format(errorState);
    }

    /**
     * Resets every part to the builder's defaults.
     */
    public synchronized void reset() {
        this.error = new ErrorState.Builder().build();
    }

    public synchronized void addAppError(ErrorCarrier errorCarrier) {
        Intrinsics.checkNotNullParameter(errorCarrier, "appError");
        ErrorState errorState = this.error;
        if (errorState == null) {
            Intrinsics.throwUninitializedPropertyAccessException("error");
            errorState = null;
        }
        // Mask 3 keeps the API details and screen and replaces only the app error.
        this.error = ErrorState.copy$default(errorState, null, null, errorCarrier, 3, null);
    }
}
