package contracts;

import errors.ErrorState;

/**
 * Sends an error state somewhere outside the app; app.error.NewRelicErrorReporter implements it.
 */
public interface ErrorReporter {
    void report(ErrorState error);
}
