// Stand-in for the vivo account plugin's obfuscated com.vivo.sdkplugin.d.d_2: a signed-in user;
// OooO0oo() is its openId.
package com.vivo.sdkplugin.d;

public class d_2 {
    private final String openId;

    public d_2(String openId) {
        this.openId = openId;
    }

    public String OooO0oo() {
        return openId;
    }
}
