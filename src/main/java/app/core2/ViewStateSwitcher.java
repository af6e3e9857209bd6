package app.core2;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows exactly one of three views. Hidden views are View.GONE, so they take no
 * layout space. Each method sets all three views, so calls may come in any order.
 */
public final class ViewStateSwitcher {
    private final View loadingView;
    private final View messageView;
    private final View contentView;

    public final void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.messageView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.GONE);
    }

    public final void showMessage() {
        this.loadingView.setVisibility(View.GONE);
        this.messageView.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
    }

    public final void showContent() {
        this.loadingView.setVisibility(View.GONE);
        this.messageView.setVisibility(View.GONE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    public ViewStateSwitcher(View loadingView, View messageView, View contentView) {
        Intrinsics.checkNotNullParameter(loadingView, "loadingView");
        Intrinsics.checkNotNullParameter(messageView, "messageView");
        Intrinsics.checkNotNullParameter(contentView, "contentView");
        this.loadingView = loadingView;
        this.messageView = messageView;
        this.contentView = contentView;
    }
}
