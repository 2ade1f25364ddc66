// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.l.d_2: the device ids
// with the oaid as well (OooO00o()).
package com.vivo.unionsdk.l;

import com.vivo.unionsdk.open.IdInfo;

public class d_2 extends IdInfo {
    private final String oaid;

    public d_2(String vaid, String oaid) {
        super(vaid);
        this.oaid = oaid;
    }

    public String OooO00o() {
        return oaid;
    }
}
