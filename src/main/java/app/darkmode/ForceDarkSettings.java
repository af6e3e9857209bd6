/*
 * Applies a force-dark mode or strategy to a WebSettings object. It uses either the platform
 * setter or a WebSettingsAdapter obtained by converting the settings through
 * WebViewGlueCommunicator, and throws when neither check on the feature passes.
 */
package app.darkmode;

import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

public abstract class ForceDarkSettings {
    private static WebSettingsAdapter getProvider(WebSettings settings) {
        return WebViewGlueCommunicator.c().convertSettings(settings);
    }

    public static void setForceDarkMode(WebSettings settings, int mode) {
        WebViewFeatureInternal feature = WebViewFeatureInternal.FORCE_DARK;
        // The checks run in order, so the platform setter wins whenever the first one passes, even
        // if the adapter path would also work.
        if (feature.f()) {
            settings.setForceDark(mode);
        } else if (feature.g()) {
            // Fall back to the implementation provided by the WebView package.
            getProvider(settings).a(mode);
        } else {
            throw WebViewFeatureInternal.c();
        }
    }

    public static void setForceDarkStrategy(WebSettings settings, int strategy) {
        // The strategy has no platform branch; only the adapter path is tried before throwing.
        if (WebViewFeatureInternal.FORCE_DARK_STRATEGY.g()) {
            getProvider(settings).b(strategy);
        } else {
            throw WebViewFeatureInternal.c();
        }
    }
}
