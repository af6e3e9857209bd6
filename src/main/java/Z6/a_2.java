package Z6;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum a_2 {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries f = EnumEntriesKt.enumEntries(values());
}
