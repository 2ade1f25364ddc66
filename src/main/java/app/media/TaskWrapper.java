/*
 * Adapts many callback interfaces onto one object whose behaviour is chosen by kind and whose
 * delegate is target. Each callback casts target to the type its kind implies and forwards to it:
 * kind 7 selects an ad channel, kind 8 an event request and kind 17 an asset loader. Every other
 * kind falls back to request handlers, ad listeners or a dispatch handler. The constructors fix
 * that pairing, wrapping a Handler, a Function or a copied map, or choosing a target by kind
 * alone. Error helpers read codes and messages from a PluginRegistry's params.
 */
package app.media;

import com.bumptech.glide.CoreUtils;

import ads.AdCallback;
import app.ads.callback.AdChannelHandler;
import app.ads.callback.AdEntry;
import app.ads.callback.AdEventHandler;
import app.ads.callback.AdItem;
import app.ads.callback.AdListener;
import app.ads.callback.AdRequestHandler;
import express.ExpressAd;
import ads.LoadCallback;
import ads.NativeCustomAd;
import app.ads.callback.AdEventRequest;
import app.ads.flow.FlowListener;
import app.loader.LoaderFactory;
import app.loader.LoaderListener;
import app.loader.LoaderProvider;
import app.loader.LoaderRegistry;
import app.loader.AssetLoader;
import app.bridge.DispatchHandler;
import app.bridge.HandlerExecutor;
import com.android.volley.Response;
import app.bridge.ResponseTask;
import app.bridge.ThreadRunnable;
import kotlin.coroutines.Continuation;
import app.device.DeviceInfoKt;
import app.device.PluginRegistry;
import kotlinx.coroutines.flow.Flow;
import app.flow.FlowBuilder;
import kotlinx.coroutines.flow.FlowCollector;
import app.flow.SuspendCollector;
import app.flow.SuspendFlow;
import app.loader.impl.BridgeLoader;
import request.NetRequest;
import app.pool.PoolEntry;
import app.receiver.ReceiverCallback;
import app.receiver.ReceiverFragment;
import app.stat.StatAgent;
import app.stat.StatReporter;
import app.task.TaskCallback;
import statistics.SystemInfo;
import com.bumptech.glide.load.data.DataFetcher;

import com.unity3d.player.GameApplication;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

public final class TaskWrapper implements ReceiverCallback, FlowListener, AdEventHandler, LoadCallback, com.vivo.unionsdk.r.b_2, com.google.gson.internal.ObjectConstructor, Flow, FlowBuilder, LoaderFactory, LoaderListener, TaskCallback {
    /**
     * Each switch below reads it; only the values 1, 7, 8 and 17 pick a non-default branch in the
     * callbacks.
     */
    public final int kind;
    /**
     * Set once by a constructor; each method casts it to the type its kind requires, so a mismatch
     * shows up as a ClassCastException at that cast.
     */
    public final Object target;

    public TaskWrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void resetCache() {
    }

    private final void clearCache() {
    }

    /**
     * Works on a copy of map, so a null map behaves like an empty one; the request is started
     * whatever the map held.
     */
    private final void handleAdParams(Map map) {
        HashMap paramCopy = new HashMap(); // 创建新的参数Map
        if (map != null) paramCopy.putAll(map); // 复制原始参数
        
        // 1. 提取Activity参数
        Object activityObj;
        synchronized (paramCopy) { 
            activityObj = paramCopy.get("adActivity"); 
        }
        // isAssignableFrom on the value's runtime class accepts Activity and its subclasses; any
        // other type, a null value or a missing key gives null instead of a ClassCastException.
        Activity activity = (activityObj != null && Activity.class.isAssignableFrom(activityObj.getClass())) 
                          ? (Activity) activityObj 
                          : null;
        
        // 2. 提取View参数
        Object viewObj;
        synchronized (paramCopy) { 
            viewObj = paramCopy.get("adView"); 
        }
        View view = (viewObj != null && View.class.isAssignableFrom(viewObj.getClass())) 
                  ? (View) viewObj 
                  : null;
        
        // 3. 启动请求
        AdEventRequest request = (AdEventRequest) target;
        // target must be an AdEventRequest; this is the kind 8 path of handleAdInfo.
        request.start();
    }

