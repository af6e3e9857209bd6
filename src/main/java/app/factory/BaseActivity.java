package app.factory;

import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.peltador.tv.AcornTvApp;
import com.peltador.tv.R;

import app.core2.NetworkStatusLiveData;
import app.error.ErrorManager;
import app.util.ViewUtils;
import errors.BillingError;
import errors.ErrorCarrier;
import logging.Logger2;

/**
 * Base of the app's screens: follows the network state with a no-connection snackbar, shows
 * errors and messages as snackbars and reports app errors to the Application's ErrorManager.
 * Subclasses override the hooks they need; each does nothing by default.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createAppComponent();
    }

    /**
     * The subclass's onCreate has set its content by now, so the snackbar has a view to sit on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        observeNetworkStatus();
    }

    /** Sets up what the screen needs before its content; nothing by default. */
    protected void createAppComponent() {
    }

    /**
     * Shows the no-connection snackbar while disconnected (NetworkSnackbarCallback). Screens that
     * handle the network themselves override this with an empty method.
     */
    protected void observeNetworkStatus() {
        Snackbar snackbar = ViewUtils.makeSnackbar$default(getSnackbarView(), R.string.error_no_connection, 0, 2, null);
        NetworkSnackbarCallback callback = new NetworkSnackbarCallback(snackbar);
        LiveData<NetworkInfo> networkStatus = NetworkStatusLiveData.INSTANCE;
        networkStatus.observe(this, callback::invoke);
    }

    /** Called by a subclass once its content view is set: the content is then loaded. */
    protected void onContentViewSet() {
        onContentLoaded();
    }

    /** The content has been loaded; nothing by default. */
    protected void onContentLoaded() {
    }

    /** The screen has no content to show; nothing by default. */
    protected void onNoContentView() {
    }

    /** Clears the content before it is loaded again; nothing by default. */
    public void resetContent() {
    }

    /** Whether the screen shows the bottom navigation bar. */
    protected boolean isBottomNavScreen() {
        return false;
    }

    /** The list that holds the screen's content, if it has one. */
    protected RecyclerView getContentRecyclerView() {
        return null;
    }

    protected RecyclerView getRecyclerView() {
        return getContentRecyclerView();
    }

    /** The list that holds in-screen notifications, if the screen has one. */
    public RecyclerView getNotificationsContainer() {
        return null;
    }

    public void showSnackbar(String message) {
        Snackbar.make(getSnackbarView(), message, Snackbar.LENGTH_LONG).show();
    }

    public void showError(String message) {
        Logger2.log("showError " + message);
        showSnackbar(message);
    }

    /** Reports the error, then shows the message the error manager formats for it. */
    public void showError(ErrorCarrier error) {
        reportError(error);
        showError(getErrorManager().getErrorMessage());
    }

    public void showBillingError(BillingError error) {
        showError(error);
    }

    public void showNoConnection() {
        showSnackbar(getString(R.string.error_no_connection));
    }

    /** The start-up network check failed: the screen can't go on without a connection. */
    /** No connection: the offline screen, which closes once the network is back. */
    public void showNetworkError() {
        startActivity(new android.content.Intent(this, com.peltador.tv.ui.offline.OfflineModeActivity.class));
    }

    public void reportError(ErrorCarrier error) {
        getErrorManager().onAppError(error);
    }

    /** The video player closed; nothing by default. */
    public void onVideoPlayerClosed(String videoId) {
    }

    private ErrorManager getErrorManager() {
        return ((AcornTvApp) getApplication()).getNetworkClient();
    }

    private View getSnackbarView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Starts the app again from its launcher screen in a fresh task, clearing every screen of the
     * current one.
     */
    public void restartApp() {
        android.content.Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
