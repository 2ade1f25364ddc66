// Stand-in for com.pdragon.common.UserAppEnv, the maker's native app-environment library (not
// to be had). Only the calls the app makes: init (a() is the same call under its obfuscated
// name) and jniCall, whose command "5" encodes a request payload: here URL-safe Base64 of the
// UTF-8 text, which the stand-in server decodes the same way.
package com.pdragon.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class UserAppEnv {

    private static final UserAppEnv INSTANCE = new UserAppEnv();

    private static volatile boolean initialized;

    public static UserAppEnv getInstance() {
        return INSTANCE;
    }

    public static void init() {
        initialized = true;
    }

    public static void a() {
        init();
    }

    public Object jniCall(String command, String value) {
        if (!initialized || value == null) {
            return null;
        }
        if ("5".equals(command)) {
            return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        }
        return null;
    }
}
