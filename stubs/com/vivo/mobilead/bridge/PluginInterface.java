// Stand-in for the vivo ad SDK's plugin interface, com.vivo.mobilead.bridge.PluginInterface, which
// cannot be had from a public repository: the loaded ad plugin takes report events.
package com.vivo.mobilead.bridge;

import java.util.HashMap;

public interface PluginInterface {

    void reportPlugin(String eventId, HashMap data);
}
