/*
 * Shows download notifications in a RecyclerView, one row per NotificationItem, with an icon,
 * title and subtitle chosen from the item's download state and video metadata. updateNotifications
 * swaps in a new list, keeps the old one and rebinds every row. bindNotification then fills each
 * row through NotificationViewHolder.bind and slides in only rows whose item was absent from the
 * old list. A tapped row's item goes to the OnNotificationClickListener given at construction.
 */
package app.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldavan.android.R;
import com.peldavan.android.offlinedownload.storage.UserVideoStorage.VideoMetaData;

import kotlin.jvm.internal.Intrinsics;

import app.download.model.DownloadState;

import app.util.StringUtils;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter {
    private final OnNotificationClickListener listener;
    private ArrayList<NotificationItem> notifications;
    /**
     * The list shown before the last updateNotifications call, used only to decide which rows are
     * new; it is null until the first update.
     */
    private ArrayList<NotificationItem> previousNotifications;

    public NotificationAdapter(OnNotificationClickListener onNotificationClickListener) {
        Intrinsics.checkNotNullParameter(onNotificationClickListener, "listener");
        this.listener = onNotificationClickListener;
        this.notifications = new ArrayList<>();
    }

    /**
     * Looks the item up again at click time and ignores positions outside the current list, so a
     * tap resolving to index 3 of a two-item list, or to a negative index, calls no listener.
     */
    private static final void onItemClick(NotificationAdapter notificationAdapter, int i, View view) {
        ArrayList<NotificationItem> notifications = notificationAdapter.notifications;
        NotificationItem item = i < 0 ? null : i <= notifications.size() - 1 ? notifications.get(i) : null;
        if (item != null) {
            notificationAdapter.listener.onNotificationClick(item);
        }
    }

    public final NotificationItem getNotification(int i) {
        return this.notifications.get(i);
    }

    /**
     * Must run only after updateNotifications has been called at least once, since it reads
     * previousNotifications and throws if that is still unset; the initial list is empty, so no
     * row is bound before then.
     */
    public void bindNotification(NotificationViewHolder holder, int index) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.notifications.get(index));
        ArrayList<NotificationItem> arrayList = this.previousNotifications;
        if (arrayList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oldList");
            arrayList = null;
        }
        // Only items that were not shown before get animated in
        if (!arrayList.contains(this.notifications.get(index))) {
            // Because contains relies on NotificationItem.equals, an item whose video or status
            // changed counts as new and is animated again.
            holder.playAnimation(R.anim.slide_up);
        }
        // The lambda captures the index given to this bind, and onItemClick resolves it against
        // whatever list is current when the tap happens.
        holder.itemView.setOnClickListener(view -> onItemClick(this, index, view));
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_notification, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   …ification, parent, false)");
        return new NotificationViewHolder(inflate, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotification((NotificationViewHolder) holder, position);
    }

    public final void updateNotifications(ArrayList<NotificationItem> newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The outgoing list is kept as the same object, so later binds compare against exactly
        // what was shown before.
        this.previousNotifications = this.notifications;
        this.notifications = newItems;
        notifyDataSetChanged();
    }

    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        private final OnNotificationClickListener listener;
        private final ImageView iconView;
        private final TextView subtitleView;
        private final TextView titleView;

        public NotificationViewHolder(View view, OnNotificationClickListener listener) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(listener, "listener");
            this.listener = listener;
            this.titleView = (TextView) view.findViewById(R.id.text_title);
            this.subtitleView = (TextView) view.findViewById(R.id.text_message);
            this.iconView = (ImageView) view.findViewById(R.id.image_icon);
        }

        /**
         * Builds the row's second line: for an EPISODE video, the franchise name, a line break and
         * a shortened episode label; for any other video, the franchise name, or an empty string
         * when the item has no metadata or no name.
         */
        private final String buildSubtitle(NotificationItem notificationItem) {
            String franchiseName;
            VideoMetaData metaData = notificationItem.getVideoMetadata();
            if (Intrinsics.areEqual(metaData != null ? metaData.getVideoType() : null, "EPISODE")) {
                String episodeInfo = "";
                String metadata = notificationItem.getVideoMetadata().getMetadata();
                if (metadata != null) {
                    String normalized = StringUtils.normalizeWhitespace(metadata.toLowerCase());
                    // For example, metadata "Series 2 Episode 5" is lowercased to "series 2
                    // episode 5", and with single spaces the case-insensitive replacements then
                    // give "S2 E5".
                    if (normalized != null) {
                        // Shortens "Series " and "Episode " to "S" and "E"
                        episodeInfo = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(normalized, "Series ", "S", true), "Episode ", "E", true);
                    }
                }
                franchiseName = notificationItem.getVideoMetadata().getFranchiseName() + "\n" + episodeInfo;
            } else {
                VideoMetaData videoMetaData = notificationItem.getVideoMetadata();
                franchiseName = videoMetaData != null ? videoMetaData.getFranchiseName() : null;
                if (franchiseName == null) {
                    return "";
                }
            }
            return franchiseName;
        }

        /**
         * Maps the download state to the row's look: Paused shows the error icon and failed text,
         * Waiting or Expired show the cancel icon and canceled text, and every other state hides
         * the row.
         */
        public final void bind(NotificationItem notification) {
            Intrinsics.checkNotNullParameter(notification, "notification");
            DownloadState status = notification.getStatus();
            // Visibility is reset first because holders are reused; a holder hidden for an earlier
            // item would otherwise stay hidden.
            this.itemView.setVisibility(View.VISIBLE);
            if (Intrinsics.areEqual(status, DownloadState.Paused.INSTANCE)) {
                Context context = this.itemView.getContext();
                this.iconView.setBackgroundResource(R.drawable.ic_notification_error);
                this.titleView.setText(context.getString(R.string.download_failed));
                this.subtitleView.setText(buildSubtitle(notification));
            } else if (Intrinsics.areEqual(status, DownloadState.Waiting.INSTANCE) || Intrinsics.areEqual(status, DownloadState.Expired.INSTANCE)) {
                Context context2 = this.itemView.getContext();
                this.iconView.setBackgroundResource(R.drawable.ic_notification_cancel);
                this.titleView.setText(context2.getString(R.string.download_canceled));
                this.subtitleView.setText(buildSubtitle(notification));
            } else {
                // GONE takes the row out of layout, so items in other states take no space, though
                // they still count in getItemCount.
                this.itemView.setVisibility(View.GONE);
            }
        }

        public final void playAnimation(int i) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.itemView.getContext(), i);
            Intrinsics.checkNotNullExpressionValue(loadAnimation, "loadAnimation(itemView.context, resAnim)");
            this.itemView.startAnimation(loadAnimation);
        }
    }
}
