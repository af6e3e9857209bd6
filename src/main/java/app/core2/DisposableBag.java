package app.core2;

import kotlin.jvm.internal.Intrinsics;

public final class DisposableBag {
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * When f() reports true, a new container replaces the old one, so later adds and clears act on
     * the replacement.
     */
    private final io.reactivex.disposables.CompositeDisposable activeDisposables() {
        if (this.disposables.f()) {
            this.disposables = new io.reactivex.disposables.CompositeDisposable();
        }

        return this.disposables;
    }

    public final void add(io.reactivex.disposables.Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "disposable");
        this.activeDisposables().c(disposable);
    }

    /**
     * b() runs only when g() reports more than zero.
     */
    public final void clear() {
        int size = this.activeDisposables().g();
        if (size > 0) {
            this.activeDisposables().b();
        }
    }

    public final boolean hasDisposables() {
        int size = this.activeDisposables().g();
        return size > 0;
    }
}
