/*
 * Finds the launcher activity through the package manager, as a phone's launcher would, launches
 * it in the Robolectric host against the class rule's local server, and waits until Home shows the
 * server's "Mysteries" row.
 */
package com.peltador.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.peltador.tv.ui.home.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start as a phone makes it: the launcher activity hands on to Home, which shows the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A static class rule, so one server runs for the whole class and is up before the first
     * launch.
     */
    @ClassRule
    public static final LocalServerRule SERVER = new LocalServerRule();

    @Test
    public void launcherOpensHomeWithTheServersRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppHost.startProcessLifecycle();
        AppHost host = AppHost.launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class));

        // Waits up to 20 s; "Mysteries" appears only once Home has loaded its rows from the
        // server.
        Activity top = host.settle(a -> a instanceof HomeActivity && AppHost.texts(a).contains("Mysteries"), 20_000);

        assertEquals(HomeActivity.class, top.getClass());
        // The message carries the shown texts and the server's requests, so a failure shows
        // whether the rows were requested at all.
        assertTrue("texts " + AppHost.texts(top) + ", requests " + SERVER.server().requests(),
                AppHost.texts(top).contains("Mysteries"));
    }
}
