package app.core2;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows exactly one of three views. 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no
 * layout space. Each method sets all three views, so calls may come in any order.
 */
public final class ViewStateSwitcher {
    private final View loadingView;
    private final View messageView;
    private final View contentView;

    public final void showLoading() {
        this.loadingView.setVisibility(0);
        this.messageView.setVisibility(8);
        this.contentView.setVisibility(8);
    }

    public final void showMessage() {
        this.loadingView.setVisibility(8);
        this.messageView.setVisibility(0);
        this.contentView.setVisibility(8);
    }

    public final void showContent() {
        this.loadingView.setVisibility(8);
        this.messageView.setVisibility(8);
        this.contentView.setVisibility(0);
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
