package contracts;

import errors.ApiErrorDetails;
import errors.ErrorCarrier;
import errors.Screen;

/**
 * Receives what goes wrong (API results, throwables, app errors) and the screen they happen on;
 * app.error.ErrorManager implements it.
 */
public interface ErrorHandler {
    void onApiUpdated(ApiErrorDetails api);

    void onThrowable(Throwable throwable);

    void onScreenChanged(Screen screen);

    void onAppError(ErrorCarrier appError);

    String getErrorMessage();
}
