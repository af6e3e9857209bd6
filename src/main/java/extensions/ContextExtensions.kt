package extensions

import android.content.Context
import app.util.ActionMenu

/** Shows message as a short toast (AuthActivity: sign-in and sign-up success). */
fun Context.showToast(message: String) = ActionMenu.showToast(this, message)
