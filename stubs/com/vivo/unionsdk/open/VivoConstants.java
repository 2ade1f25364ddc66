// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.VivoConstants: the jump
// targets of VivoUnionSDK.jumpTo.
package com.vivo.unionsdk.open;

public class VivoConstants {

    public enum JumpType {
        FORUM
    }
}
