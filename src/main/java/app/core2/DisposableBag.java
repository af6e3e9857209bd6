package app.core2;

import kotlin.jvm.internal.Intrinsics;

public final class DisposableBag {
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * When isDisposed() reports true, a new container replaces the old one, so later adds and clears act on
     * the replacement.
     */
    private final io.reactivex.disposables.CompositeDisposable activeDisposables() {
        if (this.disposables.isDisposed()) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        return this.disposables;
    }

    public final void add(io.reactivex.disposables.Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        this.activeDisposables().add(disposable);
    }

    /**
     * clear() runs only when size() reports more than zero.
     */
    public final void clear() {
        int size = this.activeDisposables().size();
        if (size > 0) {
            this.activeDisposables().clear();
        }
    }

    public final boolean hasDisposables() {
        int size = this.activeDisposables().size();
        return size > 0;
    }
}
