/*
 * Builds the sign-up form from SignUpFormBinding and connects it both ways to an activity-scoped
 * SignUpViewModel. Each text change in either field re-runs validateInput with the current email
 * and password. The view model's formValid, emailError and passwordError streams then drive the
 * submit button and the two field errors. The binding is made in onCreateView and only used from
 * onViewCreated on. The observers are tied to viewLifecycleOwner, so they stop when the view is
 * destroyed.
 */
package com.peltador.tv.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.account.SignUpViewModel
import app.binding.SignUpFormBinding
import app.factory.ViewModelFactory
import com.peltador.tv.R

/**
 * The sign-up tab of AuthActivity. Email and password go to the activity's SignUpViewModel, whose
 * success and error AuthActivity handles. The message shows the plan prices AuthActivity was
 * started with, when it has them.
 */
class SignUpFragment : Fragment() {
    companion object {
        fun newInstance(): SignUpFragment = SignUpFragment()
    }

    private lateinit var binding: SignUpFormBinding
    private lateinit var signUpViewModel: SignUpViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The pager is always the container here.
        binding = SignUpFormBinding.inflate(inflater, container!!, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so AuthActivity observes the same view model.
        signUpViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(SignUpViewModel::class.java)

        binding.titleText.setText(R.string.title_sign_up)
        binding.submitButton.setText(R.string.title_sign_up)
        val activity = requireActivity() as AuthActivity
        // The price message replaces the layout's text only when both prices are non-empty; if
        // either is empty, the layout's own message stays.
        if (activity.getMonthlyPrice().isNotEmpty() && activity.getAnnualPrice().isNotEmpty()) {
            binding.messageText.text = getString(R.string.sign_up_prices, activity.getMonthlyPrice(), activity.getAnnualPrice())
        }

        // Both listeners validate the pair together, so editing one field re-checks the other as
        // well.
        binding.emailInput.doAfterTextChanged { signUpViewModel.validateInput(email(), password()) }
        binding.passwordInput.doAfterTextChanged { signUpViewModel.validateInput(email(), password()) }

        // A null value counts as invalid, so the button stays disabled until the view model posts
        // true.
        signUpViewModel.formValid.observe(viewLifecycleOwner) { binding.submitButton.isEnabled = it == true }
        signUpViewModel.emailError.observe(viewLifecycleOwner) { binding.emailLayout.error = it as String? }
        signUpViewModel.passwordError.observe(viewLifecycleOwner) { binding.passwordLayout.error = it as String? }

        binding.submitButton.setOnClickListener { signUpViewModel.doSignUp(email(), password()) }
    }

    /**
     * A null Editable becomes an empty string, so validateInput and doSignUp never receive null.
     */
    private fun email(): String = binding.emailInput.text?.toString().orEmpty()

    private fun password(): String = binding.passwordInput.text?.toString().orEmpty()
}
