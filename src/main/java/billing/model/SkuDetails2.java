/*
 * Abstract base holding a SKU's id, price text, numeric price, title and description; subclasses
 * supply the description, amount and price-text getters.
 */
package billing.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SkuDetails2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Marked transient, so default Java serialization skips all five fields.
     */
    private final transient String sku;
    private final transient String priceValue;
    private final transient double priceAmount;
    private final transient String title;
    private final transient String description;

    public SkuDetails2(String sku, String priceValue, double d, String title, String description) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        Intrinsics.checkNotNullParameter(priceValue, "priceValue");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        this.sku = sku;
        this.priceValue = priceValue;
        this.priceAmount = d;
        this.title = title;
        this.description = description;
    }

    public abstract String getDescription();

    public abstract double getPriceAmount();

    public abstract String getPriceText();

    public SkuDetails2(String str, String str2, double d, String str3, String str4, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit of i swaps in a default: 1, 2, 8 and 16 give "" for sku, priceValue, title
        // and description, and 4 gives 0.0 for the amount. Example: i = 20 keeps sku, priceValue
        // and title but uses 0.0 and "".
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2, (i & 4) != 0 ? 0.0d : d, (i & 8) != 0 ? "" : str3, (i & 16) != 0 ? "" : str4);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
