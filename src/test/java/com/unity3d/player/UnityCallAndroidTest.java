/*
 * Checks the static device queries on UnityCallAndroid, and the activity's network, vibration and
 * ad-flag calls, against device state set through Robolectric shadows. The Config qualifiers fix
 * the resource language zh, region TW and a 400 x 700 dp mdpi screen. The test separately sets the
 * JVM default locale to France, which tells apart the answers taken from each source. A fresh stub
 * server is started before and stopped after every test, and the default locale is put back
 * afterwards.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.game.core.base.UnityGameMainActivity;
import server.Loopback;
import server.StubServer;

/** The device facts and vibration the game asks UnityCallAndroid for, and the game activity's own calls, on a started app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rTW-w400dp-h700dp-normal-mdpi")
public class UnityCallAndroidTest {
    private StubServer server;
    /**
     * Read when the test object is built, before any test changes it, so the After method can
     * restore it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startServer() throws Exception {
        server = Loopback.start();
    }

    @After
    public void stopServer() {
        Locale.setDefault(locale);
        Loopback.stop(server);
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setModel("V2230A");
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setProduct("PD2230");
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64a:15/AP3A/1:userdebug/test-keys");
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a", "armeabi-v7a"});
        // The JVM default changes while the resource configuration stays zh-TW, so GetState
        // follows the default while GetLanguage and GetCountry follow the configuration.
        Locale.setDefault(Locale.FRANCE);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("China Mobile");

        assertEquals("vivo", UnityCallAndroid.GetPhoneBrand());
        assertEquals("V2230A", UnityCallAndroid.GetPhoneModel());
        assertEquals("15", UnityCallAndroid.GetBuildVersion());
        // 35 is not read from the release string "15" set above; it is the API level the sandbox
        // runs at.
        assertEquals(35, UnityCallAndroid.GetAndroidVersion());
        assertEquals("PD2230", UnityCallAndroid.GetDeviceManu());
        // The ABI list set above, in its array-to-string form.
        assertEquals("[arm64-v8a, armeabi-v7a]", UnityCallAndroid.GetDeviceBoard());
        assertTrue(UnityCallAndroid.IsEmulator());
        assertEquals("FR", UnityCallAndroid.GetState());
        assertEquals("China Mobile", UnityCallAndroid.GetProvider());
        assertEquals("zh", UnityCallAndroid.GetLanguage());
        assertEquals("TW", UnityCallAndroid.GetCountry());
        // At mdpi one dp is one pixel, so the 400 x 700 dp qualifiers give 400 and 700.
        assertEquals(400, UnityCallAndroid.GetWidth());
        assertEquals(700, UnityCallAndroid.GetHeight());
        assertEquals("Unity Game", UnityCallAndroid.GetAppName());
        String deviceId = UnityCallAndroid.getDBTDeviceID();
        assertFalse(deviceId.isEmpty());
        // The first call makes an ID and stores it under NDS_DBT_DEVICE_ID in APP_PARAM; the
        // second call must return that same stored value.
        assertEquals(deviceId, app.getSharedPreferences("APP_PARAM", 0).getString("NDS_DBT_DEVICE_ID", null));
        assertEquals(deviceId, UnityCallAndroid.getDBTDeviceID());
        // The host's wlan0 card, when it has one, as colon-separated upper-case hex.
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        String mac = UnityCallAndroid.GetMacAddress();
        if (wlan == null || wlan.getHardwareAddress() == null) {
            assertNull(mac);
        } else {
            // For a 6-byte address the pattern becomes ([0-9A-F]{2}:){5}[0-9A-F]{2}: six two-digit
            // groups with five colons.
            assertTrue(mac, mac.matches("([0-9A-F]{2}:){" + (wlan.getHardwareAddress().length - 1) + "}[0-9A-F]{2}"));
        }
    }

    @Test
    public void networkAndVibrationFollowTheDeviceWithAndWithoutTheGameScreen() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // No game screen yet: the vibration runs at once on the caller's thread.
        CustomUnityPlayerActivity.currentActivity = null;
        UnityCallAndroid.DoVibrator(120);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        // Building the game activity sets currentActivity to it.
        CustomUnityPlayerActivity activity = Robolectric.buildActivity(UnityGameMainActivity.class).setup().get();
        assertEquals(activity, CustomUnityPlayerActivity.currentActivity);
        UnityCallAndroid.DoVibrator(300);
        // With an activity present the vibration is posted to the main thread, so the looper must
        // run before the duration changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // A device without a vibrator is skipped while the game screen is there.
        shadowOf(vibrator).setHasVibrator(false);
        UnityCallAndroid.DoVibrator(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still 300: the 500 ms request was skipped.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", UnityCallAndroid.GetNetwork());
        assertTrue(activity.IsNetworkConnected());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile", UnityCallAndroid.GetNetwork());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A null active network reads as notReachable and as not connected.
        assertEquals("notReachable", UnityCallAndroid.GetNetwork());
        assertFalse(activity.IsNetworkConnected());

        activity.IsPlayingRewardAdOrInsertAd(true);
        // The call stores its argument in the activity's field.
        assertTrue(activity.isPlayingRewardAdOrInsertAd);
    }
}
