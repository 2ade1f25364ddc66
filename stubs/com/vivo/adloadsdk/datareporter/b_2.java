// Stand-in for the vivo ad SDK's data-reporter listener com.vivo.adloadsdk.datareporter.b (obfuscated
// name as the SDK ships it), which cannot be had from a public repository: it hears the SDK's
// report events (event id and its data).
package com.vivo.adloadsdk.datareporter;

import java.util.HashMap;

public interface b_2 {

    void a(String eventId, HashMap data);
}
