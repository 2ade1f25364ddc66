/*
 * Static state and setup for the statistics SDK. init() wires the agent once. It gives the agent
 * an AppHolder, obtains the statistics config and sets its time zone, and builds the UserInfoSdk
 * with a DispatchHandler and a type-2 StatReporter. It then attaches a TaskWrapper around a type-1
 * reporter when the SDK's cached switch allows it, and starts automatic upload. The log helpers
 * tag messages for the statistics helper, and isApiV3() picks the API flavour that ReportRequest
 * and StatReporter read.
 */
package app.stat;

import app.bridge.DispatchHandler;
import app.media.TaskWrapper;

import android.content.SharedPreferences;

import com.bumptech.glide.GlideUtils;
import com.unity3d.player.GameApplication;

import java.util.TimeZone;

import org.json.JSONObject;

import statistics.DownloadListener;
import statistics.UserInfoSdk;

public abstract class StatAgent {
   public static StatConfig config;
   public static Boolean debugEnabled;
   public static JSONObject extras;
   public static JSONObject pendingJson = new JSONObject();
   public static SharedPreferences prefs;
   public static int retryCount;
   public static Integer sdkId;
   public static Boolean useApiV3;

   static {
      retryCount = 0;
   }

   public static void init(GameApplication application) {
      DownloadListener.getInstance().paused = true;
      DownloadListener agent = DownloadListener.getInstance();
      AppHolder holder = new AppHolder(application);
      StatReporter taskReporter = new StatReporter(application, 1);
      AppHolder sdkHolder = new AppHolder(application);
      StatReporter sdkReporter = new StatReporter(application, 2);
      agent.target = holder;
      // A second call finds the listener already set and only logs an error about repeated
      // initialization.
      if (agent.listener == null) {
         statistics.StatConfig agentConfig = null;

         try {
            agentConfig = statistics.StatConfig.getInstance(application, "111111");
         } catch (IllegalArgumentException e) {
            // Returns quietly with target set but no listener, so a later call can try again.
            return;
         }

         TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
         synchronized (agentConfig) {
            agentConfig.timeZone = timeZone;
         }

         UserInfoSdk sdk = UserInfoSdk.getInstance(new DispatchHandler(5, sdkHolder), agentConfig, sdkReporter);
         agent.listener = sdk;
         TaskWrapper task = new TaskWrapper(5, taskReporter);
         // The TaskWrapper around the type-1 reporter is attached only when the SDK's cached
         // switch reads true.
         if ((Boolean) sdk.switchCache.getCachedValue()) {
            sdk.deviceInfo = task;
         }

         // paused was set true at the top of this method, so autoUpload() runs here unless it was
         // cleared in between.
         if (agent.paused) {
            ((UserInfoSdk) agent.listener).autoUpload();
         }

         GlideUtils.logInfo("NDStatistic.NDUserInfoAgent", "Current send server interval is == 60(s)");
         GlideUtils.logInfo("NDStatistic.NDUserInfoAgent", "Current send server fail retry count is == 5");
         return;
      }

      GlideUtils.logError("NDStatistic.NDUserInfoAgent", "已经初始化SDK，请勿重复调用");
   }

   public static void logHelper(String message) {
      GlideUtils.logInfo("DBT-NDStatisticHelper", message);
   }

   public static void logUserInfo(String message) {
      GlideUtils.logInfo("DBT-NDStatisticHelper【User Info】", message);
   }

   public static boolean isApiV3() {
      // A null flag becomes TRUE on first read, so API v3 is the default until something stores
      // FALSE.
      if (useApiV3 == null) {
         useApiV3 = Boolean.TRUE;
      }

      return useApiV3;
   }
}
