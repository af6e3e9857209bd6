package com.peltador.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire runs it only when named): starts the local server, launches the
 * manifest's launcher activity in the host (Robolectric) as a phone would, lets the main looper settle, prints the
 * activity on top and the texts it shows, and saves a screenshot (target/start-screenshot.png).
 *
 *     mvn -B test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMain {
    @BeforeClass
    public static void startServer() throws Exception {
        // Read by createAppConfig in the Application's onCreate, which runs after this.
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, LocalServer.start(0).baseUrl());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppHost.startProcessLifecycle();
        String launcherClass = launcher.getComponent().getClassName();
        AppHost host = AppHost.launch(Class.forName(launcherClass).asSubclass(Activity.class));
        // Settled once the launcher has handed on to a screen whose texts (rows load from the server) stay the same for 3 s.
        List<String> last = new ArrayList<>();
        long[] since = {0};
        Activity top = host.settle(a -> {
            List<String> texts = AppHost.texts(a);
            if (!texts.equals(last)) {
                last.clear();
                last.addAll(texts);
                since[0] = System.currentTimeMillis();
            }
            return !a.getClass().getName().equals(launcherClass) && !texts.isEmpty()
                    && System.currentTimeMillis() - since[0] > 3_000;
        }, 40_000);

        System.out.println("Activities started: " + host.history);
        System.out.println("Activity on top: " + top.getClass().getName());
        System.out.println("Texts shown:");
        for (String text : AppHost.texts(top)) {
            System.out.println("  " + text);
        }
        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", "start-screenshot.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
