package app.report

import com.bumptech.glide.GlideUtils

import access.AccessHelper
import allocation.AllocatingConstructor
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.HandlerThread
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.ads.flow.AdLaunchController
import cache.ClassKey
import ads.preload.RewardCallback
import com.google.gson.internal.ObjectConstructor
import com.obvavo.ads.manager.AdPreloader
import com.obvavo.ads.manager.AdPreloaderHolder
import com.obvavo.core.base.GameBaseActivity
import com.obvavo.core.base.StartLoginCallback
import com.vivo.mobilead.bridge.PluginInterface
import com.vivo.mobilead.util.VADLog
import com.vivo.unionsdk.open.VivoExitCallback
import common.CompletionHandle
import common.SharedInstances
import config.PlatformQuery
import executor.TaskRunner
import exit.AppExit
import identifier.ExitAdPresenter
import app.identifier.IdentifierCallback
import app.identifier.IdentifierServiceConnection
import idsource.IdListener
import idstate.DeviceIdState
import idstate.OaidState
import loader.PluginLoader
import login.LoginInfo
import app.bridge.CacheEntry
import net.CacheWorker
import app.bridge.NetLog
import app.bridge.NetResponse
import net.TypeBoundFactory
import platform.AdPlatform
import ads.preload.NativeIconAdManager
import app.device.PluginRegistry
import reflect.TypeInfo
import registry.DecoderEntry
import reporting.ReportSwitch
import request.NetRequest
import result.CallbackResult
import statistics.EventDataHandle
import statistics.SaveMessageHandler
import statistics.StatisticsAgent
import statistics.UserInfoDataHandler
import tls.CertificateIndex
import app.usercenter.UserCenterTask
import java.lang.reflect.AccessibleObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.X509TrustManager
import org.json.JSONException
import org.json.JSONObject

/**
 * A single class serves many roles, chosen by type. What target and payload hold depends entirely
 * on which constructor set that type, so every cast below assumes the matching constructor was
 * used.
 */
class TaskDispatcher : CertificateIndex, VivoExitCallback, com.vivo.adloadsdk.datareporter.b_2, RewardCallback, IdentifierCallback, IdListener {

    @JvmField
    val type: Int
    @JvmField
    val target: Any?
    @JvmField
    var payload: Any?

    /** The user center (type 0) under the name LynxSdkChannel reads it by: its "more games" handler. */
    val moreGameHandler: Any?
        get() = target

    /** The user center (type 0) under the name UserCenterTask logs in through. */
    val api: UserCenter
        get() = target as UserCenter

    constructor(type: Int, target: Any?, payload: Any?) {
        this.type = type
        this.target = target
        this.payload = payload
    }

    /**
     * The map is keyed by cache key and holds waiting requests; see enqueueOrHold.
     */
    constructor(cacheWorker: CacheWorker) {
        this.type = 7
        this.target = HashMap<Any, Any>()
        this.payload = cacheWorker
    }

    constructor(dataHandle: EventDataHandle) {
        this.type = 8
        this.payload = dataHandle
        // The thread must be started before its looper is read, because the looper does not exist
        // until then.
        val thread = HandlerThread("NData.sdk.saveMessageWorker", Thread.MIN_PRIORITY)
        thread.start()
        this.target = SaveMessageHandler(this, thread.looper, 0)
    }

    constructor(userInfoDataHandler: UserInfoDataHandler) {
        this.type = 9
        this.payload = userInfoDataHandler
        val thread =
            HandlerThread("NData.sdk.UserInfoDataHandle.saveMessageWorker", Thread.MIN_PRIORITY)
        thread.start()
        this.target = SaveMessageHandler(this, thread.looper, 2)
    }

    /**
     * The argument order (payload, target, type) differs from the three-argument constructor; the
     * Boolean only tells the overloads apart. connectService uses it for connection callbacks,
     * with the outer dispatcher as payload and the CompletionHandle as target.
     */
    constructor(payload: Any?, target: Any?, type: Int, unused: Boolean) {
        this.type = type
        this.payload = payload
        this.target = target
    }

