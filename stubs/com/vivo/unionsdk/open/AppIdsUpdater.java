// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.AppIdsUpdater, which cannot be
// had from a public repository: told the device ids once they are read.
package com.vivo.unionsdk.open;

public interface AppIdsUpdater {
    void OnIdsAvalid(IdInfo idInfo);
}
