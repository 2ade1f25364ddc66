package app.sdk;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

import loader.AdLoader;

/**
 * Gives the app's ad platform adapter (the vivo one): created on first use and shared after that.
 */
public final class AdSdkProvider {
  private static volatile AdLoader instance;

  private AdSdkProvider() {
  }

  public static AdLoader getInstance() {
    AdLoader loader = instance;
    if (loader == null) {
      synchronized (AdSdkProvider.class) {
        loader = instance;
        if (loader == null) {
          loader = new VivoAdLoader();
          instance = loader;
        }
      }
    }
    return loader;
  }
}
