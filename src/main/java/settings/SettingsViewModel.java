/*
 * Supplies the settings screen with link entries and one-off URL lookups, both drawn from a cached
 * app configuration that is keyed by language. getPreferenceModels maps the configuration stream
 * into PreferenceModel lists. It uses the map for the app language, or else the English one, and
 * keeps only recognised keys with non-blank URLs. Separately, the request methods push a config
 * key into a single-event trigger. The constructor combines that trigger with the configuration
 * and resolves each pair through getConfigUrl. It wires up both streams and then asks the cache to
 * refresh.
 */
package settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.peltador.tv.R;
import com.sellanor.core.model.AppConfig;

import app.cache.AppConfigCache;
import app.core2.LiveDataKt;
import app.core2.Resource;
import app.core2.SingleEventLiveData;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public final class SettingsViewModel extends ViewModel {

    public static final Companion Companion = new Companion();

    /**
     * Language code tried first as the key into the config's per-language maps.
     */
    private final String appLanguage;
    /**
     * Holds the most recently requested config key, such as privacy_url, which feeds the combined
     * stream built in the constructor.
     */
    private final SingleEventLiveData urlTrigger;
    /**
     * Carries URL strings resolved from urlTrigger and the config through getConfigUrl, and
     * getConfigLiveData exposes it.
     */
    private final LiveData preferenceModels;
    /**
     * Config stream from the cache, which getPreferenceModels maps into lists.
     */
    private final LiveData appConfigLiveData;

    // Looks up the URL for the app language, falling back to English.
    final String getConfigUrl(String key, Resource res) {
        Map<String, String> it;
        // A Resource with no data, or a config without a language map, gives null.
        AppConfig config = (AppConfig) res.getData();
        Map<String, Map<String, String>> map = config == null
                ? null
                : config.getLangToConfigMap();
        if (map == null) return null;
        it = map.get(this.appLanguage);
        // For example, with appLanguage "de" and only "en" present, the English map is used, and
        // if neither exists the result is null.
        if (it == null) {
            it = map.get("en");
        }
        // The result is also null when the chosen language map lacks the key.
        if (it == null) {
            return null;
        } else return it.get(key);
    }

    /**
     * Returns null for a null, empty or whitespace-only URL so callers can skip it, and item
     * becomes keyResId while value becomes titleResId.
     */
    private final PreferenceModel createPreferenceModel(String url, int item, int value) {
        PreferenceModel model = url == null || StringsKt.isBlank(url)
                ? null
                : new PreferenceModel(item, value, url);
        return model;
    }

    /**
     * Builds one model per recognised key with a non-blank URL, in the map's own iteration order.
     * Unknown keys are ignored, and a null map gives an empty list.
     */
    private final List<PreferenceModel> buildPreferenceModels(Map<String, String> urlConfigMap) {
        ArrayList models = new ArrayList();
        Logger2.log("getPreferenceModels urlConfigMap = " + urlConfigMap);
        if (urlConfigMap != null) {
            // Each of the six keys pairs its URL with its own key and title string resources.
            urlConfigMap.forEach((key, value) -> {
                PreferenceModel preferenceModel;
                switch (key) {
                    case "support_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_support, R.string.support);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                    case "about_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_about, R.string.about);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                    case "faq_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_faq, R.string.faq);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                    case "privacy_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_privacy, R.string.privacy);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                    case "contactus_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_contact, R.string.contact_us);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                    case "terms_url" -> {
                        preferenceModel = this.createPreferenceModel(value, R.string.key_terms, R.string.terms_conditions);
                        if (preferenceModel != null) models.add(preferenceModel);
                    }
                }
            });
        }
        return models;
    }
    /**
     * Each call builds a new derived LiveData with map2 from the shared config stream.
     */
    public final LiveData<List<PreferenceModel>> getPreferenceModels() {
        return LiveDataKt.map2(this.appConfigLiveData,
                new Function1<Resource, List<PreferenceModel>>() {
                    @Override
                    public final List<PreferenceModel> invoke(Resource appConfigResource) {
                        // Missing data or a missing language map leads to an empty list rather
                        // than null.
                        AppConfig config = (AppConfig) appConfigResource.getData();
                        Map<String, Map<String, String>> langToConfigMap;
                        Map<String, String> configMap;
                        // URLs for the app language, falling back to English
                        if (config != null && (langToConfigMap = config.getLangToConfigMap()) != null) {
                            configMap = langToConfigMap.get(SettingsViewModel.this.appLanguage);
                            if (configMap == null) {
                                configMap = langToConfigMap.get("en");
                            }
                        } else {
                            configMap = null;
                        }
                        return SettingsViewModel.this.buildPreferenceModels(configMap);
                    }
                });
    }

    /**
     * Each request method sets the trigger to a config key, and the resolved URL is then exposed
     * through getConfigLiveData.
     */
    public final void requestAuthenticationHelpUrl() {
        this.urlTrigger.setValue("authentication_help_url");
    }

    public final void requestCookiesUrl() {
        this.urlTrigger.setValue("cookies_url");
    }

    public final void requestPrivacyUrl() {
        this.urlTrigger.setValue("privacy_url");
    }

    /**
     * Returns the resolved-URL stream, not the PreferenceModel lists from getPreferenceModels.
     */
    public final LiveData getConfigLiveData() {
        return this.preferenceModels;
    }

    public final void requestTermsUrl() {
        this.urlTrigger.setValue("terms_url");
    }

    public SettingsViewModel(AppConfigCache appConfigRepository, String appLanguage) {
        this.appLanguage = appLanguage;
        this.appConfigLiveData = appConfigRepository.loadAppConfig();
        this.urlTrigger = new SingleEventLiveData();
        // Combines the trigger with a config stream from a separate loadAppConfig call, resolving
        // each pair through getConfigUrl bound to this view model.
        this.preferenceModels = LiveDataKt
                .combineLatest2(this.urlTrigger,
                            appConfigRepository.loadAppConfig(),
                            new ConfigUrlReference(this), true
                );
        // Asks the cache to refresh once both streams have been set up.
        appConfigRepository.requestRefresh();
    }

    public static final class Companion {
        private Companion() {}
    }
}
