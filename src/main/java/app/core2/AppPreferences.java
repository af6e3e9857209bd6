/*
 * Singleton store of the signed-in user and the app settings, kept in SharedPreferences, with the
 * user stored as Gson JSON under one key. initialize or init must run first, because every method
 * reads the static prefs. The user methods also need the static gson, and its absence is reported
 * as an uninitialized-property error. Many getters fall back to a default when the key is absent,
 * and several public names just delegate to another method.
 */
package app.core2;

import app.core.LocaleManager;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.sellanor.core.model.Customer;
import com.sellanor.core.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class AppPreferences implements UserSession {
   public static final AppPreferences INSTANCE = new AppPreferences();
   private static SharedPreferences prefs;
   private static Gson gson;

   private AppPreferences() {
   }

   @Override
   public void setUser(User user) {
      Intrinsics.checkNotNullParameter(user, "user");
      SharedPreferences.Editor editor = prefs.edit();
      Gson gson = AppPreferences.gson;
      if (gson == null) {
         // This call throws, so the null assignment below is never reached.
         Intrinsics.throwUninitializedPropertyAccessException("gson");
         gson = null;
      }

      // Serialization goes through GsonInstrumentation when gson is a Gson instance
      editor.putString("KEY_USER", !(gson instanceof Gson) ? gson.toJson(user) : GsonInstrumentation.toJson(gson, user)).apply();
   }

   @Override
   public User getUser() {
      // An absent key yields null; otherwise the stored JSON is decoded back into a User.
      String json = prefs.getString("KEY_USER", (String)null);
      if (json != null) {
         Gson gson = AppPreferences.gson;
         if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson = null;
         }

         return (User)(!(gson instanceof Gson) ? gson.fromJson(json, User.class) : GsonInstrumentation.fromJson(gson, json, User.class));
      }

      return null;
   }

   @Override
   public void logout() {
      // Removes only the user; settings and counters stay.
      prefs.edit().remove("KEY_USER").apply();
   }

   @Override
   public int getCalloutCount() {
      // Defaults to 0 before any count is stored.
      return prefs.getInt("KEY_HOME_SUB_CALLOUT_DISMISSAL_COUNT", 0);
   }

   @Override
   public void setCalloutCount(int calloutCount) {
      prefs.edit().putInt("KEY_HOME_SUB_CALLOUT_DISMISSAL_COUNT", calloutCount).apply();
   }

   @Override
   public String getAuthToken() {
      // Derived from the stored user: the customer ID when the user, its customer and the ID are
      // all present, otherwise an empty string.
      User user = this.getUser();
      if (user != null) {
         Customer customer = user.getCustomer();
         if (customer != null) {
            String customerID = customer.getCustomerID();
            if (customerID != null) {
               return customerID;
            }
         }
      }

      return "";
   }

   public String getDownloadVideoQuality() {
      // Null when no quality has been stored.
      return prefs.getString("pref_key_download_video_quality", (String)null);
   }

   public String getDownloadQuality() {
      return this.getDownloadVideoQuality();
   }

   public boolean isWifiOnlyDownload() {
      return this.isWifiDownloadsOnly();
   }

   @Override
   public boolean isStreamOverWifiOnly() {
      return prefs.getBoolean("pref_wifi_video_playback", false);
   }

   /**
    * The stored customer's ID, empty when none is stored (as getAuthToken).
    */
   public String getUserId() {
      return this.getAuthToken();
   }

   public boolean hasSeenOnBoarding() {
      return this.isOnboardingDisplayed();
   }

   public final boolean isGlobalCcEnabled() {
      // An explicit user choice wins over the default
      return this.hasGlobalCcMode() ? this.isGlobalCcMode() : LocaleManager.INSTANCE.isDefaultCcEnabled();
   }

   public String getLanguage() {
      // Gives an empty string when unset; hasLanguage tells an unset language apart from a stored
      // one.
      String language = prefs.getString("pref_language", "");
      Intrinsics.checkNotNull(language);
      return language;
   }

   public String getGlobalCcLanguage() {
      // Falls back to LocaleManager's current language when no caption language is stored.
      String language = prefs.getString("pref_global_cc_language", LocaleManager.INSTANCE.getLanguage());
      Intrinsics.checkNotNull(language);
      return language;
   }

   public boolean isGlobalCcMode() {
      // Reads false when unset, which is why isGlobalCcEnabled checks hasGlobalCcMode first.
      return prefs.getBoolean("pref_global_cc_mode", false);
   }

   public final void initialize(SharedPreferences prefs, Gson gson) {
      Intrinsics.checkNotNullParameter(prefs, "prefs");
      Intrinsics.checkNotNullParameter(gson, "gson");
      // Both fields are static, so the latest call replaces the store for every caller.
      AppPreferences.prefs = prefs;
      AppPreferences.gson = gson;
   }

   public final void init(SharedPreferences prefs, Gson gson) {
      this.initialize(prefs, gson);
   }

   public boolean isOnboardingDisplayed() {
      return prefs.getBoolean("KEY_ONBOARDING_ALREADY_DISPLAYED", false);
   }

   public final boolean isOptedOut() {
      return prefs.getBoolean("key_opt_out", false);
   }

   public boolean hasLanguage() {
      return prefs.contains("pref_language");
   }

   public boolean hasGlobalCcMode() {
      // True once any caption-mode choice has been written, including false.
      return prefs.contains("pref_global_cc_mode");
   }

   public boolean isWifiDownloadsOnly() {
      return prefs.getBoolean("pref_wifi_downloads_only", false);
   }

   public final void setOptedOut(boolean optedOut) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("key_opt_out", optedOut);
      editor.apply();
   }

   public void setLanguage(String language) {
      Intrinsics.checkNotNullParameter(language, "language");
      // commit writes before returning, unlike apply, which every other setter here uses.
      prefs.edit().putString("pref_language", language).commit();
   }

   public void setGlobalCcLanguage(String language) {
      Intrinsics.checkNotNullParameter(language, "language");
      prefs.edit().putString("pref_global_cc_language", language).apply();
   }

   public void setGlobalCcMode(boolean enable) {
      prefs.edit().putBoolean("pref_global_cc_mode", enable).apply();
   }

   /**
    * The settings screen's caption switch: stores an explicit choice, which isGlobalCcEnabled then
    * prefers over the default.
    */
   public void setGlobalCcEnabled(boolean enable) {
      this.setGlobalCcMode(enable);
   }
}
