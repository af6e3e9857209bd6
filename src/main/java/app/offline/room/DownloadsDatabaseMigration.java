package app.offline.room;

import X.c_2;
import X.f_2;
import Y.b_2;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.r_2;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage_DownloadsDatabase_Impl;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and drops the downloads schema, turns on foreign keys when the database opens, and
 * checks existing tables against the expected columns, foreign keys and indexes.
 */
public final class DownloadsDatabaseMigration extends r_2.a_2 {
    public final RoomDownloadsStorage_DownloadsDatabase_Impl database;

    public DownloadsDatabaseMigration(RoomDownloadsStorage_DownloadsDatabase_Impl roomDownloadsStorage_DownloadsDatabase_Impl) {
        super(2);
        this.database = roomDownloadsStorage_DownloadsDatabase_Impl;
    }

    @Override
    public final void a(b_2 db) {
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `RoomVideoMetaData` (`id` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `metadata` TEXT, `isTrailer` INTEGER NOT NULL, `longDescription` TEXT, `episodeImageUrl` TEXT, `expanded` INTEGER NOT NULL, `maxSeconds` INTEGER NOT NULL, `franchiseId` TEXT NOT NULL, `franchiseName` TEXT NOT NULL, `videoType` TEXT NOT NULL, `seasonName` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `castMetadata` TEXT, `franchiseSeasonsCount` INTEGER NOT NULL, `franchiseImage` TEXT NOT NULL, `licenseExpiryDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        } else {
            db.u("CREATE TABLE IF NOT EXISTS `RoomVideoMetaData` (`id` TEXT NOT NULL, `episodeName` TEXT NOT NULL, `metadata` TEXT, `isTrailer` INTEGER NOT NULL, `longDescription` TEXT, `episodeImageUrl` TEXT, `expanded` INTEGER NOT NULL, `maxSeconds` INTEGER NOT NULL, `franchiseId` TEXT NOT NULL, `franchiseName` TEXT NOT NULL, `videoType` TEXT NOT NULL, `seasonName` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `castMetadata` TEXT, `franchiseSeasonsCount` INTEGER NOT NULL, `franchiseImage` TEXT NOT NULL, `licenseExpiryDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
        // UserVideo refers to RoomUser before RoomUser is created. SQLite checks foreign keys only
        // on writes, so the parent table does not have to exist yet.
        if ((Object) db instanceof SQLiteDatabase) {
            // Deleting a user or a video metadata row deletes the matching UserVideo rows. Updates
            // to parent keys are not carried over.
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `UserVideo` (`videoId` TEXT NOT NULL, `userId` TEXT NOT NULL, `progressSeconds` INTEGER NOT NULL, `downloadExpiryTime` INTEGER NOT NULL, `startWatchingExpiryTime` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `userId`), FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `RoomVideoMetaData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        } else {
            db.u("CREATE TABLE IF NOT EXISTS `UserVideo` (`videoId` TEXT NOT NULL, `userId` TEXT NOT NULL, `progressSeconds` INTEGER NOT NULL, `downloadExpiryTime` INTEGER NOT NULL, `startWatchingExpiryTime` INTEGER NOT NULL, PRIMARY KEY(`videoId`, `userId`), FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`userId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`videoId`) REFERENCES `RoomVideoMetaData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            // Both indexes are also listed in g(), so renaming or dropping one here causes
            // validation to fail.
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS `index_UserVideo_videoId` ON `UserVideo` (`videoId`)");
        } else {
            db.u("CREATE INDEX IF NOT EXISTS `index_UserVideo_videoId` ON `UserVideo` (`videoId`)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE INDEX IF NOT EXISTS `index_UserVideo_userId` ON `UserVideo` (`userId`)");
        } else {
            db.u("CREATE INDEX IF NOT EXISTS `index_UserVideo_userId` ON `UserVideo` (`userId`)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS `RoomUser` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        } else {
            db.u("CREATE TABLE IF NOT EXISTS `RoomUser` (`userId` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            // INSERT OR REPLACE overwrites the row with id 42, so the table keeps one row with the
            // identity hash as written.
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        } else {
            db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff4cbba0ef2371d91d709c987ca4ffd')");
        } else {
            db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff4cbba0ef2371d91d709c987ca4ffd')");
        }
    }

    @Override
    public final void b(b_2 db) {
        // IF EXISTS keeps the drops from failing on tables that are missing.
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `RoomVideoMetaData`");
        } else {
            db.u("DROP TABLE IF EXISTS `RoomVideoMetaData`");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `UserVideo`");
        } else {
            db.u("DROP TABLE IF EXISTS `UserVideo`");
        }
        if ((Object) db instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "DROP TABLE IF EXISTS `RoomUser`");
        } else {
            db.u("DROP TABLE IF EXISTS `RoomUser`");
        }
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacks(this.database) != null && RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnOpen(this.database).size() > 0) {
            androidx.appcompat.app.r_2.a(RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnDowngrade(this.database).get(0));
            throw null;
        }
    }

    @Override
    public final void c(b_2 db) {
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnUpgrade(this.database) != null && RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnCorrupt(this.database).size() > 0) {
            androidx.appcompat.app.r_2.a(RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnConfigure(this.database).get(0));
            throw null;
        }
    }

    @Override
    public final void d(b_2 db) {
        // The configuration is stored before any statement runs on this connection.
        RoomDownloadsStorage_DownloadsDatabase_Impl.setConfiguration(this.database, db);
        // Foreign keys are enabled on every open because SQLite leaves them off by default, and
        // without them the CASCADE clauses have no effect.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.u("PRAGMA foreign_keys = ON");
        } else {
            SQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, "PRAGMA foreign_keys = ON");
        }
        RoomDownloadsStorage_DownloadsDatabase_Impl.internalInitialize(this.database, db);
        if (RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnPreMigrate(this.database) != null && RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnPostMigrate(this.database).size() > 0) {
            androidx.appcompat.app.r_2.a(RoomDownloadsStorage_DownloadsDatabase_Impl.getCallbacksOnCreate(this.database).get(0));
            throw null;
        }
    }

    /**
     * Nothing runs at this point.
     */
    @Override
    public final void e(b_2 db) {
    }

    @Override
    public final void f(b_2 db) {
        c_2.a(db);
    }

    @Override
    public final r_2.b_2 g(b_2 db) {
        // The capacities match the number of columns, here 18.
        HashMap<String, f_2.a_2> hashMap = new HashMap<>(18);
        // The arguments are name, type, NOT NULL, and position in the primary key, where 0 means
        // not part of the key. They must agree with the CREATE TABLE statement in a(). For
        // example, metadata is nullable there, so its flag is false.
        hashMap.put("id", new f_2.a_2("id", "TEXT", true, 1, null, 1));
        hashMap.put("episodeName", new f_2.a_2("episodeName", "TEXT", true, 0, null, 1));
        hashMap.put("metadata", new f_2.a_2("metadata", "TEXT", false, 0, null, 1));
        hashMap.put("isTrailer", new f_2.a_2("isTrailer", "INTEGER", true, 0, null, 1));
        hashMap.put("longDescription", new f_2.a_2("longDescription", "TEXT", false, 0, null, 1));
        hashMap.put("episodeImageUrl", new f_2.a_2("episodeImageUrl", "TEXT", false, 0, null, 1));
        hashMap.put("expanded", new f_2.a_2("expanded", "INTEGER", true, 0, null, 1));
        hashMap.put("maxSeconds", new f_2.a_2("maxSeconds", "INTEGER", true, 0, null, 1));
        hashMap.put("franchiseId", new f_2.a_2("franchiseId", "TEXT", true, 0, null, 1));
        hashMap.put("franchiseName", new f_2.a_2("franchiseName", "TEXT", true, 0, null, 1));
        hashMap.put("videoType", new f_2.a_2("videoType", "TEXT", true, 0, null, 1));
        hashMap.put("seasonName", new f_2.a_2("seasonName", "TEXT", true, 0, null, 1));
        hashMap.put("seasonNumber", new f_2.a_2("seasonNumber", "INTEGER", true, 0, null, 1));
        hashMap.put("episodeNumber", new f_2.a_2("episodeNumber", "INTEGER", true, 0, null, 1));
        hashMap.put("castMetadata", new f_2.a_2("castMetadata", "TEXT", false, 0, null, 1));
        hashMap.put("franchiseSeasonsCount", new f_2.a_2("franchiseSeasonsCount", "INTEGER", true, 0, null, 1));
        hashMap.put("franchiseImage", new f_2.a_2("franchiseImage", "TEXT", true, 0, null, 1));
        hashMap.put("licenseExpiryDate", new f_2.a_2("licenseExpiryDate", "INTEGER", true, 0, null, 1));
        // RoomVideoMetaData has no foreign keys or indexes, so it expects empty sets.
        HashSet<f_2.b_2> hashSet = new HashSet<>(0);
        HashSet<f_2.d_2> hashSet2 = new HashSet<>(0);
        f_2 expectedVideoMetaData = new f_2("RoomVideoMetaData", hashMap, hashSet, hashSet2);
        f_2 existingVideoMetaData = f_2.a(db, "RoomVideoMetaData");
        if (!expectedVideoMetaData.equals(existingVideoMetaData)) {
            return new r_2.b_2(false, "RoomVideoMetaData(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.RoomVideoMetaData).\n Expected:\n" + expectedVideoMetaData + "\n Found:\n" + existingVideoMetaData);
        }
        HashMap<String, f_2.a_2> hashMap2 = new HashMap<>(5);
        // The key positions 1 and 2 follow PRIMARY KEY(`videoId`, `userId`); swapping them would
        // fail validation.
        hashMap2.put("videoId", new f_2.a_2("videoId", "TEXT", true, 1, null, 1));
        hashMap2.put("userId", new f_2.a_2("userId", "TEXT", true, 2, null, 1));
        hashMap2.put("progressSeconds", new f_2.a_2("progressSeconds", "INTEGER", true, 0, null, 1));
        hashMap2.put("downloadExpiryTime", new f_2.a_2("downloadExpiryTime", "INTEGER", true, 0, null, 1));
        hashMap2.put("startWatchingExpiryTime", new f_2.a_2("startWatchingExpiryTime", "INTEGER", true, 0, null, 1));
        HashSet<f_2.b_2> hashSet3 = new HashSet<>(2);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns.
        hashSet3.add(new f_2.b_2("RoomUser", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("userId")));
        hashSet3.add(new f_2.b_2("RoomVideoMetaData", "CASCADE", "NO ACTION", Arrays.asList("videoId"), Arrays.asList("id")));
        HashSet<f_2.d_2> hashSet4 = new HashSet<>(2);
        // false matches the plain, non-unique CREATE INDEX in a(). Names and columns must match
        // exactly.
        hashSet4.add(new f_2.d_2("index_UserVideo_videoId", false, Arrays.asList("videoId")));
        hashSet4.add(new f_2.d_2("index_UserVideo_userId", false, Arrays.asList("userId")));
        f_2 expectedUserVideo = new f_2("UserVideo", hashMap2, hashSet3, hashSet4);
        f_2 existingUserVideo = f_2.a(db, "UserVideo");
        if (!expectedUserVideo.equals(existingUserVideo)) {
            return new r_2.b_2(false, "UserVideo(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.UserVideo).\n Expected:\n" + expectedUserVideo + "\n Found:\n" + existingUserVideo);
        }
        HashMap<String, f_2.a_2> hashMap3 = new HashMap<>(1);
        hashMap3.put("userId", new f_2.a_2("userId", "TEXT", true, 1, null, 1));
        HashSet<f_2.b_2> hashSet5 = new HashSet<>(0);
        HashSet<f_2.d_2> hashSet6 = new HashSet<>(0);
        f_2 expectedUser = new f_2("RoomUser", hashMap3, hashSet5, hashSet6);
        f_2 existingUser = f_2.a(db, "RoomUser");
        if (!expectedUser.equals(existingUser)) {
            return new r_2.b_2(false, "RoomUser(com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage.RoomUser).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
        }
        return new r_2.b_2(true, null);
    }
}
