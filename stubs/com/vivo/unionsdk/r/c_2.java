// Stand-in for the vivo union (account) SDK's obfuscated com.vivo.unionsdk.r.c_2: turns the JSON
// answer of a data request into its entity.
package com.vivo.unionsdk.r;

import org.json.JSONObject;

public abstract class c_2 {
    public abstract h_2 parseData(JSONObject object);
}
