package com.bravavan.card_detective;

import appserver.AppServer;

/** Starts a fresh server stand-in (stubs/java/appserver) on port 8099 for a test class. */
public class TestServer {

    /**
     * Robolectric loads this class once per sandbox (each graphics mode has its own), so the running server's stop is
     * kept where every sandbox sees it: a Runnable in the system properties.
     */
    public static void restart() {
        Runnable stop = (Runnable) System.getProperties().remove("appserver.stop");
        if (stop != null) stop.run();
        AppServer.start(8099).stop();
        System.getProperties().put("appserver.stop", (Runnable) AppServer.start(8099)::stop);
    }
}
