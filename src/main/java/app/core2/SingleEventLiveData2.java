/*
 * A MutableLiveData that delivers each set value at most once. setValue raises a pending flag, and
 * the wrapped observer consumes it. With several observers, only the first to see a change
 * receives it, which observe warns about in the log.
 */
package app.core2;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleEventLiveData2<T> extends androidx.lifecycle.MutableLiveData<T> {
    private final AtomicBoolean pending = new AtomicBoolean(false);

    public void observe(androidx.lifecycle.LifecycleOwner owner, final androidx.lifecycle.Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // The double negation means the warning is logged when active observers already exist.
        if (!(!this.hasActiveObservers())) {
            logging.Logger2.d("Multiple observers registered but only one will be notified of changes.");
        }

        // a value is delivered once, and only after it was set
        super.observe(owner, value -> {
            // compareAndSet lets only one observer clear the flag, and a value replayed after it
            // was consumed is dropped because pending is already false.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    public void setValue(T value) {
        this.pending.set(true);
        super.setValue(value);
    }

    public void clearValue() {
        // This goes through setValue, so clearing also raises pending and delivers null to the
        // observer as an event.
        this.setValue(null);
    }
}
