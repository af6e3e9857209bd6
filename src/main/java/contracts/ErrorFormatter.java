package contracts;

import errors.ErrorState;

/**
 * Turns an error state into the code shown to the user; app.error.ErrorCodeFormatter implements it.
 */
public interface ErrorFormatter {
    String format(ErrorState error);
}
