package scheduling;

import h7.g_2;
import h7.k_2;
import k6.i_2;

public final class AppSchedulers implements SchedulerProvider {
    public static final Companion companion = new Companion(null);
    /**
     * volatile so the double-checked lock below publishes a fully constructed instance to other
     * threads.
     */
    private static volatile AppSchedulers instance;

    public AppSchedulers(g_2 defaultConstructorMarker) {
        this();
    }

    /**
     * Returns null until getOrCreateInstance has run once.
     */
    public static final AppSchedulers getInstance() {
        return instance;
    }

    @Override
    public i_2 mainThread2() {
        i_2 b = m6.a_2.b();
        k_2.e(b, "mainThread()");
        return b;
    }

    @Override
    public i_2 io2() {
        i_2 b = C6.a_2.b();
        k_2.e(b, "io()");
        return b;
    }

    private AppSchedulers() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }

        public final AppSchedulers getOrCreateInstance() {
            AppSchedulers instance = getInstance();
            if (instance == null) {
                synchronized (this) {
                    // Checked again under the lock so two threads passing the first check do not
                    // both create an instance.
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
