package app.core2;

import kotlin.jvm.internal.Intrinsics;
import y5.b_2;

public final class IntervalLiveData extends androidx.lifecycle.MutableLiveData {
    private final b_2 trigger;
    private final long interval;
    private final java.util.concurrent.TimeUnit timeUnit;
    private io.reactivex.disposables.Disposable subscription;

    public IntervalLiveData(long interval, java.util.concurrent.TimeUnit timeUnit) {
        super();
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        this.interval = interval;
        this.timeUnit = timeUnit;
        this.trigger = y5.b_2.X();
    }

    /**
     * Updates the observable value at once and also pushes it into trigger, so the subscription
     * delivers it again later.
     */
    public final void setValueAndEmit(Object value) {
        super.setValue(value);
        this.trigger.b(value);
    }

    @Override
    public void postValue(Object value) {
        this.trigger.b(value);
    }

    /**
     * Like postValue, this only feeds trigger; observers see the value only when the subscription
     * below delivers it.
     */
    @Override
    public void setValue(Object value) {
        this.trigger.b(value);
    }

    @Override
    protected void onActive() {
        final io.reactivex.Observable source = this.trigger.k(interval, timeUnit)
                .K(io.reactivex.schedulers.Schedulers.io())
                .K(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .q(value -> ValueLogger.INSTANCE.invoke(value));
        // super.setValue bypasses the override, which would push the value back into trigger in a
        // loop.
        this.subscription = source.Q(value -> super.setValue(value));
    }

    @Override
    protected void onInactive() {
        if (this.subscription != null) {
            this.subscription.b();
        }
    }
}
