// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.r.b_2: the callback of
// one of its HTTP data requests (failure with an error entity, success with the parsed entity).
package com.vivo.unionsdk.r;

public interface b_2 {
    void onDataLoadFailed(a_2 error);

    void onDataLoadSucceeded(h_2 entity);
}
