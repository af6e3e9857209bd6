package com.peltador.tv.ui.offline;

import app.core2.NetworkStatusLiveData;
import app.factory.BaseActivity;
import app.loading.LoadingViewModel;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.peltador.tv.R;

/**
 * Full-screen offline state. It stays up until a connected network is reported and then finishes,
 * uncovering whatever lies beneath it.
 */
public final class OfflineModeActivity extends BaseActivity {
    // Back sends the app to the background instead of leaving the offline screen.
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_layout, OfflineFragment.Companion.create())
                .commit();
        }
        // Retry (OfflineFragment, through this activity's LoadingViewModel) checks the network
        // again: a connected one closes this screen, as the network report does.
        new ViewModelProvider(this).get(LoadingViewModel.class).getLoading().observe(this, loading -> {
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                finish();
            }
        });
    }

    @Override
    protected void observeNetworkStatus() {
        LiveData networkStatus = NetworkStatusLiveData.INSTANCE;
        // A null status or a disconnected one keeps the screen shown. Only a connected report
        // closes it, and every later report is checked again.
        networkStatus.observe(this, (networkInfo) -> {
            NetworkInfo info = (NetworkInfo) networkInfo;
            if (info != null && info.isConnected()) {
                finish();
            }
        });
    }
}
