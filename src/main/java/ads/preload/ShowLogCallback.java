/*
 * Result callback for a show report that logs the outcome through AdEventReporter under the stored
 * ad id and ad type. onSuccess logs "show:success" and onError logs "show:failed:" plus the error
 * text.
 */
package ads.preload;

import com.obvavo.ads.core.conf.AdControlResponse;
import com.obvavo.core.net.Result;

import java.util.Objects;

import app.net.ResultCallback;

public final class ShowLogCallback implements ResultCallback {
   public final AdEventReporter reporter;

   public final String adId;

   public final String adType;

   public ShowLogCallback(AdEventReporter eventReporter, String adId, String adType) {
      this.reporter = eventReporter;
      this.adId = adId;
      this.adType = adType;
   }

   @Override
   public void onSuccess(Result result) {
      AdControlResponse adNetworkConf = (AdControlResponse)result;

      // Success is reported below even when the code is non-zero or data is null.
      if (adNetworkConf.getCode() != 0 || adNetworkConf.getData() == null) {
         Objects.toString(adNetworkConf);
      }

      AdEventReporter.report(this.adId, this.adType, "show:success");
   }

   @Override
   public void onError(String error) {
      // A null error gives the bare text "show:failed:".
      AdEventReporter.report(this.adId, this.adType, "show:failed:" + (error != null ? error : ""));
   }
}
