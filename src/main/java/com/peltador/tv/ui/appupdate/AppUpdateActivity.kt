package com.peltador.tv.ui.appupdate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.peltador.tv.R
import app.factory.BaseActivity
import app.core2.DialogFactory
import app.util.ActionMenu.openUrl
import app.util.ActionMenu.showToast

/**
 * Shows a non-cancelable dialog asking the user to update the app and opens the store page
 * when the update button is pressed.
 */
class AppUpdateActivity : BaseActivity(), DialogFactory.DialogListener {

    companion object {
        private const val ARG_STORE_URL = "ARG_STORE_URL"
        private const val FRAG_TAG_APP_UPDATE = "FRAG_TAG_APP_UPDATE"
        fun createIntent(context: Context, storeUrl: String): Intent {
            val intent = Intent(context, AppUpdateActivity::class.java)
            // NEW_TASK lets callers start this activity from a non-activity context.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(ARG_STORE_URL, storeUrl)

            return intent
        }
    }

    private lateinit var storeUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Not cancelable, so the update button is the way out of this screen, and it always ends
        // in finish().
        DialogFactory.newInstance(
            message = getString(R.string.dlg_app_update_message),
            positiveLabel = getString(R.string.dlg_app_update_update_button),
            cancelable = false
        )
            .show(supportFragmentManager, FRAG_TAG_APP_UPDATE)

        // Set after the dialog is shown, yet still before onDialogResult, which runs only when the
        // button is pressed.
        storeUrl = intent.getStringExtra(ARG_STORE_URL)!!
    }

    override fun onDialogResult(tag: String?) {
        // Only the update dialog's result closes this activity; other tags are ignored.
        if (FRAG_TAG_APP_UPDATE == tag) {
            try {
                openUrl(this, storeUrl)
            }
            catch(error: Exception) {
                // Any exception from openUrl becomes a toast instead of a crash, and finish()
                // below runs either way.
                showToast(this, getString(R.string.msg_feature_not_supported))
            }

            finish()
        }
    }

    override fun finish() {
        super.finish()

        // When this activity closes, we don't want to animate this activity.
        // Set the pending transition to have no effect.
        overridePendingTransition(0, 0)
    }
}
