/*
 * Bound function reference to SignUpViewModel.onSignUpError, used as the error consumer in
 * doSignUp. It reaches the private method through handleSignUpError and returns Unit.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class SignUpErrorAdapter extends FunctionReferenceImpl implements Function1 {
    SignUpErrorAdapter(Object receiver) {
        super(1, receiver, SignUpViewModel.class, "onSignUpError", "onSignUpError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        this.onError((Throwable) value);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable error) {
        // A null throwable fails here before reaching the view model.
        Intrinsics.checkNotNullParameter(error, "p0");
        SignUpViewModel.handleSignUpError((SignUpViewModel) this.receiver, error);
    }
}
