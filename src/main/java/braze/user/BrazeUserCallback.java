/*
 * Adapts a Kotlin function to a Braze value callback, so each successful value is cast to
 * BrazeUser and handed to that function.
 */
package braze.user;

import com.braze.BrazeUser;
import com.braze.events.IValueCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BrazeUserCallback implements IValueCallback {

    public final Function1<BrazeUser, Unit> callback;

    @Override
    public final void onSuccess(Object object) {
        // A value that is not a BrazeUser fails here with ClassCastException, and the Unit the
        // function returns is discarded.
        BrazeUser it = (BrazeUser)object;
        callback.invoke(it);
    }

    @Override
    public void onError() {
        IValueCallback.super.onError();
    }

    public BrazeUserCallback(Function1<BrazeUser, Unit> callback) {
        this.callback = callback;
    }
}
