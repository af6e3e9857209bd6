/*
 * Loads rules into SdkRule and decides when ButtonBarItem is shown for an activity. runAsync
 * submits RefreshTask to the executor returned by h_2.m; that task calls refresh, which runs
 * fetchRules, and then sets the shared static enabled flag. fetchRules passes a raw rules string
 * to SdkRule.companion.load. maybeShow does nothing until the flag is true and at least one rule
 * is loaded. Every public method skips its body when N2.a_2.d returns true for the class, and
 * passes any Throwable to N2.a_2.b.
 */
package app.rules;

import android.app.Activity;

import I2.j_2;
import I2.l_2;
import I2.u_2;

import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;

import v2.h_2;

public final class RulesManager {
    public static final RulesManager INSTANCE = new RulesManager();
    private static final String TAG;
    /**
     * Static flag that starts false. Only setEnabled writes it, which RefreshTask calls with true,
     * and only maybeShow reads it.
     */
    private static boolean enabled;

    private RulesManager() {
    }

    public static final void setEnabled(RulesManager instance, boolean value) {
        if (!N2.a_2.d(RulesManager.class)) {
            try {
                enabled = value;
            } catch (Throwable e) {
                N2.a_2.b(e, RulesManager.class);
            }
        }
    }

    /**
     * Delegates to fetchRules on the instance it is given; RefreshTask passes INSTANCE.
     */
    public static final void refresh(RulesManager instance) {
        if (!N2.a_2.d(RulesManager.class)) {
            try {
                instance.fetchRules();
            } catch (Throwable e) {
                N2.a_2.b(e, RulesManager.class);
            }
        }
    }

    public static final void runAsync() {
        if (!N2.a_2.d(RulesManager.class)) {
            try {
                try {
                    // An Exception thrown while getting the executor or submitting the task goes
                    // to u_2.P along with TAG and is not rethrown.
                    Executor executor = h_2.m();
                    Runnable task = RefreshTask.INSTANCE;
                    executor.execute(task);
                } catch (Exception e) {
                    u_2.P(TAG, e);
                }
            } catch (Throwable e) {
                N2.a_2.b(e, RulesManager.class);
            }
        }
    }

    public static final void maybeShow(@NotNull Activity activity) {
        if (!N2.a_2.d(RulesManager.class)) {
            try {
                try {
                    // Both conditions must hold: the flag is set and the snapshot of rules is not
                    // empty. Any Exception from this check or from show is swallowed.
                    if (enabled && !SdkRule.companion.getRulesCopy().isEmpty()) {
                        ButtonBarItem.instance.show(activity);
                    }
                } catch (Exception e) {
                }
            } catch (Throwable e) {
                N2.a_2.b(e, RulesManager.class);
            }
        }
    }

    private void fetchRules() {
        if (!N2.a_2.d(this)) {
            try {
                j_2 settings;
                // If either the object from l_2.o or its f() string is null, the current rules are
                // left alone. Otherwise load clears the rules and replaces them.
                if ((settings = l_2.o(h_2.g(), false)) != null) {
                    String rawRules;
                    if ((rawRules = settings.f()) != null) {
                        SdkRule.companion.load(rawRules);
                    }
                }
            } catch (Throwable e) {
                N2.a_2.b(e, this);
            }
        }
    }

    static {
        // TAG is the class's canonical name and is used in runAsync when an executor failure is
        // reported.
        String canonicalName = RulesManager.class.getCanonicalName();
        TAG = canonicalName;
    }
}
