package app.core2;

import h7.k_2;

public final class DisposableBag {
    private n6.a_2 disposables = new n6.a_2();

    /**
     * When f() reports true, a new container replaces the old one, so later adds and clears act on
     * the replacement.
     */
    private final n6.a_2 activeDisposables() {
        if (this.disposables.f()) {
            this.disposables = new n6.a_2();
        }

        return this.disposables;
    }

    public final void add(n6.b_2 disposable) {
        k_2.f(disposable, "disposable");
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
