package app.error;

import static org.junit.Assert.assertEquals;

import errors.ApiErrorDetails;
import errors.ErrorState;
import errors.Screen;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The error code ErrorManager shows, formatted by ErrorCodeFormatter from the screen, the last
 * API call and the app error: "SSVV-RRRIII-AAA".
 */
public class ErrorCodeFormatterTest {

    @Test
    public void httpErrorCode() {
        List<ErrorState> reported = new ArrayList<>();
        ErrorManager manager = new ErrorManager(reported::add, new ErrorCodeFormatter());

        manager.onScreenChanged(Screen.SEARCH);
        manager.onApiUpdated(new ApiErrorDetails(ApiErrorDetails.Service.SEARCH, 404, null));

        // screen SEARCH 17, service SEARCH 32, HTTP 404, no internal code, no app error
        assertEquals("1732-404000-000", manager.getErrorMessage());
    }

    @Test
    public void ioErrorCode() {
        List<ErrorState> reported = new ArrayList<>();
        ErrorCodeFormatter formatter = new ErrorCodeFormatter();
        ErrorManager manager = new ErrorManager(reported::add, formatter);

        manager.onScreenChanged(Screen.DETAILS);
        // What ErrorLoggingInterceptor records for a call that got no response: status 0, then the
        // exception.
        manager.onApiUpdated(new ApiErrorDetails(ApiErrorDetails.Service.FRANCHISE_DETAILS, 0, null));
        manager.onThrowable(new SocketTimeoutException("timeout"));

        // screen DETAILS 18, service FRANCHISE_DETAILS 23, no response, socket timeout 103
        assertEquals("1823-000000-103", manager.getErrorMessage());
        assertEquals(1, reported.size());
        assertEquals("1823-000000-103", formatter.format(reported.get(0)));
    }
}
