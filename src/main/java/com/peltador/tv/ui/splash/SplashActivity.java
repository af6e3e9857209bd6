/*
 * Decides where the app goes at launch. If onboarding applies, it is started for a result with
 * request code 204, and its return leads to the same network check that otherwise runs directly.
 * The network check observes the shared NetworkStatusLiveData. A connected status, or a build that
 * does not require a network, makes the activity subscribe to the view model's home-navigation
 * event, which opens HomeActivity and finishes the splash. The view model must be created in
 * onCreate before either path runs, because navigateToHome reads it.
 */
package com.peltador.tv.ui.splash;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import app.core.BuildUtils;
import app.core2.AppPreferences;
import app.core2.NetworkStatusLiveData;
import app.factory.BaseActivity;
import app.factory.ViewModelFactory;
import logging.Logger2;
import app.splash.SplashViewModel;

import com.peltador.tv.ui.home.HomeActivity;
import com.peltador.tv.ui.onboarding.OnBoardingActivity;

public final class SplashActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    private SplashViewModel viewModel;
    
    private final void navigateToHome()
    {
        // Navigation waits for the view model to emit on this LiveData rather than happening at
        // once. finish then closes the splash so Back does not return to it.
        LiveData navigateToHome = viewModel.getNavigateToHome();
        navigateToHome.observe(this, event -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
    }
    
    private final void observeNetwork()
    {
        LiveData networkStatus = NetworkStatusLiveData.INSTANCE;
        networkStatus.observe(this, value -> {
            NetworkInfo info = (NetworkInfo) value;
            // Continue when connected, or when the build does not require a connection.
            if (info != null && info.isConnected() || !BuildUtils.requiresNetwork()) {
                navigateToHome();
            } else {
                showNetworkError();
            }
        });
    }
    
    @java.lang.Override()
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
    {
        Logger2.debug("requestCode=[" + requestCode + "], resultCode=[" + resultCode + "], data=[" + data + "]");
        // Only the request code is checked; the result code and data are ignored, so any return
        // from onboarding goes on to the network check.
        if (requestCode == 204) {
            observeNetwork();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @java.lang.Override()
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558439);
        viewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(SplashViewModel.class);
        AppPreferences preferences = AppPreferences.INSTANCE;
        // Onboarding is shown first when it is enabled and has not been seen yet.
        if (!"".equals(preferences.getUserId()) && OnBoardingActivity.Companion.shouldShow()
                && !preferences.hasSeenOnBoarding()) {
            startActivityForResult(new Intent(this, OnBoardingActivity.class), 204);
        } else {
            observeNetwork();
        }
    }
    
    public SplashActivity() {
        super();
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
