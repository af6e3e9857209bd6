/*
 * Shows one in-app message in an embedded WebView, with an action bar coloured from the message
 * and a thin progress bar laid over the content. onCreate takes the message from the launch Intent
 * (a parcelled object or just an id), looks it up locally, and fetches it over the API task
 * executor when it is absent; loadContent then routes it to an outside activity, a direct WebView
 * load or an HTML fetch. The message field and the shareIntent field are shared state: the web
 * client reads the message to judge which links stay inside, and sets shareIntent when a page
 * finishes so the share menu item can use it. Background callbacks touch views only through
 * runOnUiThread.
 */
package com.belmenia.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belmenia.R;

import java.net.HttpURLConnection;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public final class MessageActivity extends Activity {

    private static final String LOG_TAG = "MessageActivity";

    /**
     * Built by the web client when a page finishes loading; null until then, so sharing does
     * nothing before the first page completes.
     */
    private Intent shareIntent;
    /**
     * Current message; null until it is found in the Intent, found locally, or fetched. Read by
     * the menu, the web client and the refresh button.
     */
    private CarnivalMessage message;

    /**
     * Shown by setErrorLayoutVisible when a fetch or page load fails, hidden again whenever
     * loadContent starts.
     */
    private RelativeLayout errorLayout;
    private WebView webView;

    /**
     * Puts both the id and the parcelled message in the Intent, so onCreate can use the object
     * directly without any lookup or fetch.
     */
    public static Intent createIntentForMessage(Context context, Bundle animationBundle, CarnivalMessage message) {
        final Intent messageIntent = new Intent(context, MessageActivity.class);

        messageIntent.putExtra("com.belmenia.sdk.MESSAGE_ID", message.getId());
        messageIntent.putExtra("com.belmenia.sdk.PARCELABLE_MESSAGE", message);
        messageIntent.putExtras(animationBundle);

        return messageIntent;
    }

    /**
     * Carries only the id, so onCreate must find the message locally or fetch it before anything
     * is shown.
     */
    public static Intent createIntentForMessageId(Context context, Bundle animationBundle, String messageId) {
        final Intent messageIntent = new Intent(context, MessageActivity.class);

        messageIntent.putExtra("com.belmenia.sdk.MESSAGE_ID", messageId);
        messageIntent.putExtras(animationBundle);

        return messageIntent;
    }

    /**
     * JavaScript is enabled for message pages. The impression, read broadcast and read event are
     * sent only when savedInstanceState is null, so a recreated activity (for example after
     * rotation) does not count the same view twice.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.carnival_activity_stream);
        errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);

        // Keeps a title given by the manifest or caller and uses the default string only when none
        // is set.
        if (TextUtils.isEmpty(getTitle())) {
            setTitle(R.string.carnival_message);
        }

        // Created before the WebView client is set, because the anonymous chrome client below
        // captures this bar.
        final ProgressBar progressBar = createProgressBar();
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MessageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar starts indeterminate; the first progress report switches it to a real
                // 0–100 value.
                if (progressBar.isIndeterminate()) {
                    progressBar.setIndeterminate(false);
                }
                progressBar.setProgress(newProgress);
                // At 100 the bar fades out over 600 ms on newer platforms, otherwise it is simply
                // removed from layout.
                if (newProgress == 100) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
                        anim.setDuration(600);
                        anim.start();
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Enable WebView debugging for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Missing extra yields null, which falls through to the id lookup below.
        setMessage((CarnivalMessage) getIntent().getParcelableExtra("com.belmenia.sdk.PARCELABLE_MESSAGE"));

        String messageId = getIntent().getStringExtra("com.belmenia.sdk.MESSAGE_ID");

        // Determine messageId either from a Parcelable message or messageId string
        if (message == null) {
            // Try to look up the message by its id
            setMessage(Carnival.getInstance().getCustomEvent(messageId));
        } else {
            // An id taken from the parcelled message overrides the id extra, so both always agree.
            messageId = message.getId();
        }

        // Fetch the message if it couldn't be found locally
        if (message == null && !TextUtils.isEmpty(messageId)) {
            // Asynchronous: message stays null for the rest of onCreate, and loadMessage's
            // callback later draws the bar and loads the content.
            loadMessage(messageId);
        }


        // Called even with a null message so the bar gets the fallback white-on-black title right
        // away.
        updateActionBar(message);
        if (message != null) {

            if (savedInstanceState == null) {
                loadContent(message);
                broadcastMessageRead(message);
                Carnival.trackImpression(ImpressionType.IMPRESSION_TYPE_DETAIL_VIEW, message);
                if (!message.isRead()) {
                    Carnival.sendEvent(message, null);
                }
            } else {
                // Link messages are restored from the WebView state; others are reloaded.
                if (!isLinkMessage(message)) {
                    loadContent(message);
                }
            }
        }
    }

    /**
     * Single place where the shared message field is replaced, used both here on the UI thread and
     * from the fetch callback.
     */
    private void setMessage(CarnivalMessage message) {
        this.message = message;
    }

    /**
     * Runs FetchMessageTask on the SDK executor; on success the result is stored locally so later
     * opens by id find it without a fetch.
     */
    private void loadMessage(String messageId) {
        ApiTask.FetchMessageTask messageFetchTask = new ApiTask.FetchMessageTask(messageId,
                new ApiTask.Callback<CarnivalMessage>() {
            @Override
            public void onSuccess(int status, final CarnivalMessage result) {

                // Save the fetched message
                Carnival.getInstance().addCustomEvent(result);

                // Set the current message reference
                setMessage(result);

                // View updates and tracking run on the UI thread; loadContent is given the new
                // message even if it came back null.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateActionBar(message);
                        loadContent(message);
                        if (message != null) {
                            Carnival.trackImpression(ImpressionType.IMPRESSION_TYPE_DETAIL_VIEW, message);
                            if (!message.isRead()) {
                                Carnival.sendEvent(message, null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int status, final Error error) {
                Carnival.getLogger().warn(LOG_TAG, String.format("Failed to fetch Message for MessageActivity: %d %s", status, error.getMessage()));
                // A failed fetch leaves message null and shows the error layout, from which the
                // refresh button can retry only loadContent, not this fetch.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setErrorLayoutVisible(true);
                    }
                });
            }
        });
        Carnival.getInstance().getTaskExecutor().submit(messageFetchTask);
    }

    /**
     * Without a message the bar is white text on black with the default title. With one,
     * foreground and background are hex strings prefixed with "#" for Color.parseColor, so
     * "FF0000" becomes red.
     */
    @SuppressWarnings("deprecation")
    private void updateActionBar(CarnivalMessage message) {
        final int fallbackTextColor = Color.WHITE;
        final int fallbackBackgroundColor = Color.BLACK;
        final String fallbackTitle = getResources().getString(R.string.carnival_message);

        int textColor;
        int backgroundColor;
        String title = fallbackTitle;

        if (message != null) {
            textColor = Color.parseColor("#" + message.getForeground());
            backgroundColor = Color.parseColor("#" + message.getBackground());
            title = message.getTitle();
        } else {
            textColor = fallbackTextColor;
            backgroundColor = fallbackBackgroundColor;
        }

        // getActionBar is called again inside because the null check only guards this branch; on
        // older platforms the bar is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && getActionBar() != null) {
            ActionBar bar = getActionBar();
            // A transparent icon hides the launcher icon while keeping the up arrow from
            // setDisplayHomeAsUpEnabled.
            bar.setIcon(android.R.color.transparent);
            bar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            bar.setDisplayHomeAsUpEnabled(true);

            Spannable spannable = new SpannableString(title);
            // The title colour is applied as a span over the whole text, since the bar has no
            // direct title-colour setter.
            spannable.setSpan(new ForegroundColorSpan(textColor), 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bar.setTitle(spannable);
        }
    }

    /**
     * Adds a horizontal bar directly to the window's content frame so it overlays the WebView
     * without changing the layout resource.
     */
    private ProgressBar createProgressBar() {
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(18));
        // The 18dp-high bar is shifted up 7dp, trimming the horizontal style's built-in padding so
        // the track sits near the top edge.
        lp.setMargins(0, 0-dpToPx(7), 0, 0);
        progressBar.setLayoutParams(lp);

        FrameLayout rootLayout = ((FrameLayout) getWindow().getDecorView());
        FrameLayout contentLayout = (FrameLayout) rootLayout.findViewById(android.R.id.content);
        contentLayout.addView(progressBar);

        return progressBar;
    }

    /**
     * Link messages open their own URL; any other type is served as HTML by the API at a
     * per-device, per-message path.
     */
    private String getMessageUrl(CarnivalMessage message) {
        if ("link_message".equals(message.getType())) {
            return message.getUrl();
        } else {
            final DeviceInfo deviceInfo = new DeviceInfo();
            // The template's version segment gets "7", then the device id and message id; for
            // device "d1" and message "m9" the path ends "/v7/devices/d1/messages/m9.html".
            return String.format(Locale.US, getMessageUrlTemplate(), "7", deviceInfo.getDeviceId(), message.getId());
        }
    }

    private String getMessageUrlTemplate() {
        return ApiUrls.getBaseUrl() + "/v%s/devices/%s/messages/%s.html";
    }

    /**
     * Three routes, checked in order: a non-http URL goes to another app, a link message loads its
     * URL in the WebView, anything else is fetched as HTML. A null message only hides the error
     * layout.
     */
    private void loadContent(CarnivalMessage message) {
        setErrorLayoutVisible(false);
        if (message != null) {
            final String messageUrl = getMessageUrl(message);

            // Checks the message's own URL, not messageUrl, so even a non-link message with a
            // non-http URL leaves this activity.
            if (isExternalUrl(message.getUrl())) {
                // Hand non-http URLs to another activity instead of the WebView embedded in this activity.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(message.getUrl()));

                // The activity closes only if another app took the URL; otherwise the error layout
                // stays up here.
                if (startIntentSafely(intent)) {
                    finish();
                } else {
                    setErrorLayoutVisible(true);
                }
            } else if (isLinkMessage(message)) {
                webView.loadUrl(message.getUrl());
            } else {
                loadHtml(messageUrl);
            }
        }
    }

    /**
     * Fetches the HTML through the SDK task rather than the WebView, then hands it over with the
     * same URL as base and history entry so relative links and back navigation resolve against it.
     */
    private void loadHtml(final String url) {
        ApiTask.FetchStringTask htmlFetchTask = new ApiTask.FetchStringTask(url, new ApiTask.Callback<String>() {
            @Override
            public void onSuccess(int status, final String html) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadDataWithBaseURL(url,
                                html, "text/html", "utf-8", url);
                    }
                });
            }

            @Override
            public void onError(int status, Error error) {
                Carnival.getLogger().error(LOG_TAG, String.format("Received Error: %s, %d %s", url, status, error.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setErrorLayoutVisible(true);
                    }
                });
            }
        });
        Carnival.getInstance().getTaskExecutor().submit(htmlFetchTask);
    }

    /**
     * Sends a local broadcast with the id, the type and the parcelled message, so only receivers
     * inside this app process see it.
     */
    private void broadcastMessageRead(CarnivalMessage message) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.belmenia.sdk.MESSAGE_READ");
        intent.putExtra("com.belmenia.sdk.MESSAGE_ID", message.getId());
        intent.putExtra("com.belmenia.sdk.MESSAGE_TYPE", message.getType());
        intent.putExtra("com.belmenia.sdk.PARCELABLE_MESSAGE", message);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Converts density-independent units with the screen's metrics; at density 2.0, 18dp gives
     * 36px. The cast truncates fractions.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Null-tolerant, unlike the type check in getMessageUrl, so it can be used before a message is
     * known.
     */
    private boolean isLinkMessage(CarnivalMessage m) {
        return m != null && "link_message".equals(m.getType());
    }

    private boolean isExternalUrl(String url) {
        return !TextUtils.isEmpty(url) &&
                url.length() > 4 &&
                !url.substring(0, 4).equalsIgnoreCase("http");
    }

    /**
     * Share is shown only when a message exists and allows sharing; the menu is built from the
     * message as it stands at creation time.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.message, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_item_share);

        if (message != null) {
            shareItem.setVisible(message.isShare());
        } else {
            shareItem.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The action bar's up arrow just closes the activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.menu_item_share && shareIntent != null) {
            // Shows the system chooser; returns false if no activity handles it, so the item
            // counts as unhandled.
            return startIntentSafely(Intent.createChooser(shareIntent, null));
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keeps links on the message's own host or its subdomains inside the WebView and hands every
     * other link to the system.
     */
    private class MessageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String deviceBaseUrl = ApiUrls.getBaseUrl();
            // Without a message, links are judged against the API base URL instead.
            final Uri messageBaseUri = Uri.parse(message != null ? getMessageUrl(message) : deviceBaseUrl);
            final Uri uri = Uri.parse(url);

            // A URL with no host, such as "mailto:a@b", is always treated as outside.
            if (TextUtils.isEmpty(uri.getHost()) || !isSameHostOrSubdomain(uri.getHost(), messageBaseUri.getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (startIntentSafely(intent)) {
                    // A link message closes after handing a link off, so Back returns to the
                    // caller rather than an empty page.
                    if ("link_message".equals(message.getType())) {
                        finish();
                    }
                    return true;
                } else {
                    // When no app accepts the link, false lets the WebView try to load it itself.
                    return false;
                }
            }

            return false;
        }

        private boolean isSameHostOrSubdomain(String host, String baseHost) {
            if (TextUtils.isEmpty(host) || TextUtils.isEmpty(baseHost)) {
                return false;
            }
            final String h = host.toLowerCase(Locale.US);
            final String b = baseHost.toLowerCase(Locale.US);
            // Matches the host itself or any name ending in "." plus the host: with base "b.com",
            // "b.com" and "x.b.com" match but "xb.com" does not.
            return h.equals(b) || h.endsWith("." + b);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            // For this one host the WebView answers with the app key as user name and an empty
            // password; other hosts get the default handling.
            if ("devices.sdk-vendor.example".equals(host)) {
                // Authenticate with the SDK's API key
                handler.proceed(Carnival.getInstance().getAppKey(), "");
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            Uri url_uri = Uri.parse(url);
            // Uses the activity title, not the page's, with the URL just finished, so each new
            // page replaces the share content.
            prepareShareIntent(getTitle().toString(), url_uri);

        }

        /**
         * Older callback: every error except 404 shows the error layout; all are logged.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Carnival.getLogger().error(LOG_TAG, String.format("Received Error: %s, %d %s", failingUrl, errorCode, description));
            if (errorCode != HttpURLConnection.HTTP_NOT_FOUND) {
                setErrorLayoutVisible(true);
            }
        }

        /**
         * Newer callback; the SDK check keeps the M-level WebResourceError calls from running on
         * older platforms.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Carnival.getLogger().error(LOG_TAG, String.format("Received Error: %s, %d %s", request.getUrl().toString(), error.getErrorCode(), error.getDescription()));
                if (error.getErrorCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    setErrorLayoutVisible(true);
                }
            }
        }

        /**
         * Non-404 HTTP statuses on any resource, not only the main page, bring up the error
         * layout.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Carnival.getLogger().error(LOG_TAG, "Received HTTP Error: " + request.getUrl() + ", " + errorResponse.getReasonPhrase());
                if (errorResponse.getStatusCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    setErrorLayoutVisible(true);
                }
            }
        }

        private void prepareShareIntent(String title, Uri uri) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, uri.toString());
            // Assigned to the outer field, since the local variable shadows it.
            MessageActivity.this.shareIntent = shareIntent;
        }

    }

    /**
     * Refresh button handler named from the layout; it reruns loadContent with the current
     * message, which does nothing when message is null.
     */
    public void onRefreshPressed(View v) {
        loadContent(message);
    }

    /**
     * On newer platforms the layout fades to alpha 1 or 0 and its visibility is switched only when
     * the fade ends, so a hidden layout stays in layout until then.
     */
    private void setErrorLayoutVisible(final boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

            errorLayout.animate()
                    .setDuration(animDuration)
                    .alpha(visible ? 1 : 0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
        } else {
            errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resumes WebView timers and scripts paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    /**
     * Saves WebView history into the same Bundle onCreate receives, which lets link messages skip
     * reloading.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    /**
     * Runs after onCreate, so the restored history is not overwritten by a fresh load for link
     * messages.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    /**
     * Catches only ActivityNotFoundException; returns whether an activity was started.
     */
    private boolean startIntentSafely(Intent intent) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Carnival.getLogger().error(LOG_TAG, String.format("Activity not found"));
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through WebView history first: after following one link the index is 1, so
        // Back returns to the message, and the next Back leaves the activity.
        if (webView.copyBackForwardList().getCurrentIndex() > 0) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
