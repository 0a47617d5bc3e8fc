package com.bravavan.card_detective;

import appserver.AppServer;

/** Starts a fresh server stand-in (stubs/java/appserver) on 127.0.0.1:8099 for a test class. */
public class TestServer {

    public static void restart() {
        AppServer.start(8099).stop();
        AppServer.start(8099);
    }
}
