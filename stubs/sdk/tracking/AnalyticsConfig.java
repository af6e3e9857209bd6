// Stand-in for the playback-quality analytics SDK's config (tracking.AnalyticsConfig), which can't be had here:
// only what the project calls. It records every value it is given; getState() hands them back.
package tracking;

import android.os.Bundle;

/** The settings and video/user details of one analytics session, kept in a Bundle. */
public class AnalyticsConfig {
    private final Bundle values;

    public AnalyticsConfig() {
        this.values = new Bundle();
    }

    /** Starts from a state saved by getState(). */
    public AnalyticsConfig(Bundle savedState) {
        this.values = new Bundle(savedState);
    }

    /** A copy of every value set so far. */
    public Bundle getState() {
        return new Bundle(values);
    }

    public void setProvider(String provider) { values.putString("provider", provider); }
    public void setDebugEnabled(boolean enabled) { values.putBoolean("debugEnabled", enabled); }
    public void setLoggingEnabled(boolean enabled) { values.putBoolean("loggingEnabled", enabled); }
    public void setVersion(String version) { values.putString("version", version); }
    public void setUserName(String userName) { values.putString("userName", userName); }
    public void setSessionActive(boolean active) { values.putBoolean("sessionActive", active); }
    public void setAdsStatus(String status) { values.putString("adsStatus", status); }
    public void setLanguageName(String language) { values.putString("languageName", language); }
    public void setUserEmail(String email) { values.putString("userEmail", email); }
    public void setSessionId(String sessionId) { values.putString("sessionId", sessionId); }
    public void setFranchise(String franchise) { values.putString("franchise", franchise); }
    public void setVideoId(String videoId) { values.putString("videoId", videoId); }
    public void setVideoType(String videoType) { values.putString("videoType", videoType); }
    public void setDrmType(String drmType) { values.putString("drmType", drmType); }
    public void setSeasonName(String seasonName) { values.putString("seasonName", seasonName); }
    public void setVideoName(String videoName) { values.putString("videoName", videoName); }
    public void setEpisodeTitle(String episodeTitle) { values.putString("episodeTitle", episodeTitle); }
    public void setCaptionsStatus(String status) { values.putString("captionsStatus", status); }
    public void setStartType(String startType) { values.putString("startType", startType); }
    public void setSubscriptionType(String type) { values.putString("subscriptionType", type); }
    public void setSubscriptionStatus(String status) { values.putString("subscriptionStatus", status); }
    public void setInWatchList(String inWatchList) { values.putString("inWatchList", inWatchList); }
    public void setProfileEmail(String email) { values.putString("profileEmail", email); }
    public void setProgress(double progress) { values.putDouble("progress", progress); }
}
