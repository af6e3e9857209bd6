/*
 * An immutable status-plus-message value describing the state of a paged load. SUCCESS, RUNNING,
 * UNKNOWN and FAILED_INITIAL are shared instances with a null message, built in the static block.
 * FAILED states are created fresh by the factory with a message. Equality compares status and
 * message, so two separately created failed states with the same message are equal.
 */
package app.core2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PagedResourceState {
    /**
     * The factory is created before the static block runs, but it reads the shared states only
     * when its methods are called, by which time they are set.
     */
    public static final PagedResourceState.PagedResourceStateFactory factory = new PagedResourceState.PagedResourceStateFactory((DefaultConstructorMarker)null);
    private static final PagedResourceState successState;
    private static final PagedResourceState runningState;
    private static final PagedResourceState unknownState;
    private static final PagedResourceState failedInitialState;
    private final PagedResourceState.PagedResourceStatus status;
    private final String message;

    public final PagedResourceState.PagedResourceStatus getStatus() {
        return this.status;
    }

    public static final PagedResourceState getRunningState() {
        return runningState;
    }

    public static final PagedResourceState getUnknownState() {
        return unknownState;
    }

    public static final PagedResourceState getFailedInitialState() {
        return failedInitialState;
    }

    public static final PagedResourceState getSuccessState() {
        return successState;
    }

    public String toString() {
        PagedResourceState.PagedResourceStatus currentStatus = this.status;
        String currentMessage = this.message;
        return "PagedResourceState(status=" + currentStatus + ", msg=" + currentMessage + ")";
    }

    public int hashCode() {
        int statusHash = this.status.hashCode();
        String currentMessage = this.message;
        // An enum's hashCode is identity-based, so this value can differ between runs. A null
        // message adds 0 to status hash times 31.
        return statusHash * 31 + (currentMessage != null ? currentMessage.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PagedResourceState) {
                PagedResourceState that = (PagedResourceState)other;
                // Enums compare by identity, and areEqual treats two null messages as equal.
                if (this.status == that.status &&
                        Intrinsics.areEqual(this.message, that.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    private PagedResourceState(PagedResourceState.PagedResourceStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    PagedResourceState(PagedResourceState.PagedResourceStatus status, String message, int mask, DefaultConstructorMarker marker) {
        // Only mask bit 2 is tested; when it is set, the message is replaced by null, as the
        // static block relies on with mask 2.
        this(status, (mask & 2) != 0 ? null : message);
    }

    static {
        // These are built once at class initialisation, and the getters and the factory hand out
        // these same instances.
        successState = new PagedResourceState(PagedResourceState.PagedResourceStatus.SUCCESS, (String)null, 2, (DefaultConstructorMarker)null);
        runningState = new PagedResourceState(PagedResourceState.PagedResourceStatus.RUNNING, (String)null, 2, (DefaultConstructorMarker)null);
        unknownState = new PagedResourceState(PagedResourceState.PagedResourceStatus.UNKNOWN, (String)null, 2, (DefaultConstructorMarker)null);
        failedInitialState = new PagedResourceState(PagedResourceState.PagedResourceStatus.FAILED_INITIAL, (String)null, 2, (DefaultConstructorMarker)null);
    }

    public static enum PagedResourceStatus {
        UNKNOWN,
        RUNNING,
        SUCCESS,
        FAILED,
        FAILED_INITIAL;
    }

    public static final class PagedResourceStateFactory {
        private PagedResourceStateFactory() {
        }

        public final PagedResourceState failedInitial() {
            return PagedResourceState.getFailedInitialState();
        }

        public final PagedResourceState success() {
            return PagedResourceState.getSuccessState();
        }

        public final PagedResourceState running() {
            return PagedResourceState.getRunningState();
        }

        public final PagedResourceState unknown() {
            return PagedResourceState.getUnknownState();
        }

        public final PagedResourceState failed(String msg) {
            // The private constructor is called directly, so a null msg stays null and the result
            // equals any other FAILED state with a null message.
            return new PagedResourceState(PagedResourceState.PagedResourceStatus.FAILED, msg);
        }

        public PagedResourceStateFactory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
