package braze.user;

import com.braze.BrazeUser;
import com.braze.events.IValueCallback;
import com.braze.ui.inappmessage.jsinterface.InAppMessageUserJavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin function to Braze's IValueCallback interface.
 */
public final class BrazeUserCallback implements IValueCallback {

    public final Function1<BrazeUser, Unit> callback;

    @Override
    public final void onSuccess(Object object) {
        // A success value that is not a BrazeUser throws ClassCastException here.
        BrazeUser it = (BrazeUser)object;
        InAppMessageUserJavascriptInterface.Companion.a(callback, it);
    }

    @Override
    public void onError() {
        w1.a_2.a(this);
    }

    public BrazeUserCallback(Function1<BrazeUser, Unit> callback) {
        this.callback = callback;
    }
}
