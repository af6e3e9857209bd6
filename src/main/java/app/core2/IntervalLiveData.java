/*
 * A MutableLiveData that debounces set and post calls while it has active observers. Each value
 * goes into a PublishSubject, and only a value followed by a quiet period of interval passes on;
 * it is then logged and stored on the main thread. While the subject has no subscriber, values are
 * stored directly. setValueAndEmit stores the value at once and also feeds the debounce.
 */
package app.core2;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.subjects.PublishSubject;

public final class IntervalLiveData<T> extends androidx.lifecycle.MutableLiveData<T> {
    private final PublishSubject<T> trigger;
    private final long interval;
    private final java.util.concurrent.TimeUnit timeUnit;
    private io.reactivex.disposables.Disposable subscription;

    public IntervalLiveData(long interval, java.util.concurrent.TimeUnit timeUnit) {
        super();
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        this.interval = interval;
        this.timeUnit = timeUnit;
        this.trigger = PublishSubject.create();
    }

    public final void setValueAndEmit(T value) {
        super.setValue(value);
        this.trigger.onNext(value);
    }

    @Override
    public void postValue(T value) {
        // The subject's only subscriber is the one made in onActive, so this is true only from
        // onActive until onInactive disposes it.
        if (!this.trigger.hasObservers()) {
            super.postValue(value);
            return;
        }
        this.trigger.onNext(value);
    }

    /**
     * Like postValue, this feeds trigger while the subscription below is active, and observers see
     * the value when it delivers it; otherwise the value is stored at once.
     */
    @Override
    public void setValue(T value) {
        if (!this.trigger.hasObservers()) {
            super.setValue(value);
            return;
        }
        this.trigger.onNext(value);
    }

    @Override
    protected void onActive() {
        // For example, with 300 ms, values set at 0, 100 and 250 ms yield only the last one,
        // delivered at 550 ms.
        final io.reactivex.Observable<T> source = this.trigger.debounce(interval, timeUnit)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(value -> ValueLogger.INSTANCE.invoke(value));
        // super.setValue bypasses the overridden setValue, which would otherwise send the value
        // back into trigger in a loop.
        this.subscription = source.subscribe(value -> super.setValue(value));
    }

    @Override
    protected void onInactive() {
        if (this.subscription != null) {
            // The field keeps the disposed subscription until the next onActive replaces it.
            this.subscription.dispose();
        }
    }
}
