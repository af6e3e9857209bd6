/*
 * Shows a panel with a title, a message, an optional icon and an action button in its own
 * WindowManager window over the top of an activity. The activity's decor view anchors the panel,
 * supplying both its window token and its position. Builder collects the content. showWhenAttached
 * goes through setShown, which waits for the anchor to attach, arms the auto-dismiss timer and
 * then either shows the panel or starts the icon load. A private Handler carries timeout,
 * anchor-update and reattach messages back into setShown and onShowTimeout. A configuration
 * broadcast receiver and an anchor detach listener keep the panel placed or tear it down, and the
 * showing flag is the state every path checks.
 */
package com.belmenia.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmenia.sdk.resources.LayoutIds;
import com.belmenia.sdk.resources.ViewIds;
import com.belmenia.sdk.widget.SwipeDismissTouchListener;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.lang.ref.WeakReference;

final class MessageView {

    protected interface Hook {

    }

    protected interface ShowListener {

        /**
         * Called at the end of show, after the window is added and the panel is marked showing.
         */
        void onShown(MessageView view);
    }

    protected static final class Builder {

        private String title;

        private String message;

        private Bitmap icon;

        private String actionText;

        private View.OnClickListener actionListener;

        private ShowListener callback;

        /**
         * Delay in milliseconds for the timeout message that hides the panel; 5000 ms by default.
         */
        private int duration = 5000;

        private boolean autoDismiss = true;

        private View anchorView;

        public Builder(Activity anchor) {
            // The decor view's window token later hosts the panel window, and its on-window
            // position places the panel.
            this.anchorView = anchor.getWindow().getDecorView();
        }

        public MessageView build() {
            return new MessageView(this);
        }

        public Builder setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionListener(View.OnClickListener listener) {
            this.actionListener = listener;
            return this;
        }

        public Builder setCallback(ShowListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    private final View anchorView;

    private final String title;

    private final String message;

    final String actionText;

    private final View.OnClickListener actionListener;

    /**
     * The application context.
     */
    private final Context appContext;

    private final ShowListener callback;

    /**
     * Time to show once attached.
     */
    private final int duration;

    /**
     * When false, scheduleDismiss queues nothing, and the panel stays until it is swiped away,
     * hidden through setShown(false) or removed when the anchor detaches.
     */
    private final boolean autoDismiss;

    private final WindowManager windowManager;

    /**
     * Posted by show to reposition the panel and slide it in; hide removes it so that a
     * still-queued entry animation does not run after dismissal.
     */
    private Runnable hideRunnable;

    private final FrameLayout messageView;

    Bitmap icon;

    private WindowManager.LayoutParams layoutParams;

    private boolean showing;

    /**
     * Bound to the looper of the thread that builds the MessageView, so all queued messages and
     * posts run on that thread.
     */
    private final Handler handler = new MessageHandler(this);

    private final int[] location = new int[2];

    /**
     * Reused buffer for the anchor's in-window coordinates, refilled on each position update.
     */
    private final int[] windowLocation = new int[2];

    private final IntentFilter configFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

    private final BroadcastReceiver configReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Configuration changes are ignored while hidden. Removing the message before sending
            // collapses a burst of broadcasts into one pending repositioning.
            if (!showing) {
                return;
            }
            handler.removeMessages(MessageHandler.MSG_ANCHOR_UPDATE);
            handler.sendEmptyMessage(MessageHandler.MSG_ANCHOR_UPDATE);
        }
    };

    /**
     * Tracks registration so that show registers the receiver at most once and clearShown
     * unregisters it only when it is registered.
     */
    private boolean receiverRegistered = false;

    /**
     * The detach listener is added on the first show and stays on the anchor for this object's
     * lifetime.
     */
    private boolean detachListenerAdded;

    /**
     * Prevents a second one-shot attach listener from being added while the first is still
     * waiting.
     */
    private boolean reattachPending;

    /**
     * Shared state teardown for hide, the detach listener and swipe dismissal; it does not remove
     * the window, which each caller does in its own way.
     */
    private void clearShown() {
        if (receiverRegistered) {
            appContext.unregisterReceiver(configReceiver);
            receiverRegistered = false;
        }
        showing = false;
    }

