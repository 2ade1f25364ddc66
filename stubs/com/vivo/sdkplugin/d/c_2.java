// Stand-in for the vivo account plugin's obfuscated com.vivo.sdkplugin.d.c_2: looks up the user
// signed in to the vivo account app for a package (OooO00o(pkg)). The account app does not run
// off a vivo phone, so no package has one (null).
package com.vivo.sdkplugin.d;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 OooO00o() {
        return INSTANCE;
    }

    public d_2 OooO00o(String packageName) {
        return null;
    }
}
