/*
 * Holds an immutable description of a failed backend call: the Service it came from, a numeric
 * response code and an optional internal code string. Both equals and hashCode compare all three
 * fields. Two instances with the same service, code and internal code are therefore
 * interchangeable as map keys or when error states are compared.
 */
package errors;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorDetails {
    private final String internalCode;
    private final int responseCode;
    private final Service service;

    /**
     * Tags which backend area an error belongs to; NONE is the value the masked constructor uses
     * when no service is given.
     */
    public enum Service {
        VMH_CONTENT,
        MY_LIST,
        HEART_BEAT,
        CONTINUE_WATCHING,
        ENTITLEMENT,
        DEVICES,
        AUTHENTICATION,
        LOGIN_BY_CODE,
        FORCE_UPGRADE,
        BRIGHTCOVE,
        BROWSE_ALL,
        COLLECTION,
        LOCALIZATION,
        PROFILE,
        SKU_LIST,
        COLLECTION_HOME,
        FRANCHISE_DETAILS,
        WATCHLIST,
        PURCHASE,
        FAVORITE_LIST,
        PRIVACY,
        SEARCH,
        TERMS_OF_CONDITIONS,
        IMAGE_STORAGE,
        INITIALIZE_APP,
        FORGOT_PASSWORD,
        CHANGE_EMAIL,
        CHANGE_PASSWORD,
        REVIEWS,
        PLAYLISTS,
        PLAYER,
        NONE
    }

    /**
     * service must be non-null and is checked at runtime with an exception naming the parameter,
     * while internalCode may be null.
     */
    public ApiErrorDetails(Service service2, int i, String str) {
        Intrinsics.checkNotNullParameter(service2, "service");
        this.service = service2;
        this.responseCode = i;
        this.internalCode = str;
    }

    /**
     * Bit mask i2 selects defaults: bit 1 replaces service with NONE, bit 2 sets responseCode to 0
     * and bit 4 sets internalCode to null. The mask 7 that ErrorState.Builder passes yields NONE,
     * 0 and null.
     */
    public ApiErrorDetails(Service service2, int i, String str, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? Service.NONE : service2, (i2 & 2) != 0 ? 0 : i, (i2 & 4) != 0 ? null : str);
    }

    public final String getInternalCode() {
        return this.internalCode;
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    public final Service getService() {
        return this.service;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiErrorDetails)) {
            return false;
        }
        ApiErrorDetails apiErrorDetails = (ApiErrorDetails) obj;
        if (this.service != apiErrorDetails.service) {
            return false;
        }
        if (this.responseCode != apiErrorDetails.responseCode) {
            return false;
        }
        return Intrinsics.areEqual(this.internalCode, apiErrorDetails.internalCode);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order service, responseCode, internalCode with multiplier 31; a
        // null internalCode contributes 0, so hashing does not fail on it.
        int hashCode = ((this.service.hashCode() * 31) + this.responseCode) * 31;
        String str = this.internalCode;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        return "ErrorApi(service=" + this.service + ", responseCode=" + this.responseCode + ", internalCode=" + this.internalCode + ")";
    }
}
