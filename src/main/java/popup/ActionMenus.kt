package popup

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.util.ActionMenu

/**
 * Kotlin form of ActionMenu.show: a popup menu on anchor; onDismiss runs when it closes without a
 * choice.
 */
fun Context.showActionMenu(
    anchor: View,
    menuRes: Int,
    onDismiss: (() -> Unit)? = null,
    onItemClick: (MenuItem) -> Boolean
) {
    val dismissListener = onDismiss?.let { dismiss -> PopupMenu.OnDismissListener { dismiss() } }
    ActionMenu.show(this, anchor, menuRes, dismissListener, PopupMenu.OnMenuItemClickListener { onItemClick(it) })
}
