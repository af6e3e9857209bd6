package com.peltador.tv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppHostScratchTest {
    public static class A extends Activity {
        @Override protected void onCreate(Bundle b) { super.onCreate(b); startActivityForResult(new Intent(this, B.class), 7); }
        @Override protected void onActivityResult(int rq, int rc, Intent d) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> { startActivity(new Intent(this, C.class).putExtra("rq", rq + ":" + rc)); finish(); }, 3000);
        }
    }
    public static class B extends Activity {
        @Override protected void onResume() { super.onResume(); setResult(5); finish(); }
    }
    public static class C extends Activity {
        @Override protected void onCreate(Bundle b) { super.onCreate(b); TextView t = new TextView(this); t.setText(getIntent().getStringExtra("rq")); setContentView(t); }
    }
    @Test public void follows() {
        AppHost host = AppHost.launch(A.class);
        Activity top = host.settle(a -> a instanceof C, 5000);
        assertEquals(C.class, top.getClass());
        assertEquals("[7:5]", AppHost.texts(top).toString());
        assertEquals(3, host.history.size());
    }
}
