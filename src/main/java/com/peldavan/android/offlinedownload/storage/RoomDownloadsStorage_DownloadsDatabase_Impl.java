/*
 * Concrete Room database for the downloads storage. It builds the SQLite open helper with a
 * DownloadsDatabaseMigration delegate, registers an invalidation tracker over the
 * RoomVideoMetaData, UserVideo and RoomUser tables, and hands out one DAO of each kind. Each DAO
 * getter uses double-checked locking on a volatile field, so concurrent first calls still share a
 * single instance. Static helpers let the open-helper delegate reach the callbacks, the opened
 * database and tracker setup.
 */
package com.peldavan.android.offlinedownload.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.offline.room.DownloadsDatabaseMigration;

@Instrumented
public final class RoomDownloadsStorage_DownloadsDatabase_Impl
  extends RoomDownloadsStorage.DownloadsDatabase
{
  /**
   * Volatile so that a thread reading the field outside the lock sees a fully built DAO; it stays
   * null until the first videoMetaDataDao call.
   */
  public volatile DownloadsDaoImpl _downloadsDaoImpl;
  
  public volatile UserDaoImpl _userDaoImpl;
  
  public volatile UserVideoDaoImpl _userVideoDaoImpl;
  
  /** The registered callbacks, for the open-helper delegate (another package). */
  public static List<? extends RoomDatabase.Callback> getCallbacks(RoomDownloadsStorage_DownloadsDatabase_Impl database) {
    return database.mCallbacks;
  }

  /** Keeps the opened database, as Room's own delegate does on open. */
  public static void setConfiguration(RoomDownloadsStorage_DownloadsDatabase_Impl database, SupportSQLiteDatabase db) {
    database.mDatabase = db;
  }

  /**
   * Static entry point that attaches the invalidation tracker to the opened database.
   */
  public static void internalInitialize(RoomDownloadsStorage_DownloadsDatabase_Impl database, SupportSQLiteDatabase db) {
    database.internalInitInvalidationTracker(db);
  }

  /** Deletes every row; foreign keys are deferred so the order of the tables does not matter. */
  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      db.execSQL("DELETE FROM `RoomVideoMetaData`");
      db.execSQL("DELETE FROM `UserVideo`");
      db.execSQL("DELETE FROM `RoomUser`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended: a full WAL checkpoint writes the changes into the
      // main file. VACUUM is skipped while an outer transaction is still open, because SQLite
      // cannot vacuum inside one.
      db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!db.inTransaction()) {
        db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> viewTables = new HashMap<>(0);
    // The empty maps mean there are no shadow tables or views, so the tracker reports changes to
    // these three tables only.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[] { "RoomVideoMetaData", "UserVideo", "RoomUser" });
  }
  
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
    // Room's open helper compares the stored schema against the two identity hash strings and
    // delegates creation, validation and migration to DownloadsDatabaseMigration.
    RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new DownloadsDatabaseMigration(this), "7ff4cbba0ef2371d91d709c987ca4ffd", "37a0da79947bb326f3f44bd33ddda3cd");
    SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
    // The file name comes from the configuration, which is database-downloads as set by
    // RoomDownloadsStorage.
    return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
  }
  
  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    HashMap<Class<?>, List<Class<?>>> typeConverters = new HashMap<>();
    // Each DAO maps to an empty list because none of them needs a type converter.
    typeConverters.put(DownloadsStorageHelper.class, Collections.emptyList());
    typeConverters.put(UserDao.class, Collections.emptyList());
    typeConverters.put(UserVideoDao.class, Collections.emptyList());
    return typeConverters;
  }
  
  @Override
  public final UserDao userDao() {
    UserDaoImpl userDaoImpl;
    if (this._userDaoImpl != null)
      return this._userDaoImpl; 
    // The second null check inside the lock covers two threads that both saw null above: only the
    // first creates the DAO, and the other returns that same instance.
    synchronized (this) {
      if (this._userDaoImpl == null)
        this._userDaoImpl = new UserDaoImpl(this); 
      userDaoImpl = this._userDaoImpl;
      return userDaoImpl;
    } 
  }
  
  @Override
  public final UserVideoDao userVideoDao() {
    UserVideoDaoImpl userVideoDaoImpl;
    if (this._userVideoDaoImpl != null)
      return this._userVideoDaoImpl; 
    synchronized (this) {
      if (this._userVideoDaoImpl == null)
        this._userVideoDaoImpl = new UserVideoDaoImpl(this); 
      userVideoDaoImpl = this._userVideoDaoImpl;
      return userVideoDaoImpl;
    } 
  }
  
  @Override
  public final DownloadsStorageHelper videoMetaDataDao() {
    DownloadsDaoImpl downloadsDaoImpl;
    if (this._downloadsDaoImpl != null)
      return this._downloadsDaoImpl; 
    synchronized (this) {
      if (this._downloadsDaoImpl == null)
        this._downloadsDaoImpl = new DownloadsDaoImpl(this); 
      downloadsDaoImpl = this._downloadsDaoImpl;
      return downloadsDaoImpl;
    } 
  }
}
