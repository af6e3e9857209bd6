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

import com.brightcove.player.view.BaseVideoView;
import com.peltador.tv.ui.account.AuthActivity;
import com.peltador.tv.ui.account.SignInFragment;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerFragment;
import com.sellanor.core.model.User;

import api.ApiFacade;
import app.account.UserManager;
import app.playback.PlayVideoParams;
import localserver.LocalServer;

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
     * Recreates the activity in front as the system does on a configuration change (state saved, the
     * activity destroyed, a new one created from that state and brought back to the same stage); the
     * stack entry then holds the new activity, which is returned.
     */
    public Activity recreate() {
        stack.get(stack.size() - 1).controller.recreate();
        return top();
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

    /**
     * One round of the system's work without idling the looper first; true when an activity was started or finished.
     * For screens whose endless animation (a spinning icon) keeps the main looper from going idle, with {@link #until}.
     */
    public boolean step() {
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

    /**
     * Runs the main looper's due tasks (not waiting for it to go idle, which an endless animation prevents) until
     * {@code done} holds or {@code timeoutMs} has passed; the network runs on other threads, so this waits in real time.
     */
    public static void until(java.util.function.BooleanSupplier done, long timeoutMs) {
        for (long end = System.currentTimeMillis() + timeoutMs; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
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

    /** From the start (Splash, onboarding if shown, Home) to Settings through Home's menu; returns the activity in front. */
    public static Activity openSettings(AppHost host) {
        Activity top = host.settle(a -> a instanceof HomeActivity || a instanceof OnBoardingActivity, 20_000);
        if (top instanceof OnBoardingActivity) {
            top.findViewById(R.id.onboarding_done).performClick();
            top = host.settle(a -> a instanceof HomeActivity, 20_000);
        }
        shadowOf(top).clickMenuItem(R.id.action_settings);
        return host.settle(a -> a instanceof SettingsActivity && texts(a).contains("Help"), 10_000);
    }

    /** Home, then the first title of its carousel (Harbour Lights), as a user taps it; returns the activity in front. */
    public static Activity openHarbourLights(AppHost host) {
        Activity home = host.settle(a -> a instanceof HomeActivity && texts(a).contains("Mysteries"), 20_000);
        firstCard(home.getWindow().getDecorView()).performClick();
        return host.settle(a -> a instanceof DetailActivity && texts(a).contains("Low Tide"), 10_000);
    }

    /** Clicks the shown text's nearest clickable view (the row or button), as a finger would; returns performClick's answer. */
    public static boolean clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull("no '" + text + "' in " + texts(activity), view);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        org.junit.Assert.assertNotNull("nothing clickable around '" + text + "' in " + texts(activity), view);
        return view.performClick();
    }

    /** The first shown TextView under {@code view} (in layout order) whose text is {@code text}, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first clickable card (a series tile of Home's rows) under {@code view}, or null. */
    public static View firstCard(View view) {
        if (view instanceof androidx.cardview.widget.CardView && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstCard(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of this type under {@code view} (itself included, in layout order), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs in on the server through ApiFacade and keeps the user in UserManager; returns the user. */
    public static User signIn(String email, String password) {
        User user = ApiFacade.INSTANCE.signIn(email, password).blockingFirst();
        UserManager.INSTANCE.setUser(user);
        return user;
    }

    /** Before launch: idles the main looper (start-up's "signed out", no stored user, lands first), then {@link #signIn}. */
    public static User signInBeforeLaunch(String email, String password) {
        shadowOf(Looper.getMainLooper()).idle();
        return signIn(email, password);
    }

    /** The sign-in tab's form of an AuthActivity. */
    public static View signInForm(Activity auth) {
        for (androidx.fragment.app.Fragment f : ((AuthActivity) auth).getSupportFragmentManager().getFragments()) {
            if (f instanceof SignInFragment) return f.requireView();
        }
        throw new AssertionError("no sign-in tab");
    }

    /** Fills in and submits the sign-in tab of an AuthActivity. */
    public static void submitSignIn(Activity auth, String email, String password) {
        View form = signInForm(auth);
        ((TextView) form.findViewById(R.id.emailInput)).setText(email);
        ((TextView) form.findViewById(R.id.passwordInput)).setText(password);
        form.findViewById(R.id.primaryButton).performClick();
    }

    /** Idles the main looper until {@code done} holds (the network answers on other threads), at most 15 s. */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the system would, the activity that {@code from} just asked for with this request code (checked). */
    public static Activity startedFor(Activity from, int requestCode) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        org.junit.Assert.assertEquals(requestCode, next.requestCode);
        try {
            return Robolectric.buildActivity(Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class), next.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Once {@code finished} has finished (checked), gives its result back to the activity that asked for it. */
    public static void answer(Activity finished, Activity asker, int requestCode) {
        idleUntil(finished::isFinishing);
        org.junit.Assert.assertTrue(finished + " still open", finished.isFinishing());
        shadowOf(asker).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Starts the player from {@code from} on Harbour Lights' first episode at this position, as Detail hands it on. */
    public static void playFirstEpisode(Activity from, int positionSecs) {
        from.startActivity(VideoPlayerActivity.Companion.createIntent(from, new PlayVideoParams("ep-1001-1-1",
                "The Locked Chest", false, positionSecs, 2880, "1001", "Harbour Lights", "EPISODE", "Season 1", 1, 1, null, false, "", "")));
    }

    /** The player's video view, or null while its fragment is not there. */
    public static BaseVideoView videoView(Activity player) {
        VideoPlayerFragment fragment = (VideoPlayerFragment) ((androidx.fragment.app.FragmentActivity) player).getSupportFragmentManager()
                .findFragmentById(R.id.content_container);
        return fragment == null ? null : fragment.baseVideoView;
    }

    /** The position the server keeps for episode ep-1001-1-1 of this session, or -1. */
    public static int savedPosition(LocalServer server, String session) {
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "user/peltador/streamposition/" + session + "?episodeId=ep-1001-1-1").openStream()) {
            com.google.gson.JsonArray positions = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("streamPositions");
            return positions.size() == 0 ? -1 : positions.get(0).getAsJsonObject().get("Position").getAsInt();
        } catch (Exception e) {
            return -1;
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
