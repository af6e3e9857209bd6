/*
 * Models a video download's status as a closed set of nested subclasses, each passing a fixed
 * integer code to the shared constructor, which stores it in the public code field. Stateless
 * states expose a shared INSTANCE, while Downloading and Error are built per use to carry a
 * progress value. Companion.fromDownloadStatus, also reached through the static fromStatus, turns
 * a player DownloadStatus into one of these states by matching its code. Only codes -4 to 16 are
 * matched there, so of the states numbered 100 and above it returns only Deleted, as its fallback;
 * the rest must be built directly. No class here overrides equals or hashCode, so states compare
 * by identity.
 */
package app.download.model;

import com.brightcove.player.network.DownloadStatus;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The code values are unique across all subclasses declared here: -4 to 16 for the states that
 * mirror player codes, then 100 to 110 and 200 to 207 for the rest. Code alone therefore
 * identifies which of these subclasses a state is.
 */
public abstract class DownloadState {
    /**
     * Single shared mapper instance; its constructor takes a marker it ignores, so null is passed.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Fixed per subclass at construction; for the player-mirrored states it equals the
     * DownloadStatus code that fromDownloadStatus matches on, e.g. Paused holds 8.
     */
    public final int code;

    public static final class NotDownloaded extends DownloadState {
        /**
         * Reuse INSTANCE rather than calling the public constructor: equality is by identity, so a
         * fresh new NotDownloaded() is not equal to INSTANCE, and the same holds for every
         * singleton state here.
         */
        public static final NotDownloaded INSTANCE = new NotDownloaded();

        public NotDownloaded() {
            super(0, null);
        }
    }

    public static final class Started extends DownloadState {
        public static final Started INSTANCE = new Started();

        public Started() {
            super(1, null);
        }
    }

    public static final class Downloading extends DownloadState {
        /**
         * Set from the player status by fromDownloadStatus; nothing here bounds its range.
         */
        public final int progress;

        public Downloading(int progress) {
            super(2, null);
            this.progress = progress;
        }

        /**
         * Default-argument bridge: when bit 1 of mask is set, the passed progress is ignored and 0
         * is used, so (75, 1, null) yields progress 0 and (75, 0, null) yields 75.
         */
        public /* synthetic */ Downloading(int progress, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : progress);
        }

