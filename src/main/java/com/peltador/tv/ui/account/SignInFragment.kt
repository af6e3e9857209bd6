package com.peltador.tv.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import api.ApiFacade
import app.account.LoginViewModel
import app.binding.SignInFormBinding
import app.core2.AppResourceProvider
import app.core2.Failure
import app.core2.Loading
import app.core2.Success
import app.factory.ViewModelFactory
import com.peltador.tv.R
import scheduling.AppSchedulers

/**
 * The sign-in tab of AuthActivity. Email and password go to the activity's LoginViewModel, whose
 * success and error AuthActivity handles. The secondary button asks for a password reset email
 * (PasswordResetViewModel) for the address in the email field; its outcome shows in the error text.
 */
class SignInFragment : Fragment() {
    companion object {
        fun newInstance(): SignInFragment = SignInFragment()
    }

    private lateinit var binding: SignInFormBinding
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var passwordResetViewModel: PasswordResetViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SignInFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Activity-scoped, so AuthActivity observes the same view model.
        loginViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(LoginViewModel::class.java)
        // The Java companion as a value (in a call Kotlin reads AppSchedulers.Companion as the class).
        val schedulers: AppSchedulers.Companion = AppSchedulers.Companion
        // 6 is the minimum password length, as ViewModelFactory gives the sign-in view model.
        passwordResetViewModel = ViewModelProviders.of(
            this,
            PasswordResetViewModel.PasswordResetViewModelFactory(
                ApiFacade, schedulers.getOrCreateInstance(), AppResourceProvider.getInstance(), 6
            )
        ).get(PasswordResetViewModel::class.java)

        binding.titleText.setText(R.string.title_sign_in)
        binding.subtitleText.setText(R.string.sign_in_subtitle)
        binding.primaryButton.setText(R.string.title_sign_in)
        binding.secondaryButton.setText(R.string.action_forgot_password)

        binding.emailInput.doAfterTextChanged {
            loginViewModel.validateInput(email(), password())
            passwordResetViewModel.validateEmail(email())
        }
        binding.passwordInput.doAfterTextChanged { loginViewModel.validateInput(email(), password()) }

        loginViewModel.emailError.observe(viewLifecycleOwner) { binding.emailLayout.error = it as String? }
        // A reset can be asked for only with a valid email address.
        passwordResetViewModel.emailValidity.observe(viewLifecycleOwner) { binding.secondaryButton.isEnabled = it == true }

        passwordResetViewModel.status.observe(viewLifecycleOwner) { status ->
            binding.errorText.text = when (status) {
                is Loading<*> -> getString(R.string.msg_forgot_password_sending)
                is Success<*> -> getString(R.string.msg_forgot_password_success, email())
                is Failure<*> -> status.data as String?
                else -> null
            }
        }

        // Always enabled: doLogin checks the email itself and sets the field error for an empty or invalid one.
        binding.primaryButton.setOnClickListener { loginViewModel.doLogin(email(), password()) }
        binding.secondaryButton.setOnClickListener { passwordResetViewModel.requestPassword(email()) }
    }

    private fun email(): String = binding.emailInput.text?.toString().orEmpty()

    private fun password(): String = binding.passwordInput.text?.toString().orEmpty()
}
