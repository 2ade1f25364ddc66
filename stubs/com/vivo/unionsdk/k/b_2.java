// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.k.b_2: hears the
// attribution channel read from the vivo server ("" when there is none).
package com.vivo.unionsdk.k;

public interface b_2 {
    void onReadResult(String channel);
}
