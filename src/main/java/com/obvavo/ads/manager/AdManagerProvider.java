package com.obvavo.ads.manager;

import com.obvavo.core.net.RequestApiService;
import com.obvavo.core.net.Result;

import java.util.HashMap;
import java.util.Map;

import app.net.HttpManager;
import app.net.ResultCallback;
import limits.ServerResultCallback;

/**
 * Entry to the obvavo game server requests.
 */
public class AdManagerProvider {

    public static final Initializer initializer = new Initializer();

    public static class Initializer {

        static final String GAME_CONTROL_URL = "https://api.adplatform.example/motion/v1/app_pkg/get_game_control";

        /**
         * Asks for the game-control config of the app version; the callback gets the reply, or
         * null when the request fails.
         */
        public void init(String packageName, String versionName, final ServerResultCallback callback) {
            Map<String, String> params = new HashMap<>();
            params.put("packageName", packageName);
            params.put("versionName", versionName);
            HttpManager.getInstance().postForm(GAME_CONTROL_URL, params,
                    RequestApiService.AddictedSwitchResult.class, new ResultCallback() {
                        @Override
                        public void onSuccess(Result result) {
                            callback.onResult(result);
                        }

                        @Override
                        public void onError(String msg) {
                            callback.onResult(null);
                        }
                    });
        }
    }
}
