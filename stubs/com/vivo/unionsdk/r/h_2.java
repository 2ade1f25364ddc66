// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.r.h_2: the base of the
// entities its data requests parse.
package com.vivo.unionsdk.r;

public class h_2 {
}
