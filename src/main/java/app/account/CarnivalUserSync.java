/*
 * Keeps the SDK's user alias in step with the account state. observeUser subscribes two observers
 * to UserManager's live data: a user with a customer email leads to setSdkUser, and a false
 * logged-in flag leads to clearSdkUser. Both paths go through sendToSdk.
 */
package app.account;

import com.belmenia.sdk.Carnival;

public final class CarnivalUserSync {
    public static final CarnivalUserSync INSTANCE = new CarnivalUserSync();
    // Callback that ignores the SDK's result.
    private static final Carnival.ResultCallback2 sdkCallback = new Carnival.ResultCallback2() {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onError(Error error) {
        }
    };

    private CarnivalUserSync() {
    }

    final void setSdkUser(String email) {
        sendToSdk(email);
    }

    final void clearSdkUser() {
        // A null alias is what Carnival.setAlias receives on logout.
        sendToSdk(null);
    }

    private final void sendToSdk(String alias) {
        Carnival.setAlias(alias, sdkCallback);
    }

    public final void observeUser(UserManager userManager) {
        // observeForever registers observers that are never removed. A second call adds another
        // pair, so each later change would reach the SDK twice.
        userManager.getUserLive().observeForever(value -> EmailObserver.INSTANCE.invoke(value));
        userManager.getLoggedInLive().observeForever(value -> LoggedInObserver.INSTANCE.invoke(value));
    }
}
