/*
 * Bound function reference to LoginViewModel.onLoginError. It is the error consumer passed to
 * subscribe in doLogin and reaches the private method through handleLoginError.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class LoginErrorAdapter extends FunctionReferenceImpl implements Function1 {
    LoginErrorAdapter(Object receiver) {
        // The name and signature strings describe the referenced method for Kotlin reflection and
        // equality; calls go through onError.
        super(1, receiver, LoginViewModel.class, "onLoginError", "onLoginError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        this.onError((Throwable) value);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "p0");
        LoginViewModel.handleLoginError((LoginViewModel) this.receiver, error);
    }
}
