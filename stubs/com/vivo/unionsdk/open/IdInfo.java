// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.IdInfo: the device ids the
// SDK reads (here only the vaid).
package com.vivo.unionsdk.open;

public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