    /**
     * Type 5 holds the bucket order list and the per-bucket entry map used by entryListFor and
     * resourceClassesFor. Every other value holds an AtomicReference and the ArrayMap that
     * putCached writes to.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            5 -> {
                target = ArrayList<Any?>()
                payload = HashMap<Any, Any>()
            }
            else -> {
                target = AtomicReference<Any>()
                payload = ArrayMap<Any, Any>()
            }
        }
    }

    constructor(map: Map<*, *>) {
        this.type = 13
        this.payload = AccessHelper.instance
        this.target = map
    }

    /**
     * Any failure in choosing, loading or initialising the user center class is swallowed and
     * leaves target null. startLogin then reports "not support", and handleExit skips exitGame.
     */
    constructor(app: Application) {
        this.type = 0
        this.payload = null
        var userCenter: UserCenter? = null
        try {
            val adPlatform: AdPlatform =
                PlatformQuery.queryAdPlatform()
            var clazzPath = ""
            when (adPlatform.ordinal) {
                1 -> clazzPath =
                    "com.obvavo.huaweiAdapter.usercenter.HuaweiUserCenter"
                2 -> clazzPath =
                    "com.obvavo.xiaomiAdapter.usercenter.MiUserCenter"
                3 -> clazzPath =
                    "com.obvavo.vivoAdapter.usercenter.VivoUserCenter"
                0 -> clazzPath =
                    "com.obvavo.oppoadapter.usercenter.OppoUserCenter"
                9 -> clazzPath =
                    "com.obvavo.honorAdapter.usercenter.HonorUserCenter"
            }
            userCenter = Class.forName(clazzPath).newInstance() as UserCenter
            userCenter.initUserCenter(app)
        } catch (th: Throwable) {
        }
        this.target = userCenter
    }

    /**
     * Only event "243" is handled. When reporting is enabled, a null plugin or a thrown exception
     * drops the event; it is queued only while reporting is disabled.
     */
    override fun a(eventId: String?, data: HashMap<*, *>?) {
        VADLog.d("App", "$eventId  $data")
        if (TextUtils.equals(eventId, "243")) {
            if ((payload as ReportSwitch).enabled) {
                // 上报
                PluginRegistry.instance()
                try {
                    val plugin = PluginLoader.load(target as Application) as PluginInterface?
                    if (plugin != null) {
                        plugin.reportPlugin(eventId, data)
                        return
                    }
                } catch (e: Exception) {
                }
            } else {
                // 入栈
                PluginRegistry.instance().pendingReports.put(eventId, data)
            }
        }
    }

    /**
     * payload is a Method invoked on the trust manager in target. An access failure is treated as
     * impossible and rethrown as AssertionError, while a failure inside the call yields null.
     */
    override fun findTrustAnchor(cert: X509Certificate): X509Certificate? {
        try {
            val anchor =
                (payload as Method).invoke(target as X509TrustManager, cert) as TrustAnchor?
            if (anchor != null) {
                return anchor.trustedCert
            }
        } catch (e: IllegalAccessException) {
            throw AssertionError()
        } catch (e: InvocationTargetException) {
        }
        return null
    }

    /**
     * Hands a key's ownership to the next waiter when the in-flight response cannot serve them.
     * The remaining list, even if empty, is put back so the key stays marked in flight with
     * nextInLine as its new owner. If there were no waiters, the key is left removed, so the next
     * request for it goes to the network.
     */
    fun resendWaiting(request: NetRequest) {
        synchronized(this) {
            val cacheKey: String = request.cacheKey()
            val waitingRequests: MutableList<NetRequest>? =
                (target as HashMap<String, MutableList<NetRequest>?>).remove(cacheKey)
            if (waitingRequests != null && !waitingRequests.isEmpty()) {
                if (NetLog.debugEnabled) {
                    NetLog.info(
                        "%d waiting requests for cacheKey=%s; resend to network",
                        waitingRequests.size, cacheKey
                    )
                }
                val nextInLine = waitingRequests.removeAt(0)
                (target as HashMap<String, MutableList<NetRequest>?>)[cacheKey] = waitingRequests
                nextInLine.setCompleteListener(this)
                try {
                    (payload as CacheWorker).networkQueue.put(nextInLine)
                } catch (e: InterruptedException) {
                    NetLog.error("Couldn't add request to queue. %s", e.toString())
                    // Restores the interrupt flag that was consumed by the exception, then stops
                    // the worker, since it can no longer queue work.
                    Thread.currentThread().interrupt()
                    val worker = payload as CacheWorker
                    worker.quit = true
                    worker.interrupt()
                }
            }
        }
    }


