/*
 * Sends one statistics report through Volley and blocks until the reply or error arrives, throwing
 * ServiceException whenever the report cannot count as delivered. Type 0 posts event data to the
 * EventStatServ path and checks a numeric result code. Every other type posts user-info data to
 * the UserStatServ path and checks a string code. Both paths take the request queue from the
 * DispatchHandler singleton, creating it on first use, and both read server URLs from
 * StatAgent.config, which must be set first.
 */
package app.stat;

import app.bridge.DispatchHandler;
import app.bridge.ReportSession;
import com.android.volley.DefaultRetryPolicy;
import app.device.DeviceInfoKt;

import com.bumptech.glide.GlideUtils;
import com.unity3d.player.GameApplication;

import dates.ServiceException;

import net.jalvovia.StringFormat;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatReporter {
   public final GameApplication application;
   /**
    * Selects the branch in report(): 0 for event reports, anything else for user-info reports;
    * StatAgent.init builds reporters with 1 and 2.
    */
   public final int type;

   public StatReporter(GameApplication application, int type) {
      this.type = type;
      this.application = application;
   }

   /**
    * Returns normally only when the server answers with an accepted code. A missing, unparsable or
    * rejected reply throws ServiceException, and a missing code or msg key throws JSONException
    * from JSONObject.getString.
    */
   public void report(String url, String params) throws ServiceException, IOException, JSONException {
      Object response = null;
      switch (this.type) {
         case 0: {
            String requestUrl;
            // A configured serverUrl overrides the given url; otherwise the url argument is used
            // unchanged.
            if (StatAgent.config.serverUrl != null) {
               requestUrl = StringFormat.concat(new StringBuilder(), StatAgent.config.serverUrl, "/EventStatServ/report.do");
            } else {
               requestUrl = url;
            }

            StatAgent.logHelper("Current request url is ==" + requestUrl + ",param is ==" + params);
            RequestFuture future = RequestFuture.newFuture();
            // Kind 1 makes ReportRequest add apiVer to the body.
            Request request = new ReportRequest(requestUrl, future, future, params, application, 1);
            request.setTag("NDStatisticsThread");
            // A backoff multiplier of 0 keeps the timeout at its default for each retry instead of
            // growing it.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.0F));
            DispatchHandler handler = DispatchHandler.getInstance(application);
            if (handler.target == null) {
               // The queue is created once and reused by later reports through the shared handler.
               handler.target = DeviceInfoKt.createRequestQueue(DispatchHandler.application.getApplicationContext());
            }

            ((ReportSession) handler.target).add(request);

            try {
               // get() blocks this thread until Volley delivers the response or error, so report()
               // must not run on the main thread, where Volley delivers results by default.
               response = future.get();
            } catch (InterruptedException e) {
               // The interrupt flag is restored and response stays null, which ends in the Bad
               // Request path and a ServiceException.
               Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
               // A network or server error leaves response null and leads to the same
               // ServiceException.
               e.printStackTrace();
            }

            if (response != null) {
               if (response instanceof String) {
                  // With API v3 the reply is JSON and only its code string is parsed below;
                  // otherwise the whole reply text is parsed as the code.
                  if (StatAgent.isApiV3()) {
                     JSONObject object;
                     try {
                        object = new JSONObject((String) response);
                     } catch (JSONException e) {
                        StatAgent.logUserInfo("request successful， but response is not valid date format.");
                        throw new ServiceException("Service unavailable");
                     }

                     response = object.getString("code");
                     String message = object.getString("msg");
                     // A non-empty msg is logged as an urgent error about unregistered events, but
                     // by itself it does not fail the report.
                     if (!TextUtils.isEmpty(message)) {
                        GlideUtils.logError("DBT-NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + message);
                     }
                  }

                  int code;
                  try {
                     // An empty, "null" or unparsable code becomes 10, which is rejected below;
                     // for example, a code of "abc" makes parseInt throw, code becomes 10 and
                     // report() throws.
                     if (response != null && !"".equals(response) && !"null".equals(response)) {
                        if ("".equals(response) || "null".equals(response)) {
                           code = 0;
                        } else if (response instanceof String) {
                           code = Integer.parseInt((String) response);
                        } else if (response instanceof Number) {
                           code = ((Number) response).intValue();
                        } else {
                           code = Integer.parseInt(response.toString());
                        }
                     } else {
                        code = 10;
                     }
                  } catch (Exception e) {
                     code = 10;
                  }

                  // Accepted codes are -3, -2, -1 and 0; for example, "-2" parses to -2 and the
                  // method returns, while "1" throws ServiceException.
                  if (code != -3 && code != -2 && code != -1 && code != 0) {
                     StatAgent.logHelper("request successful， but code is not valid");
                     throw new ServiceException("Service unavailable");
                  }

                  StatAgent.logHelper("Request successful res code is==" + code);
                  return;
               }

               // A response that is not a String cannot be checked, so it also ends in
               // ServiceException.
               StatAgent.logHelper("Request successful but res fail");
            } else {
               StatAgent.logHelper("Bad Request");
            }

            throw new ServiceException("Service unavailable");
         }
         default: {
            String requestUrl;
            // A configured serverUrlV2 overrides the given url for user-info reports.
            if (StatAgent.config.serverUrlV2 != null) {
               requestUrl = StringFormat.concat(new StringBuilder(), StatAgent.config.serverUrlV2, "/UserStatServ/reportV2");
            } else {
               requestUrl = url;
            }

            StatAgent.logUserInfo("Current request url is ==" + requestUrl + ",param is ==" + params);
            RequestFuture future = RequestFuture.newFuture();
            // Kind 0 leaves apiVer out of the body.
            Request request = new ReportRequest(requestUrl, future, future, params, application, 0);
            request.setTag("NDStatisticsThread");
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 0.0F));
            DispatchHandler handler = DispatchHandler.getInstance(application);
            if (handler.target == null) {
               handler.target = DeviceInfoKt.createRequestQueue(DispatchHandler.application.getApplicationContext());
            }

            ((ReportSession) handler.target).add(request);

            try {
               response = future.get();
            } catch (InterruptedException e) {
               Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
               e.printStackTrace();
            }

            if (response != null) {
               if (response instanceof String) {
                  JSONObject object;
                  try {
                     // User-info replies are always parsed as JSON, whatever isApiV3() returns.
                     object = new JSONObject((String) response);
                  } catch (JSONException e) {
                     StatAgent.logUserInfo("request successful， but response is not valid date format.");
                     throw new ServiceException("Service unavailable");
                  }

                  String code = object.getString("code");
                  String message = object.getString("msg");
                  // The code is compared as text: "0000", "3001", "3009" and "9999" count as
                  // delivered, and anything else, such as "0", throws ServiceException.
                  switch (code) {
                     case "0000":
                     case "3001":
                     case "3009":
                     case "9999":
                        // Only code 3001 with a non-empty msg is logged as an urgent
                        // user-attribute error, and the report still succeeds.
                        if ("3001".equals(code) && !TextUtils.isEmpty(message)) {
                           GlideUtils.logError("DBT-NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + message);
                        }

                        StatAgent.logUserInfo("Request successful res code is==".concat(code));
                        return;
                     default:
                        StatAgent.logUserInfo("request successful， but code is not valid");
                        throw new ServiceException("Service unavailable");
                  }
               }

               StatAgent.logUserInfo("Request successful but res fail");
            } else {
               StatAgent.logUserInfo("Bad Request");
            }

            throw new ServiceException("Service unavailable");
         }
      }
   }
}
