package callbacks;

import androidx.room.RoomDatabase;

/**
 * The callback RoomDownloadsStorage registers on its database. It adds nothing to Room's own
 * create/open/destructive-migration handling.
 */
public final class RoomCallback extends RoomDatabase.Callback {
}
