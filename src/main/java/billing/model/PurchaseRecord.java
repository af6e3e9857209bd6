package billing.model;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class PurchaseRecord {
    public static final Companion Companion = new Companion(null);
    private final transient String purchaseToken;
    private final transient long purchaseTime;
    private final transient String orderId;
    private final transient List skus;

    /**
     * purchaseTime is not checked, so any long, including 0, is accepted.
     */
    public PurchaseRecord(String purchaseToken, long j, String orderId, List skus) {
        Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(skus, "skus");
        this.purchaseToken = purchaseToken;
        this.purchaseTime = j;
        this.orderId = orderId;
        this.skus = skus;
    }

    /**
     * Each set bit of i swaps one argument for a default: 1 gives "" for the token, 2 gives 0 for
     * the time, 4 gives "" for orderId, 8 the list from CollectionsKt.emptyList(). The last argument is not read.
     */
    public PurchaseRecord(String str, long j, String str2, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? 0L : j, (i & 4) != 0 ? "" : str2, (i & 8) != 0 ? CollectionsKt.emptyList() : list);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
