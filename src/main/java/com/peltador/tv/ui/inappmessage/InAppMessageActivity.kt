/*
 * Shows one in-app message taken from its launch intent. When the button is pressed, it marks the
 * message as seen through the view model and replaces itself with the home screen. Callers should
 * build the intent with createIntent so that the extra key matches the one onCreate reads.
 */
package com.peltador.tv.ui.inappmessage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.peltador.tv.ui.home.HomeActivity
import app.factory.ViewModelFactory
import app.factory.BaseActivity

class InAppMessageActivity: BaseActivity() {

    companion object {
        private const val KEY_IN_APP_MESSAGE = "key_in_app_message"

        fun createIntent(context: Context, inAppMessage: InAppMessage): Intent {
            val intent = Intent(context, InAppMessageActivity::class.java)
            // The message goes in as a parcelable extra under the private key and is read back
            // with getParcelableExtra in onCreate.
            intent.putExtra(KEY_IN_APP_MESSAGE, inAppMessage)
            return intent
        }
    }

    private lateinit var binding: InAppMessageBinding

    private lateinit var viewModel: InAppMessageViewModel
    private var inAppMessage: InAppMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = InAppMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.viewModel = ViewModelProvider(this, ViewModelFactory.INSTANCE).get(InAppMessageViewModel::class.java)

        // If the extra is missing, this is null: the labels keep their layout text, and the button
        // still goes home without marking anything.
        val inAppMessage: InAppMessage? = intent.getParcelableExtra(KEY_IN_APP_MESSAGE)
        inAppMessage?.let {
            binding.title.text = it.title ?: ""
            binding.message.text = it.message ?: ""
            binding.button.text = it.buttonText ?: ""
        }
        this.inAppMessage = inAppMessage

        binding.button.setOnClickListener { v -> onButtonClicked(v) }
    }

    private fun onButtonClicked(view: View) {
        this.inAppMessage?.let {
            // Only a message with a non-null id is marked as seen; navigateHome runs either way.
            it.id?.let { messageId ->
                viewModel.markMessageAsSeen(messageId)
            }
        }

        navigateHome()
    }

    private fun navigateHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