    /**
     * Needs a StatReporter target and returns a new JSON object describing the app, device and
     * install; a JSONException stops the filling but still returns the fields put so far.
     */
    public final JSONObject buildDeviceInfo() {
        StatReporter reporter = (StatReporter) target;
        JSONObject jsonObject = new JSONObject();
        
        // 1. 空配置调用
        StatAgent.config.getClass(); 
        // Each getClass call throws NullPointerException when StatAgent.config is null, so a
        // missing config fails before any field is written.
        StatAgent.config.getClass(); 
        StatAgent.config.getClass(); 
        StatAgent.config.getClass(); 
        StatAgent.config.getClass(); 
        
        // 2. 时区设置
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        GameApplication application = reporter.application;
        long firstInstallTime = DeviceInfoKt.getFirstInstallTime(application);
        // The zone is set before format, so the install time is shown in Asia/Shanghai whatever
        // the device zone; for example, a first-install time of 0 ms gives 1970-01-01 08:00:00.
        dateFormat.setTimeZone(timeZone);
        String formattedTime = dateFormat.format(new Date(firstInstallTime));
        
        // 3. 设备信息获取
        Map deviceInfo = SystemInfo.getInstance(application).deviceInfo;
        
        try {
            // 4. 应用基本信息
            jsonObject.put("_pkg", application.getApplicationInfo().packageName);
            jsonObject.put("_app_version", SystemInfo.getInstance(application).appVersion);
            StatAgent.config.getClass(); 
            jsonObject.put("_chnl", ""); // 固定为空字符串
            
            // 5. 厂商/品牌信息
            jsonObject.put("_manufacturer", deviceInfo.get("_mfr"));
            // deviceInfo values are put as found; a key missing from that map yields null, and
            // JSONObject.put with null removes the name, so that field is absent from the result.
            jsonObject.put("_brand", deviceInfo.get("_brand"));
            
            // 6. 空字段（占位）
            jsonObject.put("afid", null);
            // Like every put with null in this method, this leaves the name out of the JSON rather
            // than writing a JSON null.
            jsonObject.put("afsource", null);
            jsonObject.put("afcampaign", null);
            jsonObject.put("afsite", null);
            
            // 7. 语言设置
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N 
                          ? LocaleList.getDefault().get(0) 
                          : Locale.getDefault();
            // On API 24 and later the first entry of the default LocaleList is used, otherwise
            // Locale.getDefault; toLanguageTag gives a form such as zh-CN.
            jsonObject.put("lang", locale.toLanguageTag());
            
            // 8. 时区
            jsonObject.put("zone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            
            // 9. 空字段（占位）
            jsonObject.put("_ad_id", "");
            jsonObject.put("_andr_id", "");
            
            // 10. 设备型号
            jsonObject.put("_dev_model", deviceInfo.get("_dev_model"));
            
            // 11. 空字段（占位）
            jsonObject.put("_imei", null);
            jsonObject.put("_imsi", null);
            
            // 12. 安装时间
            jsonObject.put("_inst_time", formattedTime);
            
            // 13. 安装版本
            jsonObject.put("_inst_ver", DeviceInfoKt.getInstallVersion(application));
            
            // 14. 空字段（占位）
            jsonObject.put("_mac", null);
            jsonObject.put("_ori_chnl", StatAgent.config.appKey);
            
            // 15. 固定值
            jsonObject.put("_os_type", 1);
            jsonObject.put("_dev_type", 1);
            
            // 16. 系统版本
            jsonObject.put("_os_version", deviceInfo.get("_os_ver"));
            
            // 17. 空字段（占位）
            jsonObject.put("_region", "");
            jsonObject.put("_gaid", null);
            jsonObject.put("_chnl_flag", null);
            jsonObject.put("_chnl2_flag", null);
            jsonObject.put("_chnl_country", "");
            jsonObject.put("_chnl_azb", null);
            jsonObject.put("_chnl_ab", null);
            jsonObject.put("_oaid", null);
            jsonObject.put("_cpu_abi", null);
            
            // 18. 待处理JSON合并
            JSONObject pending = StatAgent.pendingJson;
            // Pending fields are merged only when present and non-empty, then cleared so the next
            // build does not repeat them; an empty pending object is left in place.
            if (pending != null && pending.length() > 0) {
                CoreUtils.copyJsonWithDates(StatAgent.pendingJson, jsonObject);
                StatAgent.pendingJson = null; // 消耗后清空
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final void onError(TaskWrapper event) {
        // Kind 7 routes the error event to an AdChannelHandler; every other kind assumes an
        // AdRequestHandler.
        switch (kind) {
            case 7:
                AdChannelHandler channelTask = (AdChannelHandler) target;
                channelTask.onEvent(event);
                break;
            default:
                AdRequestHandler requestTask = (AdRequestHandler) target;
                requestTask.onEvent(event);
                break;
        }
    }

    @Override
    public final void attachListener(TaskWrapper event) {
        // Kind 8 targets a AdEventRequest; every other kind must target an AdListener.
        switch (kind) {
            case 8:
                // AdEventRequest 特处理
                AdEventRequest request = (AdEventRequest) target;
                request.attachListener(event);
                break;
            default:
                // 通用处理
                AdListener adListener = (AdListener) target;
                adListener.attachListener(event);
                break;
        }
    }

    @Override
    public final void cancel() {
        switch (kind) {
            case 8:
                // AdEventRequest 特处理
                AdEventRequest request = (AdEventRequest) target;
                request.cancel();
                break;
            default:
                // 通用处理
                AdListener adListener = (AdListener) target;
                adListener.cancel();
                break;
        }
    }

    @Override
    public final void onLoaded(ArrayList list) {
        // Only the first item is examined; an empty list throws IndexOutOfBoundsException before
        // any handler is called.
        switch (kind) {
            case 7: { // AdChannelHandler
                AdItem adItem = (AdItem) list.get(0);
                AdChannelHandler channel = (AdChannelHandler) target;
                
                // A channel accepts only AdCallback items; anything else is answered with a new
                // kind 6 error event, whose target is a fresh PluginRegistry.
                if (adItem instanceof AdCallback) {
                    // 传递有效广告回调
                    channel.handleAd((AdCallback) adItem);
                } else {
                    // 错误处理
                    channel.onEvent(new TaskWrapper(6));
                }
                break;
            }
            default: { // AdRequestHandler
                AdItem adItem = (AdItem) list.get(0);
                AdRequestHandler request = (AdRequestHandler) target;
                
                // Request handlers take express or native custom ads and receive them as AdEntry;
                // other item types get the same kind 6 error event.
                if (adItem instanceof ExpressAd || adItem instanceof NativeCustomAd) {
                    request.handleEntry((AdEntry) adItem);
                } else {
                    // 错误处理
                    request.onEvent(new TaskWrapper(6));
                }
                break;
            }
        }
    }

    @Override
    public final LoaderProvider createLoader(LoaderRegistry registry) {
        // Kind 17 builds an AssetLoader over the AssetManager target and also hands it this
        // wrapper, which implements createFetcher; other kinds need a DispatchHandler target, as
        // the int constructor sets up for kind 19.
        switch (this.kind) {
            case 17: // AssetManager
                return new AssetLoader((AssetManager) this.target, this);
            default: // DispatchHandler
                return new BridgeLoader((DispatchHandler) this.target);
        }
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        SuspendFlow suspendFlow = (SuspendFlow) this.target;
        // COROUTINE_SUSPENDED only when the inner collect suspended; otherwise its own result.
        return ((SuspendCollector) suspendFlow).collect(collector, continuation);
    }

    public void invoke(Object... args) {
        // The args array goes to apply as one argument, not spread, so the Function receives an
        // Object[]; the result of apply is discarded.
        Function func = (Function) target;
        func.apply(args);
    }

    @Override
    public final DataFetcher createFetcher(AssetManager source, String model) {
        // Each call makes a new fetcher for the asset path model in source; nothing is cached.
        return new com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher(source, model);
    }

    /**
     * The request is finished and marked on the calling thread, then a ResponseTask carrying
     * request, response and runnable goes to the HandlerExecutor target, as built by the Handler
     * constructor.
     */
    public final void postResponse(NetRequest request, Response response, ThreadRunnable runnable) {
        request.finish();
        request.addMarker("post-response");
        HandlerExecutor executor = (HandlerExecutor) this.target;
        executor.execute(new ResponseTask(request, response, runnable));
    }

    @Override
    public final void handleAdInfo(Map params) {
        // Kind 8 goes through handleAdParams, which starts the AdEventRequest; other kinds run the
        // same adActivity and adView extraction on a copy of params and then show the AdListener.
        switch (kind) {
            case 8: // AdEventRequest
                handleAdParams(params);
                break;
            default: // AdListener
                HashMap paramCopy = new HashMap();
                if (params != null) paramCopy.putAll(params);
                
                Object activityObj;
                synchronized (paramCopy) { activityObj = paramCopy.get("adActivity"); }
                Activity activity = (activityObj != null && Activity.class.isAssignableFrom(activityObj.getClass()))
                                  ? (Activity) activityObj : null;

                Object viewObj;
                synchronized (paramCopy) { viewObj = paramCopy.get("adView"); }
                View view = (viewObj != null && View.class.isAssignableFrom(viewObj.getClass()))
                          ? (View) viewObj : null;

                AdListener adListener = (AdListener) target;
                adListener.show();
                break;
        }
    }

    @Override
    public final Object construct() {
        // target must be a Constructor that takes no arguments; a null argument array to
        // newInstance counts as an empty one.
        Constructor constructor = (Constructor) this.target;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // The constructor's own exception is unwrapped and becomes the cause, so callers see
            // what it threw rather than the reflection wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            // Access failures are treated as impossible and raised as AssertionError rather than
            // RuntimeException.
            throw new AssertionError(e);
        }
    }

    /**
     * Writes true into the first slot of the ThreadRunnable target's done array, so code that
     * reads that runnable's done[0] sees completion.
     */
    public final void markCompleted() {
        ((ThreadRunnable) this.target).done[0] = true;
    }

    /**
     * The name a device-id source calls on its completion handle (listener.IdListener); the same as
     * markCompleted.
     */
    public final void done() {
        markCompleted();
    }

    public final int getErrorCode() {
        PluginRegistry registry = (PluginRegistry) this.target;
        Object errorCodeObj;
        // Reads errorCode under the params map's lock; params must be non-null, as the Map
        // constructor sets it.
        synchronized (registry.params) { errorCodeObj = registry.params.get("errorCode"); }
        
        if (errorCodeObj == null) return -1;
        
        // An Integer is returned as is; other numeric types such as Long fall through to the final
        // -1.
        if (int.class.isAssignableFrom(errorCodeObj.getClass()) ||
            Integer.class.isAssignableFrom(errorCodeObj.getClass())) {
            return (Integer) errorCodeObj;
        }
        
        // A string is parsed, so "42" gives 42; a string that fails to parse, such as "abc", is
        // not a Boolean either and ends at -1.
        if (String.class.isAssignableFrom(errorCodeObj.getClass())) {
            try {
                return Integer.parseInt((String) errorCodeObj);
            } catch (Throwable e) {}
        }
        
        if (boolean.class.isAssignableFrom(errorCodeObj.getClass()) ||
            Boolean.class.isAssignableFrom(errorCodeObj.getClass())) {
            // Booleans map to 1 for true and 0 for false; a missing key or any other type gives
            // -1.
            return ((Boolean) errorCodeObj).booleanValue() ? 1 : 0;
        }
        
        return -1;
    }

    /**
     * Joins errorMsg, sdkCode and sdkMsg with single spaces, labelling the last two and skipping
     * empty ones. For example, errorMsg timeout with sdkCode 500 and no sdkMsg gives "timeout
     * sdkCode:500", and no errorMsg with sdkCode 3 and sdkMsg x gives "sdkCode:3 sdkMsg:x".
     */
    public final String getErrorMessage() {
        PluginRegistry registry;
        registry = (PluginRegistry) this.target;
        Object errorMsgObj = registry.params.get("errorMsg");
        String errorMsg = (errorMsgObj != null) ? errorMsgObj.toString() : "";
        
        Object sdkCodeObj = registry.params.get("sdkCode");
        String sdkCode = (sdkCodeObj != null) ? sdkCodeObj.toString() : "";
        if (!TextUtils.isEmpty(sdkCode)) {
            errorMsg = (errorMsg.isEmpty() ? errorMsg : errorMsg + " ") 
                     + "sdkCode:" + sdkCode;
        }
        
        Object sdkMsgObj;
        sdkMsgObj = registry.params.get("sdkMsg");
        String sdkMsg = (sdkMsgObj != null) ? sdkMsgObj.toString() : "";
        if (!TextUtils.isEmpty(sdkMsg)) {
            errorMsg = (errorMsg.isEmpty() ? errorMsg : errorMsg + " ") 
                     + "sdkMsg:" + sdkMsg;
        }
        
        return errorMsg;
    }

    @Override
    public final void onClosed() {
        switch (kind) {
            case 8:
                // AdEventRequest 处理
                AdEventRequest request = (AdEventRequest) target;
                request.onClosed();
                break;
            default:
                // AdListener 处理
                AdListener adListener = (AdListener) target;
                adListener.onClosed();         
                break;
        }
    }

    @Override  // com.vivo.unionsdk.r.b_2
    public final void onDataLoadFailed(com.vivo.unionsdk.r.a_2 dataEntity) {
        if (dataEntity != null) {
            LOG.e("NetChannelReader", "requestChannelInfo, error = " +
                    dataEntity.OooO0O0() + ", error code = " + dataEntity.OooO00o());
        }
        com.vivo.unionsdk.k.b_2 channelReader =
                (com.vivo.unionsdk.k.b_2) target;
        channelReader.onReadResult("");
    }

    @Override  // com.vivo.unionsdk.r.b_2
    public final void onDataLoadSucceeded(com.vivo.unionsdk.r.h_2 entity) {
        // Starts empty, so an entity of another type also reports an empty channel.
        String channel = "";
        if (entity instanceof com.vivo.unionsdk.k.e_2) {
            com.vivo.unionsdk.k.e_2 channelEntity = (com.vivo.unionsdk.k.e_2) entity;
            channel = channelEntity.OooO0OO();
            boolean isEmpty = TextUtils.isEmpty(channel);
            LOG.i("NetChannelReader", "requestChannelInfo, msg = " +
                    channelEntity.OooO0Oo() + ", code = " +
                    channelEntity.OooO00o() + ", hasChannel = " + !isEmpty);
        } else { // 解析失败
            LOG.d("NetChannelReader", "requestChannelInfo, entity parse error!");
        }
        com.vivo.unionsdk.k.b_2 channelReader =
                (com.vivo.unionsdk.k.b_2) target;
        channelReader.onReadResult(channel);
    }

    @Override
    public final void onDestroy() {
        // For kind 8 the only action is getClass, which throws NullPointerException if target is
        // null; other kinds do nothing.
        switch (kind) {
            case 8: // AdEventRequest
                AdEventRequest request = (AdEventRequest) target;
                request.getClass();
                break;
            default: // AdListener
                break;
        }
    }

    @Override
    public final void onReward() {
        switch (kind) {
            // Rewards are not passed on to a AdEventRequest.
            case 8: // AdEventRequest
                break;
            default: // AdListener
                AdListener adListener = (AdListener) target;
                adListener.onReward();
                break;
        }
    }

    @Override
    public void run() {
        // target must be an Activity; the cast fails when the task runs, not when the wrapper is
        // built.
        VivoUnionSDK.login((Activity) target);
    }

    /**
     * Clears the entry's owner and payload so the pooled entry holds no references, then appends
     * it to the ArrayDeque target. The method is synchronized on this wrapper, so releases through
     * it do not interleave, and a null entry throws NullPointerException before the deque is
     * touched.
     */
    public synchronized void release(PoolEntry entry) {
        entry.owner = null;    // 清除持有者
        entry.payload = null;  // 清除有效载荷
        ArrayDeque deque = (ArrayDeque) target; // 获取空闲池
        deque.offer(entry); // 放入空闲池末尾
    }

    @Override  // java.lang.Object
    public String toString() {
        switch (kind) {
            // Kind 1 appends the ReceiverFragment target to the default Object form.
            case 1: // ReceiverFragment
                String base = super.toString();
                ReceiverFragment fragment = (ReceiverFragment) target;
                return base + "{fragment=" + fragment + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Wraps handler in a HandlerExecutor, the executor postResponse sends its ResponseTasks to.
     */
    public TaskWrapper(Handler handler) {
        this.kind = 3;
        this.target = new HandlerExecutor(handler);
    }

    public TaskWrapper(Object function) {
        this.kind = 10;
        // The cast fails at construction when function is not a Function, rather than later in invoke.
        this.target = (Function) function;
    }

    /**
     * Copies data into a fresh HashMap owned by a new PluginRegistry, so later changes to the
     * caller's map are not seen and a null map leaves params empty; the error getters read this
     * map.
     */
    public TaskWrapper(Map data) {
        this.kind = 6;
        PluginRegistry registry = new PluginRegistry();
        HashMap params = new HashMap();
        registry.params = params;
        if (data != null) {
            params.putAll(data);
        }
        this.target = registry;
    }

    public TaskWrapper(int kind) {
        this.kind = kind;
        // Only kinds 6 and 19 get a specific target; every other kind starts with an empty
        // ArrayDeque, the free list that release appends to.
        switch (kind) {
            case 6:
                this.target = new PluginRegistry(1);
                return;
            case 19:
                this.target = new DispatchHandler(26);
                return;
            default:
                this.target = new ArrayDeque(0);
                return;
        }
    }
}
