package navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import com.peltador.tv.R
import com.peltador.tv.ui.home.HomeActivity

/**
 * Goes back to the home screen's home tab: the existing HomeActivity is brought forward and the
 * screens above it (the caller's among them) are closed.
 */
fun openHome(fragment: Fragment) {
    val context = fragment.requireContext()
    fragment.startActivity(
        HomeActivity.Companion.buildIntent(context, R.id.navigation_home)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    )
}
