package config;

import app.environment.AppEnvironment;

public abstract class ServerUrls extends AppEnvironment {

    /**
     * System property holding the port of a stand-in of the server on this machine. When it is
     * set, every environment is served from loopback on that port.
     */
    public static final String LOCAL_SERVER_PORT = "risik.localServerPort";

    public static String getServerUrl() {
        final String localServerPort = System.getProperty(LOCAL_SERVER_PORT);
        if (localServerPort != null)
            return "http://127.0.0.1:" + Integer.parseInt(localServerPort);
        if (getEnvironment() != null) {
            // Only TEST has its own host; null and every other environment fall through to the
            // default.
            switch (getEnvironment()) {
                case TEST:
                    return "https://test.boardgame.example";
            }
        }

        return "https://boardgame.example";
    }

}
