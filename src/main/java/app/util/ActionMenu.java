package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Small UI helpers shared by the screens: display size, opening a web page, a short toast and a
 * dimension lookup.
 */
public abstract class ActionMenu {
    /**
     * The display size in pixels; ImageUrlBuilder sizes artwork from it.
     */
    public static final Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Opens url in whatever app handles web links (the store page, support pages).
     */
    public static final void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static final void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static final float getDimension(Context context, int resId) {
        return context.getResources().getDimension(resId);
    }

    /**
     * Shows menuRes as a popup on anchor. onClick gets the chosen item; onDismiss (may be null)
     * runs only when the menu closes without a choice.
     */
    public static final void show(Context context, android.view.View anchor, int menuRes,
            androidx.appcompat.widget.PopupMenu.OnDismissListener onDismiss,
            androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener onClick) {
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, anchor);
        popup.inflate(menuRes);
        boolean[] chosen = {false};
        popup.setOnMenuItemClickListener(item -> {
            chosen[0] = true;
            return onClick.onMenuItemClick(item);
        });
        popup.setOnDismissListener(menu -> {
            if (!chosen[0] && onDismiss != null) {
                onDismiss.onDismiss(menu);
            }
        });
        popup.show();
    }
}
