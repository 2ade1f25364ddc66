package server;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.game.core.base.UnityGameMainApp;

/**
 * The manifest's Application as a device starts it: the normal permissions the manifest asks for
 * (Internet, network and Wi-Fi state) are granted at install, before the app runs. Robolectric
 * grants none by itself, and the statistics send nothing without the network-state permission.
 */
public class InstalledApp extends UnityGameMainApp {
    public InstalledApp() {
        shadowOf(this).grantPermissions(0, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
    }
}
