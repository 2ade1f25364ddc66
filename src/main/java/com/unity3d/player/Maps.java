package com.unity3d.player;

import java.util.HashMap;

/**
 * Shared small builders.
 */
public final class Maps {

    private Maps() {
    }

    /**
     * A new HashMap holding the one entry key to value.
     */
    public static HashMap hashMapOf(Object key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
