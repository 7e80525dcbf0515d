package config;

import app.environment.AppEnvironment;

public abstract class ServerUrls extends AppEnvironment {

    public static String getServerUrl() {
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
