/*
 * Sends each error state to New Relic as a handled exception, with the formatted error code
 * attached as the ERROR_CODE attribute.
 */
package app.error;

import com.newrelic.agent.android.NewRelic;

import contracts.ErrorFormatter;
import contracts.ErrorReporter;

import errors.ErrorState;

import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NewRelicErrorReporter implements ErrorReporter {

    private static final Companion companion = new Companion(null);
    private final ErrorFormatter errorFormatter;
    private final Logger logger;

    public NewRelicErrorReporter(ErrorFormatter errorFormatter, Logger logger) {
        Intrinsics.checkNotNullParameter(errorFormatter, "errorFormatter");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.errorFormatter = errorFormatter;
        this.logger = logger;
    }

    @Override
    public void report(ErrorState error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Only logs when the agent is not started. It does not return, so the record call below
        // still runs.
        if (!NewRelic.isStarted()) {
            logger.log(Level.SEVERE, "Unable to report error table value into New Relic. New Relic instance was not initialized. ");
        }
        Throwable e = error.getAppError().getCause();
        // recordHandledException takes an Exception, so a cause that is not an Exception, such as
        // an Error, is wrapped in a RuntimeException.
        Exception exc = e instanceof Exception ? (Exception) e : new RuntimeException(e);
        NewRelic.recordHandledException(exc, MapsKt.mapOf(TuplesKt.to("ERROR_CODE", this.errorFormatter.format(error))));
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
