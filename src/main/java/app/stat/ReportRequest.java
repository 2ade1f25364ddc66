/*
 * Volley POST request for one statistics payload. The headers carry the dbtid from
 * StatAgent.config and the app's package name. The form body carries ENCODE_DATA, which is the
 * natively encoded data, plus sign, an MD5 hex digest of the raw data. A nonzero kind also adds
 * apiVer, chosen by StatAgent.isApiV3().
 */
package app.stat;

import com.bumptech.glide.DeviceUtilsKt;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import com.unity3d.player.GameApplication;

import java.util.HashMap;
import java.util.Map;

public final class ReportRequest extends StringRequest {
   public final GameApplication application;
   public final String data;
   /**
    * StatReporter passes 1 for event reports and 0 for user-info reports.
    */
   public final int kind;

   public ReportRequest(String url, RequestFuture listener, RequestFuture errorListener, String data, GameApplication application, int kind) {
      super(Request.Method.POST, url, listener, errorListener);
      this.kind = kind;
      this.data = data;
      this.application = application;
   }

   @Override
   public final Map getHeaders() {
      if (this.kind != 0) {
         HashMap params = new HashMap();
         // StatAgent.config must be set before Volley builds the headers, or this line throws
         // NullPointerException.
         params.put("dbtid", StatAgent.config.dbtId);
         String packageName = this.application.getApplicationInfo().packageName;
         params.put("pkg", packageName);
         return params;
      } else {
         HashMap params = new HashMap();
         params.put("dbtid", StatAgent.config.dbtId);
         String packageName = this.application.getApplicationInfo().packageName;
         params.put("pkg", packageName);
         return params;
      }
   }

   @Override
   public final Map getParams() {
      if (this.kind != 0) {
         HashMap body = new HashMap();
         String apiVersion;
         if (StatAgent.isApiV3()) {
            // isApiV3() defaults to true, so apiVer is "3.7" unless the flag was stored as false.
            apiVersion = "3.7";
         } else {
            apiVersion = "3.5";
         }

         body.put("apiVer", apiVersion);
         String data = this.data;
         body.put("ENCODE_DATA", DeviceUtilsKt.callNativeString(data));

         try {
            // The sign is computed over the unencoded data; if digesting throws, the body is sent
            // without sign.
            body.put("sign", DeviceUtilsKt.md5Hex(data));
         } catch (Exception e) {
            e.printStackTrace();
         }

         return body;
      } else {
         HashMap body = new HashMap();
         String data = this.data;
         body.put("ENCODE_DATA", DeviceUtilsKt.callNativeString(data));

         try {
            body.put("sign", DeviceUtilsKt.md5Hex(data));
         } catch (Exception e) {
            e.printStackTrace();
         }

         return body;
      }
   }
}
