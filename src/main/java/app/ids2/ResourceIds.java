/*
 * Holds three view id constants, each assigned once from an R.id entry in a static initializer
 * when the class first loads.
 */
package app.ids2;

import com.peltador.tv.R;

public abstract class ResourceIds {
    public static final int firstViewId;
    public static final int secondViewId;
    public static final int thirdViewId;

    static {
        firstViewId = R.id.tag_diffable_view_binding; // 0x7F0A01CF
        secondViewId = R.id.tool_ftc_full_series_button;   // 0x7F0A0334
        thirdViewId = R.id.tool_log_flag_local_log;        // 0x7F0A03DB
    }
}
