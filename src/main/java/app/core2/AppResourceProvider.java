/*
 * A process-wide ResourceProvider that answers string and string-array lookups from the Resources
 * object handed to init. init must run before getInstance, which otherwise throws
 * IllegalStateException. Each later init call replaces the earlier instance, so callers that
 * cached the old one keep using it.
 */
package app.core2;

import android.content.Context;
import android.content.res.Resources;

public class AppResourceProvider implements ResourceProvider {
    private static AppResourceProvider instance;
    private final Context appContext;
    private final Resources resources;

    private AppResourceProvider(Context context, Resources resources) {
        this.appContext = context.getApplicationContext();
        this.resources = resources;
    }

    @Override
    public String[] getStringArray(int res) {
        return this.resources.getStringArray(res);
    }

    @Override
    public String getFormattedString(int res, Object... arg) {
        // Resource placeholders are filled from arg in order, through Resources.getString(int,
        // Object...).
        return this.resources.getString(res, arg);
    }

    @Override
    public String getString(int res) {
        return this.resources.getString(res);
    }

    public synchronized static AppResourceProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException(AppResourceProvider.class.getSimpleName() + " was not initialized!");
        }
        return instance;
    }

    public static synchronized void init(Context context, Resources resources) {
        instance = new AppResourceProvider(context, resources);
    }
}
