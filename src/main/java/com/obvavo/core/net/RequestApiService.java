package com.obvavo.core.net;

/**
 * Reply types of the obvavo game server.
 */
public class RequestApiService {

    /**
     * The game-control config of one app version: the login and real-name switches (0 = off)
     * and the thresholds of the key-action reports.
     */
    public static class AddictedSwitchResult extends Result {

        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            public int loginStatus;
            public int authStatus;
            public int adShowNum;
            public int chaNum;
            public int activeChaNum;
            public int downNum;
            public int deferUp;
        }
    }
}
