package com.peltador.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the phone's part for tests and the README's start command: starts an activity, then
 * follows the activities it starts the way the system would (the starter pauses, the new one is
 * created and resumed, the starter stops; a finished activity is destroyed and, if it was started
 * for a result, its result goes back to the starter, which comes to the front again). The main
 * looper is idled between steps and the clock moved on, so timers (the splash delay) fire.
 *
 * <pre>
 *   AppHost host = AppHost.launch(SplashActivity.class);
 *   host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 15_000);
 * </pre>
 *
 * For ProcessLifecycleOwner, call {@link #startProcessLifecycle()} once in the test before launching.
 */
public final class AppHost {

    /** One activity on the back stack, with the request code it was started for (-1: none). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry starter;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry starter, int requestCode) {
            this.controller = controller;
            this.starter = starter;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Class names of every activity started so far, in order. */
    public final List<String> history = new ArrayList<>();

    private AppHost() {
    }

    /** Starts the androidx-startup provider of the manifest, which sets up ProcessLifecycleOwner. */
    public static void startProcessLifecycle() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "com.peltador.tv.androidx-startup");
    }

    /**
     * Starts {@code launcher} as the launcher does (MAIN/LAUNCHER intent) and follows it briefly.
     * As on a phone, the last connectivity broadcast is sticky, so a receiver registered for it
     * gets the current network at once (sent once, when the process has none yet).
     */
    public static AppHost launch(Class<? extends Activity> launcher) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (context.registerReceiver(null, filter) == null) {
            context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        }
        AppHost host = new AppHost();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        host.start(launcher, intent, null, -1);
        host.settle(a -> false, 500);
        return host;
    }

    /** The activity in front, or null when none is left. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /**
     * Idles the main looper, follows started and finished activities, and repeats until
     * {@code done} holds for the activity in front or {@code timeoutMs} has passed (the network
     * runs on other threads, so this waits in real time too). Returns the activity in front.
     */
    public Activity settle(Predicate<Activity> done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            boolean changed = step();
            Activity top = top();
            if (!changed && top != null && done.test(top)) {
                return top;
            }
            if (System.currentTimeMillis() > end) {
                return top;
            }
            if (!changed) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return top;
                }
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Moves the clock on to the last delayed task, so posted timers fire.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** One round of the system's work; true when an activity was started or finished. */
    private boolean step() {
        boolean changed = false;
        // Activities started since the last round. Robolectric keeps one list for the whole process, so each is
        // credited to the activity in front, the one the user works with.
        Entry front = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ShadowActivity.IntentForResult next;
        while (front != null && (next = shadowOf(front.activity()).getNextStartedActivityForResult()) != null) {
            ComponentName component = next.intent.getComponent();
            if (component == null) {
                continue; // an implicit intent (a browser, the Play store): not ours to run
            }
            Class<? extends Activity> cls = activityClass(component.getClassName());
            start(cls, next.intent, front, next.requestCode);
            front = stack.get(stack.size() - 1); // one started in the new activity's onCreate is that activity's
            changed = true;
        }
        // Finished activities leave; a result goes back to whoever asked for it.
        for (Entry entry : new ArrayList<>(stack)) {
            if (!entry.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = entry.activity() == top();
            stack.remove(entry);
            entry.controller.pause().stop().destroy();
            changed = true;
            Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            // As the system does: the activity that comes to the front restarts, gets the result (if one was asked
            // for, by whichever activity asked), then resumes.
            if (wasTop && below != null) {
                below.controller.restart();
            }
            if (entry.requestCode >= 0 && entry.starter != null && stack.contains(entry.starter)) {
                ShadowActivity finished = shadowOf(entry.activity());
                shadowOf(entry.starter.activity()).callOnActivityResult(entry.requestCode,
                        finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && below != null) {
                below.controller.resume();
            }
        }
        return changed;
    }

    private void start(Class<? extends Activity> cls, Intent intent, Entry starter, int requestCode) {
        Entry previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && !previous.activity().isFinishing()) {
            previous.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(controller, starter, requestCode));
        history.add(cls.getName());
        if (previous != null && !previous.activity().isFinishing()) {
            previous.controller.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("started activity not in the build: " + name, e);
        }
    }

    /** The texts of the shown TextViews (buttons, tabs, row titles) under the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
