package com.unity3d.player;

/**
 * The app's ids at the maker's servers.
 */
public final class SDKID {

    /** The id the statistics and online-config servers know this app by (sent as dbtid). */
    public static String DBTId = "dbt_unity_game";
}
