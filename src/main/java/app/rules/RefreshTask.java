/*
 * Singleton Runnable that RulesManager.runAsync hands to an executor. When both checks pass, it
 * reloads the rules and then turns on RulesManager's enabled flag.
 */
package app.rules;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import v2.h_2;

final class RefreshTask implements Runnable {
    @NotNull
    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override
    public final void run() {
        // When N2.a_2.d returns true for this task, nothing runs. Any Throwable raised inside is
        // passed to N2.a_2.b and not rethrown on the executor thread.
        if (!N2.a_2.d(this)) {
            try {
                Context context = h_2.f();
                if (!I2.a_2.h.h(context)) {
                    // Refresh comes before setEnabled. As a result, maybeShow cannot see the flag
                    // set until the load attempt has finished.
                    RulesManager.refresh(RulesManager.INSTANCE);
                    RulesManager.setEnabled(RulesManager.INSTANCE, true);
                }
            } catch (Throwable e) {
                N2.a_2.b(e, this);
            }
        }

    }
}