    /**
     * A status of 0 is left unchanged, so a failure reported after a successful read does not
     * overwrite the result.
     */
    override fun onFailure(e: Exception?) {
        when (type) {
            20, 22, 26 -> {
                ((payload as TaskDispatcher).payload as OaidState).let {
                    if (it.status != 0) {
                        it.status = 2
                        it.message = "连接失败"
                        it.error = e
                    }
                }
                (target as CompletionHandle).done()
            }
            else -> {
                ((payload as TaskDispatcher).payload as DeviceIdState).let {
                    if (it.status != 0) {
                        it.status = 2
                        it.message = "连接失败"
                        it.error = e
                    }
                }
                (target as CompletionHandle).done()
            }
        }
    }

    /**
     * Status 0 means the read succeeded and 3 means the query threw. The connection is always
     * unbound before done() is called, so the waiting caller resumes only after the service is
     * released. The transaction codes differ per service and must match that service's interface.
     */
    override fun onConnected(conn: IdentifierServiceConnection) {
        when (type) {
            14, 24 -> {
                val state = (payload as TaskDispatcher).payload as DeviceIdState
                state.connection = conn
                try {
                    state.result = conn.transactString(3)
                    state.status = 0
                } catch (t: Throwable) {
                    state.status = 3
                    state.error =
                        t
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }
            16, 18 -> {
                val state = (payload as TaskDispatcher).payload as DeviceIdState
                state.connection = conn
                try {
                    state.result = conn.transactString(0)
                    state.status = 0
                } catch (t: Throwable) {
                    state.status = 3
                    state.error =
                        t
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }
            20 -> {
                val state = (payload as TaskDispatcher).payload as OaidState
                state.connection = conn
                try {
                    OaidState.queryIds(state)
                    state.status = 0
                } catch (t: Throwable) {
                    state.status = 3
                    state.error =
                        t
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }
            22 -> {
                val state = (payload as TaskDispatcher).payload as OaidState
                state.connection = conn
                try {
                    state.result = conn.transactString(1)
                    state.status = 0
                } catch (t: Throwable) {
                    state.status = 3
                    state.error =
                        t
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }
            26 -> {
                val outer = payload as TaskDispatcher
                val state = outer.payload as OaidState
                state.connection = conn
                try {
                    state.result = OaidState.queryOpenId(state, outer.target as Context?)
                    state.status = 0
                } catch (e: Exception) {
                    state.status = 3
                    state.error = e
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }

            else -> {
                val state = (payload as TaskDispatcher).payload as DeviceIdState
                state.connection = conn
                try {
                    state.result = conn.transactString(1)
                    state.status = 0
                } catch (t: Throwable) {
                    state.status = 3
                    state.error =
                        t
                }

                conn.unbind()
                (target as CompletionHandle).done()
            }
        }
    }

    /** IdentifierServiceConnection reports a dropped or dead connection as onSuccess. */
    override fun onSuccess() {
        onDisconnected()
    }

    /**
     * Clearing the connection and then signalling done releases a waiter even when the service
     * drops before it answers.
     */
    override fun onDisconnected() {
        when (type) {
            20, 22, 26 -> {
                ((payload as TaskDispatcher).payload as OaidState).connection = null
                (target as CompletionHandle).done()
            }
            else -> {
                ((payload as TaskDispatcher).payload as DeviceIdState).connection = null
                (target as CompletionHandle).done()
            }
        }
    }

    /**
     * Each even type binds one identifier service and creates a child callback whose type is one
     * lower, or 28 for the default branch. onConnected, onFailure and onDisconnected rely on that
     * numbering to choose OaidState or DeviceIdState. A failure before or during bind marks status
     * 2 and releases the waiter.
     */
    override fun connectService(helper: CompletionHandle) {
        when (type) {
            15 -> {
                val state = payload as DeviceIdState
                try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 14, false)
                        )
                    val intent = Intent()
                    intent.action = "com.asus.msa.action.ACCESS_DID"
                    intent.component = ComponentName(
                        "com.asus.msa.SupplementaryDID",
                        "com.asus.msa.SupplementaryDID.SupplementaryDIDService"
                    )

                    (state.connection as IdentifierServiceConnection).bind(
                        this.target as Context?, intent,
                        "com.asus.msa.SupplementaryDID.IDidAidlInterface"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            17 -> {
                val state = payload as DeviceIdState
                try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 16, false)
                        )
                    val intent = Intent()
                    intent.component =
                        ComponentName(
                            "com.coolpad.deviceidsupport",
                            "com.coolpad.deviceidsupport.DeviceIdService"
                        )
                    (state.connection as IdentifierServiceConnection).bind(
                        target as Context?,
                        intent,
                        "com.coolpad.deviceidsupport.IDeviceIdManager"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            19 -> {
                val state = payload as DeviceIdState
                try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 18, false)
                        )
                    val intent: Intent = Intent(
                        "android.service.action.msa"
                    ).setPackage("com.android.creator")
                    (state.connection as IdentifierServiceConnection).bind(
                        target as Context?, intent,
                        "com.android.creator.IdsSupplier"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            21 -> {
                val state = payload as OaidState
                try {
                    state.connection = IdentifierServiceConnection(
                        TaskDispatcher(this, helper, 20, false)
                    )
                    val intent = Intent(
                        "com.hihonor.id.HnOaIdService"
                    ).setPackage("com.hihonor.id")
                    state.connection!!.bind(
                        target as Context?,
                        intent,
                        "com.hihonor.cloudservice.oaid.IOAIDService"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            23 -> {
                val ctx = target as Context
                val state = payload as OaidState
                try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 22, false)
                        )
                    val intent: Intent = Intent(
                        "com.uodis.opendevice.OPENIDS_SERVICE"
                    ).setPackage(state.findOaidServicePackage(ctx))
                    state.connection!!.bind(
                        ctx, intent,
                        "com.uodis.opendevice.aidl.OpenDeviceIdentifierService"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            25 -> {
                val ctx = target as Context?
                val state = payload as DeviceIdState
                try {
                    // 先启动MSA服务，再绑定取ID
                    val startIntent = Intent("com.bun.msa.action.start.service")
                    startIntent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaKlService")
                    startIntent.putExtra("com.bun.msa.param.pkgname", ctx!!.packageName)
                    // From API 26 the platform restricts startService from the background, so that
                    // path uses the other call.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        ctx.startService(startIntent)
                    } else {
                        androidx.core.content.ContextCompat.startForegroundService(ctx, startIntent)
                    }
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 24, false)
                        )
                    val intent = Intent(
                        "com.bun.msa.action.bindto.service"
                    )
                    intent.setClassName(
                        "com.mdid.msa",
                        "com.mdid.msa.service.MsaIdService"
                    )
                    intent.putExtra(
                        "com.bun.msa.param.pkgname",
                        ctx.packageName
                    )
                    (state.connection as IdentifierServiceConnection).bind(
                        ctx, intent,
                        "com.bun.lib.MsaIdInterface"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
            27 -> {
                val state = payload as OaidState
                // This first step only creates the connection. If it fails, the waiter is released
                // and the method returns before the context is cast.
                val bindOplusStdId = try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 26, false)
                        )
                    "com.oplus.stdid" == state.packageName
                } catch (e: Exception) {
                    state.status = 2
                    state.error =
                        e
                    helper.done()
                    return
                }
                val ctx = target as Context
                try {
                    if (bindOplusStdId) {
                        val intent = Intent()
                        intent.action = "action.com.oplus.stdid.ID_SERVICE"
                        intent.component =
                            ComponentName(
                                "com.oplus.stdid",
                                "com.oplus.stdid.IdentifyService"
                            )
                        state.connection!!.bind(
                            ctx, intent,
                            "com.oplus.stdid.IStdID"
                        )
                        return
                    }
                    if ("com.coloros.mcs" == state.packageName) {
                        val intent = Intent()
                        intent.action = "action.com.oplus.stdid.ID_SERVICE"
                        intent.component =
                            ComponentName(
                                "com.coloros.mcs",
                                "com.oplus.stdid.IdentifyService"
                            )
                        state.connection!!.bind(
                            ctx, intent,
                            "com.oplus.stdid.IStdID"
                        )
                        return
                    }
                    if ("com.heytap.openid" == state.packageName) {
                        val intent = Intent()
                        intent.action = "action.com.heytap.openid.OPEN_ID_SERVICE"
                        intent.component =
                            ComponentName(
                                "com.heytap.openid",
                                "com.heytap.openid.IdentifyService"
                            )
                        state.connection!!.bind(
                            ctx, intent,
                            "com.heytap.openid.IOpenID"
                        )
                        return
                    }
                } catch (e: Exception) {
                    state.status = 2
                    state.error = e
                    helper.done()
                }
            }
            else -> {
                val state = payload as DeviceIdState
                try {
                    state.connection =
                        IdentifierServiceConnection(
                            TaskDispatcher(this, helper, 28, false)
                        )
                    val intent = Intent()
                    intent.setClassName(
                        "com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService"
                    )
                    (state.connection as IdentifierServiceConnection).bind(
                        target as Context?,
                        intent,
                        "com.samsung.android.deviceidservice.IDeviceIdService"
                    )
                } catch (t: Exception) {
                    state.status = 2
                    state.error =
                        t
                    helper.done()
                }
            }
        }
    }

    /**
     * A missing entry or an expired soft TTL means waiters cannot reuse this response, so one of
     * them is sent to the network instead.
     */
    fun deliverResponse(request: NetRequest, response: NetResponse) {
        val entry = response.cacheEntry as CacheEntry?
        if (entry == null || entry.softTtl < System.currentTimeMillis()) {
            // Not cacheable, or stale. Send a waiting request off to the network.
            resendWaiting(request)
            return
        }

        // We have a cacheable response and the request is in flight. Deliver waiting
        // requests.
        val cacheKey: String = request.cacheKey()
        // Waiters are removed under the lock but posted outside it, so delivery never runs while
        // holding this dispatcher's monitor.
        var waitingRequests: MutableList<NetRequest>?
        synchronized(this) {
            waitingRequests =
                (target as HashMap<String, MutableList<NetRequest>?>).remove(cacheKey)
        }
        if (waitingRequests != null) {
            if (NetLog.debugEnabled) {
                NetLog.info(
                    "Releasing %d waiting requests for cacheKey=%s.",
                    waitingRequests!!.size, cacheKey
                )
            }
            for (waiting in waitingRequests!!) {
                (payload as CacheWorker).delivery.postResponse(
                    waiting,
                    response,
                    null
                ) // 将缓存的相同请求请求结果直接返回给相同请求
            }
        }
    }

    /**
     * 开始登陆
     */
    fun startLogin(
        gameActivity: GameBaseActivity,
        listener: StartLoginCallback
    ) {
        // A null target means the user center failed to load in the constructor.
        if (target == null) {
            listener.onFailed(
                1000,
                CallbackResult("not support", -1000)
            )
            return
        }

        // A cached login with both uid and ssoid succeeds at once without a round trip. If a put
        // fails, the partial JSON is still reported as success.
        val loginInfo = payload as LoginInfo?
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.uid) && !TextUtils.isEmpty(
                loginInfo.ssoid
            )
        ) {
            val json = JSONObject()
            try {
                json.put("ssoid", loginInfo.ssoid)
                json.put("uid", loginInfo.uid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            listener.onSuccess(1000, CallbackResult(json.toString(), 1000))
            SharedInstances.getInstance()
            return
        }

        TaskRunner.post(UserCenterTask(this, gameActivity, listener, 3))
    }

    fun handleExit(activity: Activity, callback: ExitCallback?) {
        SharedInstances.getInstance()

        // 退出时按配置展示NativeIconAd
        val iconAdManager: AdPreloader = AdPreloaderHolder.get()
        // A missing control, a null value or a non-integer all read as false; only a value parsing
        // to 1 enables the ad.
        val isOpenExitShowNativeIconAd = runCatching {
            val value: String = iconAdManager.getAdControl("isOpenExitShowNativeIconAd")!!.value
            value.toInt() == 1
        }.getOrDefault(false)
        if (isOpenExitShowNativeIconAd) {
            NativeIconAdManager.instance().show(activity, null)
        }

        // "类型+次数"，解析失败时为 {-1, 0}
        val extraAdManager: AdPreloader = AdPreloaderHolder.get()
        // Example: "1+3" gives {1, 3} and shows the exit ad three times; "0+2" launches with count
        // 2. Negative parts are filtered out, so "1+-3" leaves one value, fails the size check and
        // falls back to the default, and nothing is shown.
        val values = runCatching {
            extraAdManager.getAdControl("gameExitExtraShowAd")?.value
                ?.split("+")?.map { it.toInt() }?.filter { it >= 0 }
                ?.takeIf { it.size == 2 }?.toIntArray()!!
        }.getOrDefault(intArrayOf(-1, 0))
        val showType = values[0]
        val showCount = values[1]
        when (showType) {
            0 -> {
                if (showCount != 0) {
                    AdLaunchController.launch(activity, showCount, true)
                }
            }
            1 -> {
                // A count of 0 gives an empty range, so nothing is shown.
                for (i in 1..showCount) {
                    ExitAdPresenter.instance().show(
                        activity,
                        null,
                        null
                    )
                }
            }
        }

        val userCenter = target as UserCenter?
        if (userCenter != null) {
            userCenter.exitGame(activity, callback)
        }
    }

    /**
     * The checks run in this order: a no-arg constructor, then a collection or map kind, then
     * allocation without a constructor. A matching entry in target for the type or its raw type
     * makes this throw instead of return.
     */
    fun constructorFor(typeInfo: TypeInfo<*>): ObjectConstructor<*> {
        val instanceCreators = target as Map<Any?, *>
        val type = typeInfo.type
        if (instanceCreators[type] != null) {
            throw ClassCastException()
        }
        val rawType: Class<*> = typeInfo.rawType
        if (instanceCreators[rawType] != null) {
            throw ClassCastException()
        }
        var constructor: ObjectConstructor<*>? = null
        var defaultConstructor: CompletionHandle? = null
        try {
            val declaredConstructor: AccessibleObject = rawType.getDeclaredConstructor()
            // The constructor is made accessible only when needed, before it is wrapped.
            if (!declaredConstructor.isAccessible) {
                (payload as AccessHelper).makeAccessible(declaredConstructor)
            }
            defaultConstructor = CompletionHandle(13, declaredConstructor)
        } catch (e: NoSuchMethodException) {
        }
        if (defaultConstructor != null) {
            return defaultConstructor
        }
        if (Collection::class.java.isAssignableFrom(rawType)) {
            // Subtypes are tested before their supertypes. SortedSet and EnumSet must come before
            // Set, or they would get the plain Set constructor.
            constructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                SharedInstances(23)
            } else if (EnumSet::class.java.isAssignableFrom(rawType)) {
                TypeBoundFactory(17, type)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                SharedInstances(24)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                SharedInstances(25)
            } else {
                SharedInstances(26)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            // ConcurrentNavigableMap extends ConcurrentMap, and a concurrent skip-list map is also
            // a SortedMap, so this order picks the most specific kind.
            constructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                SharedInstances(27)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                SharedInstances(19)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                SharedInstances(20)
            } else if (type is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeInfo<Any>(type.actualTypeArguments[0]).rawType)
            ) {
                // 键不是String的Map
                SharedInstances(21)
            } else {
                // Raw maps and maps with String-assignable keys land here.
                SharedInstances(22)
            }
        }
        if (constructor != null) {
            return constructor
        }
        return AllocatingConstructor(rawType, type)
    }

    @Synchronized
    fun entryListFor(bucket: String): MutableList<DecoderEntry> {
        // Buckets keep first-insertion order, which resourceClassesFor iterates in. The returned
        // list is the stored one, so entries the caller adds become visible to later lookups.
        val buckets = target as ArrayList<String>
        if (!buckets.contains(bucket)) {
            buckets.add(bucket)
        }
        val entries = payload as HashMap<String, MutableList<DecoderEntry>>
        var list = entries[bucket]
        if (list == null) {
            list = ArrayList()
            entries[bucket] = list
        }
        return list
    }

    @Synchronized
    fun resourceClassesFor(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        for (bucket in target as ArrayList<String>) {
            val entries = (payload as HashMap<String, List<DecoderEntry>>)[bucket] ?: continue
            for (entry in entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) &&
                    !result.contains(entry.resourceClass)
                ) {
                    result.add(entry.resourceClass)
                }
            }
        }
        return result
    }

    fun putCached(modelClass: Class<*>, resourceClass: Class<*>, transcodeClass: Class<*>, list: List<*>) {
        // This locks the cache map itself, not this dispatcher, so other access to the map must
        // lock the same object.
        val cache = payload as ArrayMap<ClassKey, List<*>>
        synchronized(cache) {
            cache[ClassKey(modelClass, resourceClass, transcodeClass)] = list
        }
    }

    override fun onExitCancel() {
        (target as ExitCallback?)?.result(false)
    }

    /**
     * The confirm result is reported before the activity is finished.
     */
    override fun onExitConfirm() {
        (target as ExitCallback?)?.result(true)
        AppExit.finish(payload as Activity?)
    }

    override fun onFailed() {
        AdLaunchController.onAdFinished(
            target as AdLaunchController, payload as Activity
        )
    }

    /**
     * A rewarded and an unrewarded close take the same path.
     */
    override fun onReward(rewarded: Boolean) {
        AdLaunchController.onAdFinished(
            target as AdLaunchController, payload as Activity
        )
    }

    /**
     * Type 13 shows the wrapped map; other types use the default form.
     */
    override fun toString(): String {
        return when (type) {
            13 -> target.toString()
            else -> super.toString()
        }
    }

    companion object {

        lateinit var instance: TaskDispatcher

        @JvmStatic
        fun enqueueOrHold(dispatcher: TaskDispatcher, request: NetRequest): Boolean {
            synchronized(dispatcher) {

                // 传入请求的缓存key
                val cacheKey: String = request.cacheKey()

                // Mark the request as having a response lined up
                if (!(dispatcher.target as HashMap<String?, MutableList<NetRequest>?>).containsKey(
                        cacheKey
                    )
                ) {
                    (dispatcher.target as HashMap<String?, MutableList<NetRequest>?>)[cacheKey] = null
                    // Only the request that actually goes to the network gets this dispatcher as
                    // its completion listener; held requests do not.
                    request.setCompleteListener(dispatcher)
                    if (NetLog.debugEnabled) {
                        NetLog.debug("new request, sending to network %s", cacheKey)
                    }
                    return false
                }

                // Attach the request to the waiting list.
                var stagedRequests: MutableList<NetRequest>? =
                    (dispatcher.target as HashMap<String?, MutableList<NetRequest>?>)[cacheKey]
                if (stagedRequests == null) {
                    stagedRequests = ArrayList<NetRequest>()
                }
                request.addMarker("waiting-for-response")
                stagedRequests.add(request)
                (dispatcher.target as HashMap<String?, MutableList<NetRequest>?>)[cacheKey] =
                    stagedRequests
                if (NetLog.debugEnabled) {
                    NetLog.debug(
                        "Request for cacheKey=%s is in flight, putting on hold.",
                        cacheKey
                    )
                }
            }
            return true
        }


        /**
         * A count at or above the bulk size flushes the message; below that its flush is posted
         * for after the send interval. Example: with size 20, a count of 20 flushes and 19 waits.
         */
        @JvmStatic
        fun sendBatched(dispatcher: TaskDispatcher, message: String, count: Int) {
            val dataHandle = dispatcher.payload as EventDataHandle
            val messenger = dataHandle.analytics.tracker.messenger as StatisticsAgent
            val messageBlockSize = messenger.sendBulkSize ?: 20
            // 变更提示
            if (messenger.sendBulkSize == null || messenger.sendBulkSize != messageBlockSize) {
                GlideUtils.logInfo(
                    "NDStatistic.NDStatisticsAgent",
                    "Current Send Server Bulk Size is == $messageBlockSize"
                )
                messenger.sendBulkSize = messageBlockSize
            }
            val worker = dataHandle.worker
            if (count >= messageBlockSize) {
                worker.flush(message)
                return
            }
            worker.flushDelayed(message, dataHandle.flushIntervalMillis())
        }
    }
}
