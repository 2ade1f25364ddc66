/*
 * Static config slot, plus a fixed fallback HttpManager built from null arguments.
 */
package app.config;

import app.net.HttpManager;

public abstract class ConfigHolder {

    public static final HttpManager emptyConfig = new HttpManager(null, null, null, 8);

    public static HttpManager config;

}
