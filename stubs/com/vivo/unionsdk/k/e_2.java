// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.k.e_2: the parsed
// attribution answer (code OooO00o(), channel OooO0OO(), message OooO0Oo()).
package com.vivo.unionsdk.k;

import com.vivo.unionsdk.r.h_2;

public class e_2 extends h_2 {
    private int code;
    private String channel;
    private String message;

    public void OooO00o(int code) {
        this.code = code;
    }

    public void OooO0O0(String message) {
        this.message = message;
    }

    public void OooO00o(String channel) {
        this.channel = channel;
    }

    public int OooO00o() {
        return code;
    }

    public String OooO0OO() {
        return channel;
    }

    public String OooO0Oo() {
        return message;
    }
}
