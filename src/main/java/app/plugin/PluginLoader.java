package app.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import application.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key material of the online config: the AES key and IV the config server encrypts its replies
 * with. Both are settings, read from the manifest meta-data com.dbt.common.OnlineConfig.AesKey and
 * com.dbt.common.OnlineConfig.AesIv (UTF-8 text, 16/24/32 bytes for the key, 16 for the IV). When
 * a setting is missing the getter returns null and the reply cannot be decrypted.
 */
public final class PluginLoader {

    /** Verbose logging of the device-identifier service bindings (IdentifierServiceConnection). */
    public static boolean debug;

    private PluginLoader() {
    }

    private static byte[] readSetting(String name) {
        try {
            Context context = BaseApplication.getApplication();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String value = metaData == null ? null : metaData.getString(name);
            return value == null || value.isEmpty() ? null : value.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static SecretKeySpec getSecretKey() {
        byte[] key = readSetting("com.dbt.common.OnlineConfig.AesKey");
        return key == null ? null : new SecretKeySpec(key, "AES");
    }

    public static AlgorithmParameterSpec getIv() {
        byte[] iv = readSetting("com.dbt.common.OnlineConfig.AesIv");
        return iv == null ? null : new IvParameterSpec(iv);
    }

    /** The vivo ad plugin once the ad SDK has loaded it into this process; null until then. */
    public static volatile Object adPlugin;

    /** The loaded vivo ad plugin (a com.vivo.mobilead.bridge.PluginInterface), or null when none is loaded yet. */
    public static Object load(android.app.Application application) {
        return adPlugin;
    }

    private static final PluginLoader INSTANCE = new PluginLoader();

    /** The instance that answers the logo page settings. */
    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    private static String readText(String name) {
        byte[] value = readSetting(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The logo page's own line (meta-data com.obvavo.logo.CustomText); "" when unset. */
    public CharSequence getLogoCustomText() {
        return readText("com.obvavo.logo.CustomText");
    }

    /** The logo page's business line (meta-data com.obvavo.logo.BusinessText); "" when unset. */
    public CharSequence getLogoBusinessText() {
        return readText("com.obvavo.logo.BusinessText");
    }

    /** The company whose logo the logo page shows (meta-data com.obvavo.logo.CompanyType); 0 when unset. */
    public int getCompanyType() {
        try {
            Context context = BaseApplication.getApplication();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? 0 : metaData.getInt("com.obvavo.logo.CompanyType", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
