/*
 * Room open-helper delegate for the downloads database, which holds video metadata, users, and a
 * UserVideo table linking them. Room calls createAllTables on a fresh file, dropAllTables on a
 * destructive rebuild, onOpen each time a connection opens, and onValidateSchema to compare the
 * tables on disk with the expected layout. Each statement goes through
 * SQLiteInstrumentation.execSQL when the database is a framework SQLiteDatabase, and through
 * db.execSQL otherwise, with identical SQL in both paths. The definitions in createAllTables and
 * the expectations in onValidateSchema describe one schema and must change together.
 */
package app.offline.room;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage_DownloadsDatabase_Impl;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class DownloadsDatabaseMigration extends RoomOpenHelper.Delegate {
    /**
     * The generated database whose callback list and configuration the lifecycle methods below
     * forward to.
     */
    public final RoomDownloadsStorage_DownloadsDatabase_Impl database;

    public DownloadsDatabaseMigration(RoomDownloadsStorage_DownloadsDatabase_Impl roomDownloadsStorage_DownloadsDatabase_Impl) {
        // The argument is the schema version given to RoomOpenHelper.Delegate.
        super(2);
        this.database = roomDownloadsStorage_DownloadsDatabase_Impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every statement in this class is written twice, once per branch. An edit to one SQL
        // string must be copied to its twin, or the resulting schema will depend on which kind of
        // database object is passed in.
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `RoomVideoMetaData` (`id` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `metadata` TEXT, `isTrailer` INTEGER NOT NULL, `longDescription` TEXT, `episodeImageUrl` TEXT, `expanded` INTEGER NOT NULL, `maxSeconds` INTEGER NOT NULL, `franchiseId` TEXT NOT NULL, `franchiseName` TEXT NOT NULL, `videoType` TEXT NOT NULL, `seasonName` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `castMetadata` TEXT, `franchiseSeasonsCount` INTEGER NOT NULL, `franchiseImage` TEXT NOT NULL, `licenseExpiryDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS `RoomVideoMetaData` (`id` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `metadata` TEXT, `isTrailer` INTEGER NOT NULL, `longDescription` TEXT, `episodeImageUrl` TEXT, `expanded` INTEGER NOT NULL, `maxSeconds` INTEGER NOT NULL, `franchiseId` TEXT NOT NULL, `franchiseName` TEXT NOT NULL, `videoType` TEXT NOT NULL, `seasonName` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `castMetadata` TEXT, `franchiseSeasonsCount` INTEGER NOT NULL, `franchiseImage` TEXT NOT NULL, `licenseExpiryDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
        // UserVideo is created before RoomUser, which it references. SQLite accepts a foreign key
        // to a table that does not exist yet and checks it only when rows change. The composite
        // key allows one row per video per user, and both foreign keys cascade on delete.
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `UserVideo` (`videoId` TEXT NOT NULL, `userId` TEXT NOT NULL, `progressSeconds` INTEGER NOT NULL, `downloadExpiryTime` INTEGER NOT NULL, `startWatchingExpiryTime` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `userId`), FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `RoomVideoMetaData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS `UserVideo` (`videoId` TEXT NOT NULL, `userId` TEXT NOT NULL, `progressSeconds` INTEGER NOT NULL, `downloadExpiryTime` INTEGER NOT NULL, `startWatchingExpiryTime` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `userId`), FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `RoomVideoMetaData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            // Both indexes are also listed in onValidateSchema(), so renaming or dropping one here causes
            // validation to fail.
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS `index_UserVideo_videoId` ON `UserVideo` (`videoId`)");
        } else {
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVideo_videoId` ON `UserVideo` (`videoId`)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS `index_UserVideo_userId` ON `UserVideo` (`userId`)");
        } else {
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserVideo_userId` ON `UserVideo` (`userId`)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `RoomUser` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS `RoomUser` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            // room_master_table holds a single identity-hash row. INSERT OR REPLACE overwrites
            // that row if createAllTables runs again on the same file instead of failing on the
            // duplicate key.
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff4cbba0ef2371d91d709c987ca4ffd')");
        } else {
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff4cbba0ef2371d91d709c987ca4ffd')");
        }
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three data tables are dropped. Their indexes go with them in SQLite, and
        // room_master_table is left in place.
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `RoomVideoMetaData`");
        } else {
            db.execSQL("DROP TABLE IF EXISTS `RoomVideoMetaData`");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `UserVideo`");
        } else {
            db.execSQL("DROP TABLE IF EXISTS `UserVideo`");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `RoomUser`");
        } else {
            db.execSQL("DROP TABLE IF EXISTS `RoomUser`");
        }
        // A null callback list skips notification. Otherwise each callback's
        // onDestructiveMigration runs in list order after the tables are gone.
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database) != null) {
            for (RoomDatabase.Callback callback : RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database)) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Callbacks are notified in list order once the new database has been created. A null list
        // means no callback runs.
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database) != null) {
            for (RoomDatabase.Callback callback : RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database)) {
                callback.onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        RoomDownloadsStorage_DownloadsDatabase_Impl.setConfiguration(this.database, db);
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL("PRAGMA foreign_keys = ON");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "PRAGMA foreign_keys = ON");
        }
        RoomDownloadsStorage_DownloadsDatabase_Impl.internalInitialize(this.database, db);
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database) != null) {
            for (RoomDatabase.Callback callback : RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database)) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
        // After migrations, Room's helper removes any FTS content-sync triggers left in the
        // database.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity 18 equals the column count of RoomVideoMetaData. Tables are checked in the
        // order RoomVideoMetaData, UserVideo, RoomUser, and the first mismatch returns at once, so
        // the message names only that table with its Expected and Found descriptions.
        HashMap<String, TableInfo.Column> hashMap = new HashMap<>(18);
        // The arguments are name, type, NOT NULL, and position in the primary key, where 0 means
        // not part of the key. They must agree with the CREATE TABLE statement in createAllTables(). For
        // example, metadata is nullable there, so its flag is false.
        hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        hashMap.put("episodeName", new TableInfo.Column("episodeName", "TEXT", true, 0, null, 1));
        hashMap.put("metadata", new TableInfo.Column("metadata", "TEXT", false, 0, null, 1));
        hashMap.put("isTrailer", new TableInfo.Column("isTrailer", "INTEGER", true, 0, null, 1));
        hashMap.put("longDescription", new TableInfo.Column("longDescription", "TEXT", false, 0, null, 1));
        hashMap.put("episodeImageUrl", new TableInfo.Column("episodeImageUrl", "TEXT", false, 0, null, 1));
        hashMap.put("expanded", new TableInfo.Column("expanded", "INTEGER", true, 0, null, 1));
        hashMap.put("maxSeconds", new TableInfo.Column("maxSeconds", "INTEGER", true, 0, null, 1));
        hashMap.put("franchiseId", new TableInfo.Column("franchiseId", "TEXT", true, 0, null, 1));
        hashMap.put("franchiseName", new TableInfo.Column("franchiseName", "TEXT", true, 0, null, 1));
        hashMap.put("videoType", new TableInfo.Column("videoType", "TEXT", true, 0, null, 1));
        hashMap.put("seasonName", new TableInfo.Column("seasonName", "TEXT", true, 0, null, 1));
        hashMap.put("seasonNumber", new TableInfo.Column("seasonNumber", "INTEGER", true, 0, null, 1));
        hashMap.put("episodeNumber", new TableInfo.Column("episodeNumber", "INTEGER", true, 0, null, 1));
        hashMap.put("castMetadata", new TableInfo.Column("castMetadata", "TEXT", false, 0, null, 1));
        hashMap.put("franchiseSeasonsCount", new TableInfo.Column("franchiseSeasonsCount", "INTEGER", true, 0, null, 1));
        hashMap.put("franchiseImage", new TableInfo.Column("franchiseImage", "TEXT", true, 0, null, 1));
        hashMap.put("licenseExpiryDate", new TableInfo.Column("licenseExpiryDate", "INTEGER", true, 0, null, 1));
        // RoomVideoMetaData declares no foreign keys or indexes, so both expected sets are empty.
        HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
        TableInfo expectedVideoMetaData = new TableInfo("RoomVideoMetaData", hashMap, hashSet, hashSet2);
        // The expected layout is compared with what TableInfo.read finds in the open file. Any
        // difference in columns, types, nullability or key position returns a failed result.
        TableInfo existingVideoMetaData = TableInfo.read(db, "RoomVideoMetaData");
        if (!expectedVideoMetaData.equals(existingVideoMetaData)) {
            return new RoomOpenHelper.ValidationResult(false, "RoomVideoMetaData(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.RoomVideoMetaData).\n Expected:\n" + expectedVideoMetaData + "\n Found:\n" + existingVideoMetaData);
        }
        HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(5);
        // Key positions 1 and 2 follow PRIMARY KEY(videoId, userId). Swapping them would fail
        // validation even though the columns themselves are unchanged.
        hashMap2.put("videoId", new TableInfo.Column("videoId", "TEXT", true, 1, null, 1));
        hashMap2.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        hashMap2.put("progressSeconds", new TableInfo.Column("progressSeconds", "INTEGER", true, 0, null, 1));
        hashMap2.put("downloadExpiryTime", new TableInfo.Column("downloadExpiryTime", "INTEGER", true, 0, null, 1));
        hashMap2.put("startWatchingExpiryTime", new TableInfo.Column("startWatchingExpiryTime", "INTEGER", true, 0, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(2);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns, mirroring the FOREIGN KEY clauses. For
        // example, UserVideo.videoId points at RoomVideoMetaData.id, and deletes cascade.
        hashSet3.add(new TableInfo.ForeignKey("RoomUser", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("userId")));
        hashSet3.add(new TableInfo.ForeignKey("RoomVideoMetaData", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        HashSet<TableInfo.Index> hashSet4 = new HashSet<>(2);
        // false matches the plain, non-unique CREATE INDEX in createAllTables(). Names and columns must match
        // exactly.
        hashSet4.add(new TableInfo.Index("index_UserVideo_videoId", false, Arrays.asList("videoId")));
        hashSet4.add(new TableInfo.Index("index_UserVideo_userId", false, Arrays.asList("userId")));
        TableInfo expectedUserVideo = new TableInfo("UserVideo", hashMap2, hashSet3, hashSet4);
        TableInfo existingUserVideo = TableInfo.read(db, "UserVideo");
        if (!expectedUserVideo.equals(existingUserVideo)) {
            return new RoomOpenHelper.ValidationResult(false, "UserVideo(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.UserVideo).\n Expected:\n" + expectedUserVideo + "\n Found:\n" + existingUserVideo);
        }
        HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(1);
        // RoomUser has only the userId column, at key position 1, with no foreign keys or indexes.
        hashMap3.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
        HashSet<TableInfo.Index> hashSet6 = new HashSet<>(0);
        TableInfo expectedUser = new TableInfo("RoomUser", hashMap3, hashSet5, hashSet6);
        TableInfo existingUser = TableInfo.read(db, "RoomUser");
        if (!expectedUser.equals(existingUser)) {
            return new RoomOpenHelper.ValidationResult(false, "RoomUser(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.RoomUser).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
        }
        // This is reached only when all three tables match, and a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