        public final int getProgress() {
            return this.progress;
        }
    }

    public static final class Paused extends DownloadState {
        public static final Paused INSTANCE = new Paused();

        public Paused() {
            super(8, null);
        }
    }

    public static final class Waiting extends DownloadState {
        public static final Waiting INSTANCE = new Waiting();

        public Waiting() {
            super(16, null);
        }
    }

    public static final class Succeeded extends DownloadState {
        public static final Succeeded INSTANCE = new Succeeded();

        public Succeeded() {
            super(4, null);
        }
    }

    public static final class Failed extends DownloadState {
        public static final Failed INSTANCE = new Failed();

        public Failed() {
            super(-3, null);
        }
    }

    public static final class Error extends DownloadState {
        /**
         * Holds the player's progress at the time it reported code -4; the bridge constructor
         * below defaults it to 0 exactly as Downloading's does.
         */
        public final int progress;

        public Error(int progress) {
            super(-4, null);
            this.progress = progress;
        }

        public /* synthetic */ Error(int progress, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : progress);
        }

        public final int getProgress() {
            return progress;
        }
    }

    public static final class Interrupted extends DownloadState {
        public static final Interrupted INSTANCE = new Interrupted();

        public Interrupted() {
            super(-2, null);
        }
    }

    public static final class NotStarted extends DownloadState {
        public static final NotStarted INSTANCE = new NotStarted();

        public NotStarted() {
            super(-1, null);
        }
    }

    /**
     * Codes 100 to 110 lie outside the player codes matched in fromDownloadStatus, so this state
     * is only obtained by direct construction.
     */
    public static final class Completed extends DownloadState {
        public static final Completed INSTANCE = new Completed();

        public Completed() {
            super(103, null);
        }
    }

    public static final class Preparing extends DownloadState {
        public static final Preparing INSTANCE = new Preparing();

        public Preparing() {
            super(102, null);
        }
    }

    public static final class Pending extends DownloadState {
        public static final Pending INSTANCE = new Pending();

        public Pending() {
            super(101, null);
        }
    }

    public static final class Idle extends DownloadState {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(100, null);
        }

    }

    public static final class Retrying extends DownloadState {
        public static final Retrying INSTANCE = new Retrying();

        public Retrying() {
            super(105, null);
        }
    }

    public static final class Queued extends DownloadState {
        public static final Queued INSTANCE = new Queued();

        public Queued() {
            super(104, null);
        }
    }

    public static final class Removed extends DownloadState {
        public static final Removed INSTANCE = new Removed();

        public Removed() {
            super(106, null);
        }
    }

    public static final class Stopped extends DownloadState {
        public static final Stopped INSTANCE = new Stopped();

        public Stopped() {
            super(107, null);
        }
    }

    /**
     * Code 108; also the fallback of fromDownloadStatus for a null status or any unmatched code,
     * so a Deleted state alone does not show that the player reported a deletion.
     */
    public static final class Deleted extends DownloadState {
        public static final Deleted INSTANCE = new Deleted();

        public Deleted() {
            super(108, null);
        }
    }

    public static final class Canceled extends DownloadState {
        public static final Canceled INSTANCE = new Canceled();

        public Canceled() {
            super(109, null);
        }
    }

    public static final class Downloaded extends DownloadState {
        public static final Downloaded INSTANCE = new Downloaded();

        public Downloaded() {
            super(110, null);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        // Maps the player's download status code to a state; unknown or missing codes become Deleted
        public final DownloadState fromDownloadStatus(DownloadStatus downloadStatus) {
            // A null status yields a null code, which fails every test below and falls through to
            // Deleted.
            Integer code = downloadStatus != null ? downloadStatus.getCode() : null;
            // Each branch checks code != null before unboxing; the matched values are all
            // distinct, so reordering the branches would not change any result.
            if (code != null && code.intValue() == -4) {
                // Only this branch and the Downloading branch read progress; the int cast drops
                // any fractional part toward zero, so a progress of 42.7 would become 42.
                return new Error((int) downloadStatus.getProgress());
            }
            if (code != null && code.intValue() == -3) {
                return Failed.INSTANCE;
            }
            if (code != null && code.intValue() == -2) {
                return Interrupted.INSTANCE;
            } else if (code != null && code.intValue() == -1) {
                return NotStarted.INSTANCE;
            } else if (code != null && code.intValue() == 0) {
                return NotDownloaded.INSTANCE;
            } else if (code != null && code.intValue() == 1) {
                return Started.INSTANCE;
            } else if (code != null && code.intValue() == 2) {
                return new Downloading((int) downloadStatus.getProgress());
            } else if (code != null && code.intValue() == 4) {
                return Succeeded.INSTANCE;
            } else if (code != null && code.intValue() == 16) {
                return Waiting.INSTANCE;
            } else if (code != null && code.intValue() == 8) {
                return Paused.INSTANCE;
            } else {
                // Any other code, for example 3 or 100, lands here.
                return Deleted.INSTANCE;
            }
        }
    }

    /**
     * Kotlin callers' name for Companion.fromDownloadStatus (Kotlin resolves DownloadState.Companion to
     * the nested class, not to the field).
     */
    public static DownloadState fromStatus(DownloadStatus downloadStatus) {
        return Companion.fromDownloadStatus(downloadStatus);
    }

    /**
     * Codes 200 to 207 form a second group that fromDownloadStatus never returns; these states
     * exist only through direct construction.
     */
    public static final class Unavailable extends DownloadState {
        public static final Unavailable INSTANCE = new Unavailable();

        public Unavailable() {
            super(202, null);
        }
    }

    public static final class Ready extends DownloadState {
        public static final Ready INSTANCE = new Ready();

        public Ready() {
            super(200, null);
        }
    }

    public static final class Expired extends DownloadState {
        public static final Expired INSTANCE = new Expired();

        public Expired() {
            super(201, null);
        }
    }

    public static final class Finished extends DownloadState {
        public static final Finished INSTANCE = new Finished();

        public Finished() {
            super(203, null);
        }
    }

    public static final class MissingMetadata extends DownloadState {
        public static final MissingMetadata INSTANCE = new MissingMetadata();

        public MissingMetadata() {
            super(204, null);
        }
    }

    public static final class AlreadyDownloaded extends DownloadState {
        public static final AlreadyDownloaded INSTANCE = new AlreadyDownloaded();

        public AlreadyDownloaded() {
            super(205, null);
        }
    }

    public static final class NotFound extends DownloadState {
        public static final NotFound INSTANCE = new NotFound();

        public NotFound() {
            super(206, null);
        }
    }

    public static final class NotDownloadable extends DownloadState {
        public static final NotDownloadable INSTANCE = new NotDownloadable();

        public NotDownloadable() {
            super(207, null);
        }
    }

    /**
     * Every subclass calls this with its own literal code; the marker argument is unused and
     * always passed as null.
     */
    public DownloadState(int code, DefaultConstructorMarker defaultConstructorMarker) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
