/*
 * Ties the Cast framework's shared session manager and cast context to a screen's lifecycle,
 * fulfilling the CastMenuDelegate contract. The caller supplies the session and cast state
 * listeners, plus the LiveData that receives playback location events. onResume registers both
 * listeners and publishes whether playback is local or remote; onPause unregisters them, so the
 * two calls must come in pairs. The media route menu item is built through
 * MenuActionProviderFactory. The remote media client is read from whichever Cast session is
 * current at call time.
 */
package com.peltador.tv.ui.cast;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import app.core2.CombinersKt;

import logging.Logger2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

final class CastMenuController implements CastMenuDelegate {
    private final CastContext castContext;
    private final CastStateListener castStateListener;
    private final MutableLiveData<PlaybackLocationChangeResult> playbackLocationEvent;
    private final SessionManager sessionManager;
    private final SessionManagerListener sessionManagerListener;

    public CastMenuController(Context context, MutableLiveData<PlaybackLocationChangeResult> playbackLocationChangeEvent,
                              SessionManagerListener sessionManagerListener, CastStateListener castStateListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(playbackLocationChangeEvent, "playbackLocationChangeEvent");
        Intrinsics.checkNotNullParameter(sessionManagerListener, "sessionManagerListener");
        Intrinsics.checkNotNullParameter(castStateListener, "castStateListener");
        this.playbackLocationEvent = playbackLocationChangeEvent;
        this.sessionManagerListener = sessionManagerListener;
        this.castStateListener = castStateListener;
        // The session manager and the cast context both come from the shared instance, looked up
        // with the application context.
        SessionManager manager = CastContext.getSharedInstance(context.getApplicationContext()).getSessionManager();
        Intrinsics.checkNotNullExpressionValue(manager, "getSharedInstance(contex\u2026onContext).sessionManager");
        this.sessionManager = manager;
        CastContext sharedContext = CastContext.getSharedInstance(context.getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(sharedContext, "getSharedInstance(context.applicationContext)");
        this.castContext = sharedContext;
    }

    @Override
    public void onResume() {
        // The listener receives only CastSession events and stays registered until onPause removes
        // it.
        this.sessionManager.addSessionManagerListener(this.sessionManagerListener, CastSession.class);
        MutableLiveData<PlaybackLocationChangeResult> event = this.playbackLocationEvent;
        Session session = this.getCurrentSession();
        // REMOTE only when a current Cast session exists and is connected. With no session,
        // playback is reported as LOCAL.
        PlaybackLocation location = session != null && session.isConnected() ? PlaybackLocation.REMOTE : PlaybackLocation.LOCAL;
        // Mask 2 makes the five-argument constructor reset the position to 0 while keeping
        // onResume true; setValue must be called on the main thread.
        event.setValue(new PlaybackLocationChangeResult(location, 0L, true, 2, null));
        // Cast state changes are watched only between this call and the matching onPause.
        this.castContext.addCastStateListener(this.castStateListener);
        Logger2.d("onResume: session = " + this.getCurrentSession());
    }

    @Override
    public MenuItem createMediaRouteMenuItem(Context context, Menu menu, int menuId) {
        ObjectRef menuItemRef = new ObjectRef();
        // The factory stores the menu item it sets up into menuItemRef; if the factory is never
        // invoked, this method returns null.
        CombinersKt.combine2(context, menu, new MenuActionProviderFactory(menuId, menuItemRef));
        return (MenuItem) menuItemRef.element;
    }

    @Override
    public void onPause() {
        this.sessionManager.removeSessionManagerListener(this.sessionManagerListener, CastSession.class);
        this.castContext.removeCastStateListener(this.castStateListener);
        Logger2.d("onPause: session = " + this.getCurrentSession());
    }

    @Override
    public RemoteMediaClient getCastSession() {
        // Returns null when there is no current Cast session; otherwise returns that session's own
        // remote media client.
        CastSession session = this.getCurrentSession();
        RemoteMediaClient client;
        if (session != null) {
            client = session.getRemoteMediaClient();
        } else {
            client = null;
        }

        return client;
    }

    /**
     * Asks the session manager on every call, so the result reflects sessions started or ended
     * since the last call.
     */
    public final CastSession getCurrentSession() {
        return this.sessionManager.getCurrentCastSession();
    }
}
