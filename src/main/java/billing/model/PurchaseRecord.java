package billing.model;

import W6.m_2;

import h7.g_2;
import h7.k_2;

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
        k_2.f(purchaseToken, "purchaseToken");
        k_2.f(orderId, "orderId");
        k_2.f(skus, "skus");
        this.purchaseToken = purchaseToken;
        this.purchaseTime = j;
        this.orderId = orderId;
        this.skus = skus;
    }

    /**
     * Each set bit of i swaps one argument for a default: 1 gives "" for the token, 2 gives 0 for
     * the time, 4 gives "" for orderId, 8 the list from m_2.f(). The last argument is not read.
     */
    public PurchaseRecord(String str, long j, String str2, List list, int i, g_2 defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? 0L : j, (i & 4) != 0 ? "" : str2, (i & 8) != 0 ? m_2.f() : list);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }
}
