/*
 * Supplies the Android main-thread and RxJava io Schedulers through SchedulerProvider, as a lazily
 * created process-wide singleton. Companion.getOrCreateInstance uses double-checked locking on the
 * volatile field. The first unlocked read avoids locking once the instance exists, and the second
 * read inside the lock stops two threads from each creating one. getInstance returns null until
 * that method has run once.
 */
package scheduling;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Scheduler;

public final class AppSchedulers implements SchedulerProvider {
    public static final Companion Companion = new Companion(null);
    private static volatile AppSchedulers instance;

    public AppSchedulers(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final AppSchedulers getInstance() {
        return instance;
    }

    @Override
    public Scheduler mainThread2() {
        Scheduler b = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
        // The non-null check runs at runtime, so a null from the library throws here instead of
        // reaching callers.
        Intrinsics.checkNotNullExpressionValue(b, "mainThread()");
        return b;
    }

    @Override
    public Scheduler io2() {
        Scheduler b = io.reactivex.schedulers.Schedulers.io();
        Intrinsics.checkNotNullExpressionValue(b, "io()");
        return b;
    }

    private AppSchedulers() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AppSchedulers getOrCreateInstance() {
            AppSchedulers instance = getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = getInstance();
                    if (instance == null) {
                        instance = new AppSchedulers(null);
                        AppSchedulers.instance = instance;
                    }
                }
            }
            return instance;
        }
    }
}
