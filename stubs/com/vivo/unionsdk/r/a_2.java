// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.r.a_2: the error of a
// failed data request (message OooO0O0(), code OooO00o()).
package com.vivo.unionsdk.r;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String OooO0O0() {
        return message;
    }

    public int OooO00o() {
        return code;
    }
}
