// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.utils.JsonParser: lenient reads of
// a JSON field (0 or "" when it is missing).
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

public final class JsonParser {
    private JsonParser() {
    }

    public static int getInt(JSONObject object, String name) {
        return object.optInt(name, 0);
    }

    public static String getString(JSONObject object, String name) {
        return object.optString(name, "");
    }
}