    private FrameLayout createLayout() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Permanent state flags.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.gravity = Gravity.TOP;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A panel window attaches to an application window, so these params need that window's
        // token, which show fills in from the anchor.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.format = PixelFormat.TRANSLUCENT;
        layoutParams = params;
        final FrameLayout view = new FrameLayout(appContext);
        view.setMeasureAllChildren(true);
        final LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into the frame, so the layout's root becomes child 0, the view that the slide
        // animations and the swipe listener act on.
        inflater.inflate(LayoutIds.messageView, view);
        return view;
    }

    private void hide() {
        // Cleared before the animation, so timeouts, configuration changes and setShown calls see
        // the panel as gone at once.
        clearShown();
        Animation anim = AnimationUtils.loadAnimation(appContext, android.R.anim.slide_out_right);
        if (anim != null) {
            // 250 ms slide-out; the window itself is removed only once the animation ends.
            anim.setDuration(250);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The token check skips removal when the view has already left the
                            // window manager, for example after the anchor detached.
                            if (messageView.getWindowToken() != null) {
                                windowManager.removeView(messageView);
                            }
                        }
                    });
                }

                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationStart(Animation animation) {}
            });
            View target = messageView.getChildAt(0);
            if (target != null) {
                target.startAnimation(anim);
            }
        } else {
            // No animation set or able to load, just dismiss the view
            if (messageView.getWindowToken() != null) {
                windowManager.removeView(messageView);
            }
        }
        // Cancels the entry animation if it is still queued.
        handler.removeCallbacks(hideRunnable);
    }

    private void addDetachListener() {
        if (detachListenerAdded) {
            return;
        }
        detachListenerAdded = true;
        anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) { }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // The anchor window is going away, so the panel is removed synchronously instead
                // of after an animation.
                if (MessageView.this.messageView.getWindowToken() != null) {
                    MessageView.this.windowManager.removeViewImmediate(MessageView.this.messageView);
                }
                MessageView.this.clearShown();
            }
        });
    }

    private MessageView(Builder builder) {
        // The views, inflater, receiver and window manager all use the application context; only
        // the anchor view ties the panel to the activity.
        if (builder.anchorView.getContext() == null) {
            throw new IllegalArgumentException("MessageView's parent must have a valid context");
        }
        appContext = builder.anchorView.getContext().getApplicationContext();
        if (appContext == null) {
            throw new IllegalArgumentException("Unable to get ApplicationContext from parent view");
        }
        anchorView = builder.anchorView;
        title = builder.title;
        message = builder.message;
        icon = builder.icon;
        actionText = builder.actionText;
        actionListener = builder.actionListener;
        callback = builder.callback;
        duration = builder.duration;
        autoDismiss = builder.autoDismiss;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        // Built eagerly, so layoutParams exists before any setShown or updatePosition call reads
        // it.
        messageView = createLayout();
    }

    private void scheduleDismiss(int delay) {
        // Any pending timeout is dropped first, so each call restarts the full delay instead of
        // adding a second timeout.
        if (autoDismiss) {
            handler.removeMessages(MessageHandler.MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MessageHandler.MSG_TIMEOUT, delay);
        }
    }

    private void bindViews() {
        TextView titleView = messageView.findViewById(ViewIds.title);
        // This local is the message TextView and shadows the root frame field, which is why the
        // lookups after it use this.messageView.
        TextView messageView = this.messageView.findViewById(ViewIds.message);
        Button action = this.messageView.findViewById(ViewIds.action);
        ImageView image = this.messageView.findViewById(ViewIds.icon);

        titleView.setText(title);
        messageView.setText(message);

        action.setOnClickListener(actionListener);

        if (icon == null) {
            image.setVisibility(View.GONE);
        } else {
            // A rounded copy is displayed, while the icon field keeps the original bitmap.
            image.setImageBitmap(roundCorners(icon));
        }
        // The swipe listener is attached to the action button but moves the frame's first child. A
        // completed swipe hides and tears down the panel without the slide-out animation.
        action.setOnTouchListener(new SwipeDismissTouchListener(this.messageView.getChildAt(0), null,
                new SwipeDismissTouchListener.DismissCallback() {
                    @Override
                    public boolean canDismiss(Object token) {
                        // Allow dismissal.
                        return true;
                    }
                    @Override
                    public void onDismiss(View view, Object token) {
                        MessageView.this.messageView.setVisibility(View.GONE);
                        MessageView.this.clearShown();
                        // new Handler() uses the calling thread's looper, and the window removal
                        // is posted so that it runs after this dismiss callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (MessageView.this.messageView.getWindowToken() != null) {
                                    MessageView.this.windowManager.removeView(MessageView.this.messageView);
                                }
                            }
                        });
                    }
                }));
    }

    private Bitmap roundCorners(Bitmap bitmap) {
        // The output has the source's size. An opaque rounded shape is drawn first, then the
        // bitmap in SRC_IN mode, so source pixels remain only where the shape was painted.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // COMPLEX_UNIT_PX returns the value unchanged, so the corner radius is 3 pixels at any
        // screen density.
        float roundPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 3, appContext.getResources().getDisplayMetrics());

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(0, 0, bitmap.getWidth() + 50, bitmap.getHeight());

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status bar height dimension by name. getIdentifier returns 0
        // when the dimension is absent, and 64 px is used instead.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = 64;
        }
        return result;
    }

    private void startIconLoad() {
        // Runs IconLoadTask through the New Relic AsyncTask wrapper. setShown does not call show
        // on this path, leaving the follow-up to the task that receives this MessageView.
        AsyncTaskInstrumentation.execute(new IconLoadTask(this), new Void[0]);
    }

    /**
     * Reached from configuration changes: the dismiss timer restarts at the full duration and the
     * panel moves to the anchor's new place.
     */
    private void onShowTimeout() {
        scheduleDismiss(duration);
        updatePosition();
    }

    private void updatePosition() {
        // There is no sense updating the anchor layout params if the view isn't going to be shown.
        if (anchorView.getWindowToken() == null) {
            return;
        }

        // The panel takes the anchor's width and in-window x, and its y is the anchor's in-window
        // y plus the status bar height. For example, an anchor at window (0, 0) with a 63 px
        // status bar gives x 0 and y 63.
        int width = anchorView.getWidth();
        int statusBarHeight = getStatusBarHeight(anchorView.getContext());

        anchorView.getLocationOnScreen(location);
        anchorView.getLocationInWindow(windowLocation);

        int position = windowLocation[0];
        layoutParams.x = position;
        layoutParams.width = width;
        layoutParams.y = windowLocation[1] + statusBarHeight;

        // in case the view is currently detached and is being reattached there is no sense doing
        // updateViewLayout
        if (showing) {
            windowManager.updateViewLayout(messageView, layoutParams);
        }
    }

    final void setShown(boolean shown) {
        // With shown true and the anchor attached, the timer is rearmed on every call, even while
        // already showing, so repeated calls extend the panel's life.
        if (shown) {
            // If the anchor view is detached, schedule attaching the view once the anchor view is
            // available again.
            if (anchorView.getWindowToken() == null) {
                if (!reattachPending) {
                    reattachPending = true;
                    // This one-shot listener removes itself on attach and re-enters through
                    // MSG_REATTACH, which checks the token again before calling setShown(true).
                    anchorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            view.removeOnAttachStateChangeListener(this);
                            reattachPending = false;
                            handler.sendEmptyMessage(MessageHandler.MSG_REATTACH);
                        }

                        @Override public void onViewDetachedFromWindow(View view) { }
                    });
                }
                return;
            } else {
                scheduleDismiss(duration);
            }
        }
        // Repeated show or hide requests stop here, so setShown never adds the window twice or
        // runs hide twice.
        if (showing == shown) {
            return;
        }
        if (shown) {
            // Kick off the icon load if we need to, otherwise show right away.
            if (icon == null && !TextUtils.isEmpty(actionText)) {
                startIconLoad();
            } else {
                show();
            }
        } else {
            hide();
        }
    }

    void show() {
        // A token set by an earlier show is kept, so only the first show reads the anchor's token.
        layoutParams.token = layoutParams.token != null ? layoutParams.token : anchorView.getWindowToken();
        // The window must be added before bindViews and before the posted entry runnable, which
        // position and animate the attached view.
        windowManager.addView(messageView, layoutParams);
        bindViews();
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override public void run() {
                    MessageView.this.updatePosition();
                    Animation anim = AnimationUtils.loadAnimation(appContext, android.R.anim.slide_in_left);
                    if (anim != null) {
                        View target = messageView.getChildAt(0);
                        anim.setDuration(250);
                        if (target != null) {
                            target.startAnimation(anim);
                        }
                    }
                }
            };
        }
        // Runs on a later turn of the handler, after show has returned and the callback has fired.
        handler.post(hideRunnable);
        if (!receiverRegistered) {
            appContext.registerReceiver(configReceiver, configFilter);
            receiverRegistered = true;
        }
        // Set only after the window is added, so updatePosition calls updateViewLayout only on a
        // view the window manager holds.
        showing = true;
        addDetachListener();
        if (callback != null) {
            callback.onShown(this);
        }
    }

    /**
     * Shows the panel once the anchor has a window token.
     */
    public void showWhenAttached() {
        setShown(true);
    }

    /**
     * Holds its MessageView weakly, so queued messages don't keep a discarded panel alive;
     * messages that arrive after it is collected are dropped.
     */
    static final private class MessageHandler extends Handler {
        public static final int MSG_ANCHOR_UPDATE = 2;
        public static final int MSG_TIMEOUT = 3;
        public static final int MSG_REATTACH = 4;

        WeakReference owner;

        public MessageHandler(MessageView view) {
            this.owner = new WeakReference<MessageView>(view);
        }

        @Override
        public void handleMessage(Message message) {
            if (owner.get() == null) {
                return;
            }
            MessageView owner = (MessageView) this.owner.get();
            // ANCHOR_UPDATE repositions the panel and restarts the timer, TIMEOUT hides it, and
            // REATTACH retries showing only if the anchor has a window again.
            switch (message.what) {
                case MSG_ANCHOR_UPDATE:
                    owner.onShowTimeout();
                    break;
                case MSG_TIMEOUT:
                    owner.setShown(false);
                    break;
                case MSG_REATTACH:
                    if (owner.anchorView.getWindowToken() != null) {
                        owner.setShown(true);
                    }
                    break;
            }
        }
    }
}
