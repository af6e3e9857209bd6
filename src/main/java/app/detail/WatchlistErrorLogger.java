/*
 * Error handler for loadUserLists' subscription. It only logs the throwable with a fixed prefix
 * and returns Unit, so a failed load leaves the user store unchanged and posts no message.
 */
package app.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.Logger2;

final class WatchlistErrorLogger extends Lambda implements Function1 {

        public final void logError(Throwable t) {
            Intrinsics.checkNotNullParameter(t, "t");
            Logger2.e("error loading watchlist/favorites: " + t);
        }

        @Override
        public Object invoke(Object o) {
            logError((Throwable) o);
            return Unit.INSTANCE;
        }

        WatchlistErrorLogger() {
            super(1);
        }
    }
