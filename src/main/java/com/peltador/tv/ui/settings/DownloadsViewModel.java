/*
 * Backs a settings screen that lists downloaded videos and offers account actions. Downloads are
 * loaded into two LiveData lists at construction, when the build check allows it, and are reloaded
 * shortly after removeAllDownloads deletes them. Account actions such as logout, opening account
 * info or changing the password are each exposed as a one-shot SingleEventLiveData2 that the
 * screen observes. Logout also clears the user store and restarts playback analytics.
 */
package com.peltador.tv.ui.settings;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import app.account.UserStore;
import app.analytics2.PlaybackAnalytics;
import app.core2.SingleEventLiveData2;
import app.download.DownloadsRepository;
import app.download.model.VideoData;
import app.core.BuildUtils;

public final class DownloadsViewModel extends ViewModel {

    private final UserStore userManager;
    private final DownloadsRepository downloadsRepository;

    /**
     * One-shot events; each open* or request method touches only its own event.
     */
    private final SingleEventLiveData2<String> loggedOutEvent = new SingleEventLiveData2<>();
    private final SingleEventLiveData2<String> logoutRequestEvent = new SingleEventLiveData2<>();

    private final SingleEventLiveData2<String> accountInfoEvent = new SingleEventLiveData2<>();
    private final SingleEventLiveData2<String> changePasswordEvent = new SingleEventLiveData2<>();
    private final SingleEventLiveData2<String> changeEmailEvent = new SingleEventLiveData2<>();

    private final SingleEventLiveData2<String> optOutEvent = new SingleEventLiveData2<>();
    private final SingleEventLiveData2<Integer> titleIdEvent = new SingleEventLiveData2<>();

    private final MutableLiveData<List<VideoData>> downloads = new MutableLiveData<>();
    /**
     * Each read-only view is the same object as its mutable list, typed as LiveData so callers
     * cannot set it.
     */
    private final LiveData<List<VideoData>> downloadsView = downloads;
    private final MutableLiveData<List<VideoData>> pendingDownloads = new MutableLiveData<>();
    private final LiveData<List<VideoData>> pendingDownloadsView = pendingDownloads;

    public DownloadsViewModel(
            final UserStore userManager,
            final DownloadsRepository downloadsRepository) {
        super();
        this.userManager = userManager;
        this.downloadsRepository = downloadsRepository;
        // On builds where this check fails, both lists keep no value.
        if (BuildUtils.isLollipopOrLater()) {
            loadDownloads();
        }
    }

    private void loadDownloads() {
        // The two fetches are independent: downloads receives the full list and pendingDownloads
        // receives the list from fetchUsableDownloads. The callbacks call setValue, so they must
        // run on the main thread.
        downloadsRepository.fetchDownloads(new DownloadsRepository.DownloadsCallback() {
            @Override
            public void onDownloads(final List<VideoData> videos) {
                downloads.setValue(videos);
            }
        });
        downloadsRepository.fetchUsableDownloads(new DownloadsRepository.DownloadsCallback() {
            @Override
            public void onDownloads(final List<VideoData> videos) {
                pendingDownloads.setValue(videos);
            }
        });
    }

    /**
     * Passes the chosen download quality on to the repository (it sets the download bitrate).
     */
    public void setDownloadQuality(final int quality) {
        downloadsRepository.setDownloadBitrate(quality);
    }

    public void openAccountInfo() {
        // Like the other open* methods, this signals only through clearValue on its own event and
        // changes no other state.
        accountInfoEvent.clearValue();
    }

    public void openChangeEmail() {
        changeEmailEvent.clearValue();
    }

    public void openChangePassword() {
        changePasswordEvent.clearValue();
    }

    public void removeAllDownloads() {
        // Deletes from the last loaded list. If nothing was loaded yet the value is null, so
        // nothing is deleted, but a reload is still scheduled.
        final List<VideoData> list = downloads.getValue();
        if (list != null) {
            for (final VideoData videoData : list) {
                downloadsRepository.deleteDownload(videoData.getVideoId());
            }
        }
        // The reload runs 100 ms later on the main looper, where LiveData may be set, and it
        // refreshes both lists from the repository.
        new Handler(Looper.getMainLooper()).postDelayed(this::refreshDownloads, 100);
    }

    /**
     * Logs out and resets playback analytics before firing loggedOutEvent, so observers react only
     * after both have run.
     */
    public void logout() {
        userManager.clearAll();
        // Mask 1 leaves the argument at its default
        PlaybackAnalytics.startSession$default(PlaybackAnalytics.INSTANCE, null, 1, null);
        loggedOutEvent.clearValue();
    }

    public LiveData<List<VideoData>> getPendingDownloadsView() {
        return pendingDownloadsView;
    }

    public LiveData<List<VideoData>> getDownloadsView() {
        return downloadsView;
    }

    public void requestLogout() {
        logoutRequestEvent.clearValue();
    }

    public void openOptOut() {
        optOutEvent.clearValue();
    }

    public LiveData<String> getLoggedOutEvent() {
        return loggedOutEvent;
    }

    public LiveData<String> getLogoutRequestEvent() {
        return logoutRequestEvent;
    }

    public LiveData<String> getAccountInfoEvent() {
        return accountInfoEvent;
    }

    public LiveData<String> getChangePasswordEvent() {
        return changePasswordEvent;
    }

    public LiveData<String> getChangeEmailEvent() {
        return changeEmailEvent;
    }

    public LiveData<String> getOptOutEvent() {
        return optOutEvent;
    }

    public LiveData<Integer> getTitleIdEvent() {
        return titleIdEvent;
    }

    /**
     * This is the Runnable that removeAllDownloads posts; it reloads both lists.
     */
    private void refreshDownloads() {
        loadDownloads();
    }

    /**
     * Passes the user store and repository, which the default NewInstanceFactory cannot supply.
     */
    public static final class DownloadsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final UserStore userManager;
        private final DownloadsRepository downloadsRepository;

        public DownloadsViewModelFactory(final UserStore userManager, final DownloadsRepository downloadsRepository) {
            super();
            this.userManager = userManager;
            this.downloadsRepository = downloadsRepository;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            // Ignores modelClass and always builds a DownloadsViewModel with the stored
            // dependencies.
            return (T) new DownloadsViewModel(userManager, downloadsRepository);
        }
    }

}
