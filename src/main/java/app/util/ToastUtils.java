package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plain toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public abstract class ToastUtils {
    public static final void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
