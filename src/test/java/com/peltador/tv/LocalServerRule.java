package com.peltador.tv;

import common.AppConfigKt;
import localserver.LocalServer;

import org.junit.rules.ExternalResource;

/**
 * The local server for a test class: {@code @ClassRule public static final LocalServerRule SERVER = new LocalServerRule();}
 * starts it and sets the app.server.url property before the Application's onCreate reads it; afterwards clears and stops.
 */
public final class LocalServerRule extends ExternalResource {
    private LocalServer server;

    /** The running server. */
    public LocalServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start(0);
        System.setProperty(AppConfigKt.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(AppConfigKt.SERVER_URL_PROPERTY);
        server.stop();
    }
}
