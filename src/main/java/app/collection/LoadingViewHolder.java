package app.collection;

import androidx.annotation.NonNull;

import app.base.BaseViewHolder;
import app.binding.ShelfBinding;
import app.core2.PagedResourceState;

public final class LoadingViewHolder extends BaseViewHolder {

    @NonNull
    private final ShelfBinding binding;

    /**
     * ViewHolder for the loading and error row at the bottom of the list.
     *
     * @param binding View binding for the loading row
     */
    public LoadingViewHolder(@NonNull ShelfBinding binding) {
        super(binding.getRoot());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    /**
     * The progress section shows only while RUNNING, and the overlay only on FAILED_INITIAL. Any
     * other state, including a failed later page, hides both.
     */
    public void bind(@NonNull PagedResourceState item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        this.binding.gridSection.getRoot().setVisibility(item.getStatus() == PagedResourceState.PagedResourceStatus.RUNNING ? 0 : 8);
        this.binding.overlay.getRoot().setVisibility(item.getStatus() == PagedResourceState.PagedResourceStatus.FAILED_INITIAL ? 0 : 8);
    }
}
