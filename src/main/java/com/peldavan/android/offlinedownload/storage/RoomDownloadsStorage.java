/*
 * Stores downloaded-video data for users in a Room database named database-downloads and exposes
 * it through suspend-style overrides that each take a Continuation. Each override hands its own
 * action object to withContext on the IO dispatcher, so database work runs off the caller's
 * thread. The overrides that return Unit pass the suspension marker through and otherwise report
 * Unit. The constructor and setUserId also start a DeleteVideoAction in GlobalScope without
 * waiting for it. The nested DownloadsDatabase declares the three DAOs, while RoomUser,
 * RoomVideoMetaData and UserVideo are value types with final fields whose equals, hashCode and
 * toString cover every field.
 */
package com.peldavan.android.offlinedownload.storage;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import callbacks.RoomCallback;
import util.HashUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class RoomDownloadsStorage
  extends UserVideoStorage
{
  /**
   * The built database, cast to DownloadsDatabase so its DAO getters can be reached; it is fixed
   * for the object's lifetime.
   */
  public final RoomDownloadsStorage.DownloadsDatabase database;
  
  public RoomDownloadsStorage(Context appContext) {
    Intrinsics.checkNotNullParameter(appContext, "appContext");
    // The name and the RoomCallback are set here. RoomDownloadsStorage_DownloadsDatabase_Impl
    // receives the name through its DatabaseConfiguration and passes it on in createOpenHelper.
    RoomDatabase builtDatabase = Room.databaseBuilder(appContext, RoomDownloadsStorage.DownloadsDatabase.class, "database-downloads").addCallback(new RoomCallback()).build();
    Intrinsics.checkNotNullExpressionValue(builtDatabase, "databaseBuilder(\n       \u20262())\n            .build()");
    this.database = (RoomDownloadsStorage.DownloadsDatabase)builtDatabase;
    // The launched action runs later on an IO thread. The constructor returns without waiting, and
    // no result or failure from that work reaches the caller from here.
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteVideoAction(this, userId, null));
  }
  
  @Override
  public final Object deleteUserVideoMetaDataById(String userId, String videoId, Continuation<? super Unit> continuation) {
    // The action receives this storage plus userId and videoId and runs on Dispatchers.IO.
    Object result = BuildersKt.withContext(Dispatchers.getIO(), new UpdateRecordAction(this, userId, videoId, null), continuation);
    // withContext returns either a completed result or the COROUTINE_SUSPENDED marker. The marker
    // must be handed back unchanged so the caller suspends and is resumed through continuation; a
    // completed result is replaced by Unit because this method reports no value.
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
  
  @Override
  public final Object findUserVideoMetaDataById(String userId, String videoId, Continuation continuation) {
    // Unlike the Unit-returning overrides, this returns the value from withContext as is: either
    // the suspension marker or whatever QueryUserVideoAction produced.
    return BuildersKt.withContext(Dispatchers.getIO(), new QueryUserVideoAction(this, userId, videoId, null), continuation);
  }
  
  @Override
  public final Object clearUserVideosMetaData(String userId, Continuation continuation) {
    // Runs QueryVideoByIdAction with only the userId; its value or the suspension marker is
    // returned unchanged.
    return BuildersKt.withContext(Dispatchers.getIO(), new QueryVideoByIdAction(this, userId, null), continuation);
  }
  
  @Override
  public final Object getUserVideosMetaData(String userId, Continuation continuation) {
    // Follows the same pattern with UserDownloadsQuery, keyed by userId alone.
    return BuildersKt.withContext(Dispatchers.getIO(), new UserDownloadsQuery(this, userId, null), continuation);
  }
  
  @Override
  public final Object saveUserVideoMetadata(String userId, UserVideoStorage.VideoMetaData videoMetaData, long expiryTime, Continuation<? super Unit> continuation) {
    // expiryTime goes with the metadata and userId into SaveMetaDataContinuation; the mapping to
    // Unit below works as in deleteUserVideoMetaDataById.
    Object result = BuildersKt.withContext(Dispatchers.getIO(), new SaveMetaDataContinuation(this, videoMetaData, userId, expiryTime, null), continuation);
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
  
  @Override
  public final Object setStartWatchingExpiryTimeIfIsNotSet(String userId, String videoId, long expiryTime, Continuation<? super Unit> continuation) {
    // userId, videoId and expiryTime are passed to UpdateWatchExpiryContinuation on the IO
    // dispatcher. This method checks nothing about an existing value; any such check is left to
    // the action.
    Object result = BuildersKt.withContext(Dispatchers.getIO(), new UpdateWatchExpiryContinuation(this, userId, videoId, expiryTime, null), continuation);
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
  
  @Override
  public final void setUserId(String userId) {
    Intrinsics.checkNotNullParameter(userId, "userId");
    // The base class is updated first, then a DeleteVideoAction for the new id is launched without
    // waiting, so setUserId returns before that work runs. Two calls in a row start two
    // independent launches.
    super.setUserId(userId);
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DeleteVideoAction(this, userId, null));
  }
  
  @Override
  public final Object updateUserVideoProgressById(String userId, String videoId, int progressSeconds, Continuation<? super Unit> continuation) {
    // progressSeconds is passed through unchanged to UpdateProgressContinuation. No range check
    // happens here, so negative or oversized values reach the action as given.
    Object result = BuildersKt.withContext(Dispatchers.getIO(), new UpdateProgressContinuation(this, userId, videoId, progressSeconds, null), continuation);
    return (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) ? result : Unit.INSTANCE;
  }
  
  /**
   * Room builds the concrete subclass, RoomDownloadsStorage_DownloadsDatabase_Impl, which creates
   * each DAO lazily and returns the same instance on later calls.
   */
  public abstract static class DownloadsDatabase
    extends RoomDatabase
  {
    public abstract UserDao userDao();
    
    public abstract UserVideoDao userVideoDao();
    
    /**
     * Returns the DAO for RoomVideoMetaData rows, which DownloadsDaoImpl implements.
     */
    public abstract DownloadsStorageHelper videoMetaDataDao();
  }
  
  /**
   * Holds one non-null userId. Equality and hash depend on it alone, so two RoomUser objects with
   * the same id act as the same map key.
   */
  public static final class RoomUser {
    private final String userId;
    
    public final String getUserId() {
      return this.userId;
    }
    
    public RoomUser(String userId) {
      Intrinsics.checkNotNullParameter(userId, "userId");
      this.userId = userId;
    }
    
    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof RoomDownloadsStorage.RoomUser)) {
        return false;
      }
      RoomDownloadsStorage.RoomUser otherUser = (RoomDownloadsStorage.RoomUser)other;
      if (!Intrinsics.areEqual(this.userId, otherUser.userId)) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      // Uses the String hash of the id, the only field equals compares.
      return this.userId.hashCode();
    }
    
    @Override
    public String toString() {
      return "RoomUser(userId=" + this.userId + ")";
    }
  }
  
  /**
   * The eighteen columns of one downloaded video as stored in the RoomVideoMetaData table. Field
   * order matches the column order used by the insert and update adapters and by readMetaData.
   */
  public static final class RoomVideoMetaData
  {
    public static final Companion Companion = new Companion();

    /** Declares nothing; Companion holds one shared instance of it. */
    public static final class Companion {
    }
    
    private final String id;
    
    private final String episodeName;
    
    private final String metadata;
    
    private final boolean isTrailer;
    
    private final String longDescription;
    
    private final String episodeImageUrl;
    
    private final boolean expanded;
    
    private final int maxSeconds;
    
    private final String franchiseId;
    
    private final String franchiseName;
    
    private final String videoType;
    
    private final String seasonName;
    
    private final int seasonNumber;
    
    private final int episodeNumber;
    
    private final String castMetadata;
    
    private final int franchiseSeasonsCount;
    
    private final String franchiseImage;
    
    private final long licenseExpiryDate;
    
    /**
     * Seven fields must be non-null. metadata, longDescription, episodeImageUrl and castMetadata
     * may be null and are written as SQL NULL by the adapters.
     */
    public RoomVideoMetaData(String id, String episodeName, String metadata, boolean isTrailer, String longDescription, String episodeImageUrl, boolean expanded, int maxSeconds, String franchiseId, String franchiseName, String videoType, String seasonName, int seasonNumber, int episodeNumber, String castMetadata, int franchiseSeasonsCount, String franchiseImage, long licenseExpiryDate) {
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(episodeName, "episodeName");
      Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
      Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
      Intrinsics.checkNotNullParameter(videoType, "videoType");
      Intrinsics.checkNotNullParameter(seasonName, "seasonName");
      Intrinsics.checkNotNullParameter(franchiseImage, "franchiseImage");
      this.id = id;
      this.episodeName = episodeName;
      this.metadata = metadata;
      this.isTrailer = isTrailer;
      this.longDescription = longDescription;
      this.episodeImageUrl = episodeImageUrl;
      this.expanded = expanded;
      this.maxSeconds = maxSeconds;
      this.franchiseId = franchiseId;
      this.franchiseName = franchiseName;
      this.videoType = videoType;
      this.seasonName = seasonName;
      this.seasonNumber = seasonNumber;
      this.episodeNumber = episodeNumber;
      this.castMetadata = castMetadata;
      this.franchiseSeasonsCount = franchiseSeasonsCount;
      this.franchiseImage = franchiseImage;
      this.licenseExpiryDate = licenseExpiryDate;
    }
    
    public final String getCastMetadata() {
      return this.castMetadata;
    }
    
    public final String getEpisodeImageUrl() {
      return this.episodeImageUrl;
    }
    
    public final String getEpisodeName() {
      return this.episodeName;
    }
    
    public final int getEpisodeNumber() {
      return this.episodeNumber;
    }
    
    public final boolean isExpanded() {
      return this.expanded;
    }
    
    public final String getFranchiseId() {
      return this.franchiseId;
    }
    
    public final String getFranchiseImage() {
      return this.franchiseImage;
    }
    
    public final String getFranchiseName() {
      return this.franchiseName;
    }
    
    @Override
    public int hashCode() {
      // Starts from id and folds in every field in declaration order, multiplying by 31 after each
      // step. Null strings add 0, booleans add 1 or 0, and int overflow simply wraps.
      int result = this.id.hashCode() * 31;
      result = HashUtil.combine(this.episodeName, result, 31);
      String metadata = this.metadata;
      result = (result + (metadata == null ? 0 : metadata.hashCode())) * 31;
      // For example, with result 10 and isTrailer true, this step gives (10 + 1) * 31 = 341.
      result = (result + (this.isTrailer ? 1 : 0)) * 31;
      String longDescription = this.longDescription;
      result = (result + (longDescription == null ? 0 : longDescription.hashCode())) * 31;
      String episodeImageUrl = this.episodeImageUrl;
      result = (result + (episodeImageUrl == null ? 0 : episodeImageUrl.hashCode())) * 31;
      result = (result + (this.expanded ? 1 : 0)) * 31;
      result = (this.maxSeconds + result) * 31;
      result = HashUtil.combine(this.franchiseId, result, 31);
      result = HashUtil.combine(this.franchiseName, result, 31);
      result = HashUtil.combine(this.videoType, result, 31);
      result = HashUtil.combine(this.seasonName, result, 31);
      result = (this.seasonNumber + result) * 31;
      result = (this.episodeNumber + result) * 31;
      String castMetadata = this.castMetadata;
      result = (result + (castMetadata == null ? 0 : castMetadata.hashCode())) * 31;
      result = (this.franchiseSeasonsCount + result) * 31;
      result = HashUtil.combine(this.franchiseImage, result, 31);
      // The last field is added without a final multiply, as in UserVideo.hashCode.
      return Long.hashCode(this.licenseExpiryDate) + result;
    }
    
    public final int getFranchiseSeasonsCount() {
      return this.franchiseSeasonsCount;
    }
    
    public final String getId() {
      return this.id;
    }
    
    public final long getLicenseExpiryDate() {
      return this.licenseExpiryDate;
    }
    
    public final String getLongDescription() {
      return this.longDescription;
    }
    
    public final int getMaxSeconds() {
      return this.maxSeconds;
    }
    
    public final String getMetadata() {
      return this.metadata;
    }
    
    public final String getSeasonName() {
      return this.seasonName;
    }
    
    public final int getSeasonNumber() {
      return this.seasonNumber;
    }
    
    public final String getVideoType() {
      return this.videoType;
    }
    
    public final boolean isTrailer() {
      return this.isTrailer;
    }
    
    /**
     * Copies the eighteen stored fields into a VideoMetaData. The remaining arguments are fixed
     * values, because this type stores nothing for those positions.
     */
    public final UserVideoStorage.VideoMetaData toVideoMetaData() {
      return new UserVideoStorage.VideoMetaData(this.id, this.episodeName, this.metadata, this.isTrailer, this.longDescription, this.episodeImageUrl, this.expanded, 0, this.maxSeconds, this.franchiseId, this.franchiseName, this.videoType, this.seasonName, this.seasonNumber, this.episodeNumber, this.castMetadata, this.franchiseSeasonsCount, this.franchiseImage, this.licenseExpiryDate, 0L, 0L, 1572992, null);
    }
    
    @Override
    public boolean equals(Object other) {
      // Checks identity, then type, then each field in declaration order, stopping at the first
      // mismatch. Intrinsics.areEqual treats two nulls as equal, so null metadata on both sides
      // counts as a match.
      if (this == other) {
        return true;
      }
      if (!(other instanceof RoomVideoMetaData)) {
        return false;
      }
      RoomVideoMetaData otherMetaData = (RoomVideoMetaData)other;
      if (!Intrinsics.areEqual(this.id, otherMetaData.id)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.episodeName, otherMetaData.episodeName)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.metadata, otherMetaData.metadata)) {
        return false;
      }
      if (this.isTrailer != otherMetaData.isTrailer) {
        return false;
      }
      if (!Intrinsics.areEqual(this.longDescription, otherMetaData.longDescription)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.episodeImageUrl, otherMetaData.episodeImageUrl)) {
        return false;
      }
      if (this.expanded != otherMetaData.expanded) {
        return false;
      }
      if (this.maxSeconds != otherMetaData.maxSeconds) {
        return false;
      }
      if (!Intrinsics.areEqual(this.franchiseId, otherMetaData.franchiseId)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.franchiseName, otherMetaData.franchiseName)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.videoType, otherMetaData.videoType)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.seasonName, otherMetaData.seasonName)) {
        return false;
      }
      if (this.seasonNumber != otherMetaData.seasonNumber) {
        return false;
      }
      if (this.episodeNumber != otherMetaData.episodeNumber) {
        return false;
      }
      if (!Intrinsics.areEqual(this.castMetadata, otherMetaData.castMetadata)) {
        return false;
      }
      if (this.franchiseSeasonsCount != otherMetaData.franchiseSeasonsCount) {
        return false;
      }
      if (!Intrinsics.areEqual(this.franchiseImage, otherMetaData.franchiseImage)) {
        return false;
      }
      return this.licenseExpiryDate == otherMetaData.licenseExpiryDate;
    }
    
    @Override
    public String toString() {
      // Every field appears by name, and nullable fields print as null.
      return "RoomVideoMetaData(id=" + this.id + ", episodeName=" + this.episodeName + ", metadata=" + this.metadata + ", isTrailer=" + this.isTrailer
          + ", longDescription=" + this.longDescription + ", episodeImageUrl=" + this.episodeImageUrl + ", expanded=" + this.expanded + ", maxSeconds=" + this.maxSeconds
          + ", franchiseId=" + this.franchiseId + ", franchiseName=" + this.franchiseName + ", videoType=" + this.videoType + ", seasonName=" + this.seasonName
          + ", seasonNumber=" + this.seasonNumber + ", episodeNumber=" + this.episodeNumber + ", castMetadata=" + this.castMetadata
          + ", franchiseSeasonsCount=" + this.franchiseSeasonsCount + ", franchiseImage=" + this.franchiseImage + ", licenseExpiryDate=" + this.licenseExpiryDate + ")";
    }
  }
  
  /**
   * One user's record for one video, holding progress in seconds and two expiry times; videoId and
   * userId must be non-null.
   */
  public static final class UserVideo {
    private final String videoId;
    
    private final String userId;
    
    private final int progressSeconds;
    
    private final long downloadExpiryTime;
    
    private final long startWatchingExpiryTime;
    
    public UserVideo(String videoId, String userId, int progressSeconds, long downloadExpiryTime, long startWatchingExpiryTime) {
      Intrinsics.checkNotNullParameter(videoId, "videoId");
      Intrinsics.checkNotNullParameter(userId, "userId");
      this.videoId = videoId;
      this.userId = userId;
      this.progressSeconds = progressSeconds;
      this.downloadExpiryTime = downloadExpiryTime;
      this.startWatchingExpiryTime = startWatchingExpiryTime;
    }
    
    // Each set bit of mask keeps the current value of the matching field instead of the given one.
    public static UserVideo copy$default(UserVideo userVideo, String videoId, String userId, int progressSeconds, long downloadExpiryTime, long startWatchingExpiryTime, int mask, Object marker) {
      // For example, mask 5 (bits 1 and 4) keeps the current videoId and progressSeconds and takes
      // userId, downloadExpiryTime and startWatchingExpiryTime from the arguments. Mask 0 takes
      // all five from the arguments.
      return userVideo.copy((mask & 1) != 0 ? userVideo.videoId : videoId, (mask & 2) != 0 ? userVideo.userId : userId, (mask & 4) != 0 ? userVideo.progressSeconds : progressSeconds,
          (mask & 8) != 0 ? userVideo.downloadExpiryTime : downloadExpiryTime, (mask & 0x10) != 0 ? userVideo.startWatchingExpiryTime : startWatchingExpiryTime);
    }
    
    /**
     * Returns a new object and leaves this one unchanged, since all its fields are final; a null
     * id passed here throws before the constructor runs.
     */
    public final UserVideo copy(String videoId, String userId, int progressSeconds, long downloadExpiryTime, long startWatchingExpiryTime) {
      Intrinsics.checkNotNullParameter(videoId, "videoId");
      Intrinsics.checkNotNullParameter(userId, "userId");
      return new UserVideo(videoId, userId, progressSeconds, downloadExpiryTime, startWatchingExpiryTime);
    }
    
    public final long getDownloadExpiryTime() {
      return this.downloadExpiryTime;
    }
    
    public final int getProgressSeconds() {
      return this.progressSeconds;
    }
    
    public final long getStartWatchingExpiryTime() {
      return this.startWatchingExpiryTime;
    }
    
    public final String getUserId() {
      return this.userId;
    }
    
    public final String getVideoId() {
      return this.videoId;
    }
    
    @Override
    public int hashCode() {
      // Uses the same multiply-by-31 fold as RoomVideoMetaData.hashCode over the five fields.
      // Long.hashCode mixes the high and low 32 bits of each expiry time.
      int result = this.videoId.hashCode() * 31;
      result = HashUtil.combine(this.userId, result, 31);
      result = (this.progressSeconds + result) * 31;
      result = (Long.hashCode(this.downloadExpiryTime) + result) * 31;
      return Long.hashCode(this.startWatchingExpiryTime) + result;
    }
    
    @Override
    public boolean equals(Object other) {
      // Compares field by field in declaration order and returns false at the first difference,
      // consistent with hashCode.
      if (this == other) {
        return true;
      }
      if (!(other instanceof UserVideo)) {
        return false;
      }
      UserVideo otherVideo = (UserVideo)other;
      if (!Intrinsics.areEqual(this.videoId, otherVideo.videoId)) {
        return false;
      }
      if (!Intrinsics.areEqual(this.userId, otherVideo.userId)) {
        return false;
      }
      if (this.progressSeconds != otherVideo.progressSeconds) {
        return false;
      }
      if (this.downloadExpiryTime != otherVideo.downloadExpiryTime) {
        return false;
      }
      return this.startWatchingExpiryTime == otherVideo.startWatchingExpiryTime;
    }
    
    @Override
    public String toString() {
      return "UserVideo(videoId=" + this.videoId + ", userId=" + this.userId + ", progressSeconds=" + this.progressSeconds + ", downloadExpiryTime=" + this.downloadExpiryTime
          + ", startWatchingExpiryTime=" + this.startWatchingExpiryTime + ")";
    }
  }
}
