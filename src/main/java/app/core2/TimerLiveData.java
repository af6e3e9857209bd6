/*
 * A LiveData<Void> that publishes null once a fixed delay has passed after it becomes active;
 * going inactive cancels a pending timer. startTimer first cancels any running timer, so at most
 * one is pending. The DisposableBag holds that timer for stopTimer to clear.
 */
package app.core2;

import androidx.lifecycle.LiveData;
import java.util.concurrent.TimeUnit;
import scheduling.AppSchedulers;

public final class TimerLiveData extends LiveData<Void> {
    private final long delay;
    private final TimeUnit timeUnit;
    private final DisposableBag disposables;

    public final void startTimer() {
        this.stopTimer();
        // The timer is subscribed on io2 and its tick is observed on mainThread2 before setValue
        // runs.
        io.reactivex.Observable timer = io.reactivex.Observable.timer(this.delay, this.timeUnit)
                .observeOn(AppSchedulers.Companion.getOrCreateInstance().mainThread2())
                .subscribeOn(AppSchedulers.Companion.getOrCreateInstance().io2());
        // publish an empty value once the delay has elapsed
        io.reactivex.disposables.Disposable task = timer.subscribe(tick -> setValue((Void) null));
        this.disposables.add(task);
    }

    public final void stopTimer() {
        this.disposables.clear();
    }

    @Override
    protected void onActive() {
        // Each activation restarts the full delay; time elapsed before going inactive is not
        // carried over.
        this.startTimer();
    }

    @Override
    protected void onInactive() {
        this.stopTimer();
    }

    public TimerLiveData(long delay, TimeUnit timeUnit) {
        super();
        this.delay = delay;
        this.timeUnit = timeUnit;
        this.disposables = new DisposableBag();
    }
}
