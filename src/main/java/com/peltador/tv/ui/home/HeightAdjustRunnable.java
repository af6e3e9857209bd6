/*
 * Runnable that sets the heights of two views from their widths using ViewUtils.percentOfWidth:
 * the target view, then the root of the adapter's intro card. The fraction comes from a float
 * resource when the adapter is attached to an activity and is 1.0 otherwise. A view whose layout
 * params are null is left unchanged. The height assignments take effect on the next layout pass.
 */
package com.peltador.tv.ui.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import app.util.ActionMenu;
import app.util.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

public final class HeightAdjustRunnable implements Runnable {
    final View anchorView;
    final View targetView2;
    final DownloadsAdapter adapter;

    @Override
    public final void run() {
        // Starts at 1.0 and is reused as the intro card's fallback when the adapter has no
        // activity at that point.
        float dimension = 1.0f;
        float dimension2;
        ViewGroup.LayoutParams layoutParams = this.targetView2.getLayoutParams();
        if (layoutParams != null) {
            View view = this.targetView2;
            // The activity is looked up again for each view, so either view can fall back to 1.0
            // on its own.
            FragmentActivity activity = this.adapter.getActivity();
            if (activity != null) {
                Intrinsics.checkNotNullExpressionValue(activity, "activity");
                dimension2 = ResourcesCompat.getFloat(activity.getResources(), 2131165476);
            } else {
                dimension2 = 1.0f;
            }
            layoutParams.height = ViewUtils.percentOfWidth(view, dimension2);
        }
        // The intro card comes from the adapter's binding, not from the views passed to the
        // constructor.
        View root = DownloadsAdapter.getBinding(this.adapter).introCard.getRoot();
        ViewGroup.LayoutParams layoutParams2 = root.getLayoutParams();
        if (layoutParams2 != null) {
            Intrinsics.checkNotNullExpressionValue(root, "onViewCreated$lambda$1$lambda$0");
            FragmentActivity activity2 = this.adapter.getActivity();
            if (activity2 != null) {
                Intrinsics.checkNotNullExpressionValue(activity2, "activity");
                dimension = ResourcesCompat.getFloat(activity2.getResources(), 2131165476);
            }
            layoutParams2.height = ViewUtils.percentOfWidth(root, dimension);
        }
    }

    public HeightAdjustRunnable(View view, View view2, DownloadsAdapter downloadsAdapter) {
        this.anchorView = view;
        this.targetView2 = view2;
        this.adapter = downloadsAdapter;
    }

}
