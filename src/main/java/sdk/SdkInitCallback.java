/*
 * On a successful result, starts the ad SDK with the application, the ad map and a new
 * DispatchHandler, all taken from the HttpManager's fields; a failed result does nothing.
 */
package sdk;

import android.app.Application;

import app.sdk.AdSdkProvider;
import loader.AdLoader;
import app.bridge.DispatchHandler;
import app.net.HttpManager;
import app.ads.util.AdMapWrapper;

/** SDK 初始化结果回调，初始化成功时初始化广告 SDK。 */
public final class SdkInitCallback implements Callback {
  public final HttpManager config;

  public SdkInitCallback(HttpManager config) {
    this.config = config;
  }

  @Override
  public final void onResult(boolean success) {
    HttpManager current = this.config;
    if (success) {
      // helper, pending and running must hold an Application, an AdMapWrapper and a
      // DispatchHandler, or these casts throw ClassCastException.
      Application application = (Application) current.helper;
      AdLoader sdk = AdSdkProvider.getInstance();
      DispatchHandler handler = new DispatchHandler(14, (DispatchHandler) current.running);
      sdk.init(application, (AdMapWrapper) current.pending, handler);
    }
  }
}
