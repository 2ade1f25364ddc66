package com.obvavo.ads.core.conf;

import java.util.Map;

/**
 * The bundled assets/ObvavoAdConf.json as Gson reads it: its "platformConf" part (the platform
 * "name", ...).
 */
public class ObvavoAdJsonConf {
    private Map<String, Object> platformConf;

    public Map<String, Object> getPlatformConf() {
        return platformConf;
    }
}
