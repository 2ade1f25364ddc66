/*
 * Acts as one object for many unrelated roles: ad load and show callbacks, image loader factories
 * and a stream encoder, a Gson constructor, a flow source, a buffer pool, a task executor and a
 * real-name callback. The kind picked at construction chooses the role, and each constructor puts
 * the object that role needs into target. Each method casts target to the type it expects, so a
 * method called on a handler of another kind fails with ClassCastException. Callback methods
 * mostly forward to target, switching on kind to pick its interface. getInstance keeps one shared
 * kind 0 handler whose target is a request queue.
 */
package app.bridge

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.util.Log
import android.view.View
import app.ads.base.AdResult
import app.ads.callback.AdStateCallback
import app.ads.listener.AdActivityHook
import app.ads.listener.AdEventListener
import app.ads.listener.AdLoadCallback
import app.ads.listener.AdLoadListener
import app.ads.listener.AdOtherCallback
import app.ads.listener.AdOtherLoadCallback
import app.ads.listener.AdResultItem
import app.ads.listener.AdResultLoad
import app.ads.listener.AdResultOther
import app.ads.listener.AdResultSuccess
import app.ads.listener.AdShowCallback
import app.ads.listener.AdShowListener
import app.ads.reward.RewardListener
import app.events.Subscriber
import app.flow.AsyncFlow
import app.flow.ValueCollector
import app.flow.channel.ChannelCoroutine
import app.flow.channel.ChannelScope
import app.fragment.FragmentObserver
import app.image.cache.ContextCache
import app.image.cache.ReusableBuffer
import app.image.encode.DataEncoder
import app.image.encode.EncodeOptions
import app.image.loader.AssetFetcherFactory
import app.image.loader.AssetLoader
import app.image.loader.ContentUriLoader
import app.image.loader.Loader
import app.image.loader.LoaderCache
import app.image.loader.LoaderFactory
import app.image.loader.LoaderRegistry
import app.image.loader.SizedCache
import app.image.loader.UriFetcherFactory
import app.image.loader.WrappedLoader
import app.image.pool.ByteArrayPool
import app.report.RealNameCallback
import app.report.model.RealNameResult
import app.sdk.ParamsBuilder
import app.sdk.SdkUtils
import statistics.PrefsCallable
import com.bumptech.glide.load.data.DataFetcher
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.unity3d.player.GameApplication
import com.vivo.unionsdk.open.VivoRealNameInfoCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import loader.InitCallBack
import sdk.Callback
import okio.Buffer

class DispatchHandler : FragmentObserver, VivoRealNameInfoCallback, AdLoadListener, AdShowListener, AdStateCallback,
    ObjectConstructor<Any>, AsyncFlow, LoaderFactory, AssetFetcherFactory, DataEncoder, UriFetcherFactory,
    RewardListener, InitCallBack {

    /**
     * Set once by a constructor; methods switch on it to choose their behaviour and the type they
     * cast target to.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the role's backing object; it stays null after the (kind, flag) constructor until
     * something assigns it.
     */
    @JvmField
    var target: Any? = null

    companion object {
        @JvmField
        var instance: DispatchHandler? = null

        @JvmField
        var application: GameApplication? = null

        /**
         * Lazily builds the shared handler under the class lock. After the first call, later
         * arguments are ignored, so application keeps the first GameApplication passed in.
         */
        @JvmStatic
        fun getInstance(gameApplication: GameApplication): DispatchHandler {
            synchronized(DispatchHandler::class.java) {
                if (instance == null) {
                    val handler = DispatchHandler(0, false)
                    application = gameApplication
                    if (handler.target == null) {
                        // Fills the target that the (kind, flag) constructor left null.
                        handler.target = SdkUtils.createRequestQueue(gameApplication.applicationContext)
                    }
                    instance = handler
                }
                return instance!!
            }
        }
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * flag only selects this overload; target stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(builder: ParamsBuilder) {
        kind = 16
        // Copies the builder's params and wraps them read-only, so later builder changes do not
        // show here and writes through target throw UnsupportedOperationException.
        target = Collections.unmodifiableMap(HashMap(builder.params))
    }

    constructor(context: Context) {
        kind = 22
        target = ContextCache(context, 0)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Picks the container later methods expect: 6 for submitTask, 7 for putInt and putString,
        // 21 for the buffer pool, 25 for build, 26 a SizedCache; any unlisted kind gets the
        // LinkedHashSet that removeListener edits.
        when (kind) {
            6 -> target = Executors.newSingleThreadExecutor()
            7 -> target = LinkedHashMap<Any?, Any?>()
            21 -> target = ArrayDeque<Any?>()
            25 -> target = LoaderCache(7)
            26 -> target = SizedCache(500L)
            else -> target = LinkedHashSet<Any?>()
        }
    }

    /**
     * Kind 14 (SdkInitCallback): the ad SDK's init result goes on to the wrapped handler when that
     * one listens for it.
     */
    override fun onResult(success: Boolean) {
        (target as? Callback)?.onResult(success)
    }

    private fun noOp() {}

    private fun idle() {}

    private fun skip() {}

    private fun pass() {}

    private fun ignore() {}

    fun obtainBuffer(): ReusableBuffer {
        // Requires kind 21. The deque is its own lock, shared with recycleBuffer, so polls and
        // offers never interleave.
        val pool = target as ArrayDeque<ReusableBuffer>
        val buffer: ReusableBuffer?
        synchronized(pool) {
            buffer = pool.poll()
        }
        // An empty pool is not an error: a fresh buffer is made, so callers always get one.
        return buffer ?: ReusableBuffer()
    }

    fun recycleBuffer(buffer: ReusableBuffer) {
        val pool = target as ArrayDeque<ReusableBuffer>
        synchronized(pool) {
            // The pool keeps at most 10 buffers; one returned while the pool is full is simply
            // dropped.
            if (pool.size < 10) {
                pool.offer(buffer)
            }
        }
    }

    /**
     * A value below prefixLimit fits in one byte. Otherwise prefixLimit is written, then the remainder in 7-bit
     * groups, low group first, with 0x80 set on every byte but the last. Example: value=300, prefixLimit=31
     * writes 31, then 269 as 0x8D, 0x02.
     */
    fun writeVarint(value: Int, prefixLimit: Int) {
        // Requires an okio Buffer in target; the bytes are appended to it.
        val sink = target as Buffer
        if (value < prefixLimit) {
            sink.writeByte(value)
        } else {
            sink.writeByte(prefixLimit)
            // Only the amount above the prefix is encoded, so the first byte plus the decoded tail
            // add back up to value.
            var rest = value - prefixLimit
            while (rest >= 0x80) {
                sink.writeByte(rest and 0x7f or 0x80)
                // ushr shifts in zeros, bringing the next 7-bit group down without sign bits.
                rest = rest ushr 7
            }
            sink.writeByte(rest)
        }
    }

    /**
     * Always yields the class's simple name and one fixed setting, e.g.
     * DispatchHandler[capacity=-2].
     */
    fun describe(): String {
        val settings = ArrayList<String>(4)
        settings += "capacity=-2"
        return "${javaClass.simpleName}[${settings.joinToString(", ")}]"
    }

    fun submitTask(context: Context, prefsName: String): FutureTask<*> {
        // Requires kind 6. That executor has a single thread, so submitted tasks run one after
        // another in submit order; the returned future gives the caller the result or the failure.
        val task = FutureTask(PrefsCallable(context, prefsName))
        (target as ExecutorService).execute(task)
        return task
    }

    /**
     * Requires kind 7. Each write lands on a fixed key, so a later putInt replaces the earlier
     * value instead of adding one.
     */
    fun putInt(i: Int) {
        (target as LinkedHashMap<Int, Any?>)[-453438502] = i
    }

    fun putString(string: String) {
        (target as LinkedHashMap<Int, Any?>)[-1230088557] = string
    }

    // The names AdSession and SwitchRunnable give the two request setters (kind 7).

    fun setKind(i: Int) = putInt(i)

    /**
     * setKind and setIntExtra write the same key, as do setPlacementId and setStringExtra, so only
     * the last call of each pair counts.
     */
    fun setIntExtra(i: Int) = putInt(i)

    fun setPlacementId(string: String) = putString(string)

    fun setStringExtra(string: String) = putString(string)

    override fun createUriFetcher(uri: Uri): DataFetcher<*> {
        // Requires a ContentResolver in target; the Glide fetcher reads the URI through it as a
        // file descriptor.
        return com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher(target as ContentResolver, uri)
    }

    override fun createAssetFetcher(assets: AssetManager, path: String): DataFetcher<*> {
        // Uses only its arguments, not target, so a handler of any kind can supply asset fetchers.
        return com.bumptech.glide.load.data.StreamAssetPathFetcher(assets, path)
    }

    /**
     * Kind 24 needs an AssetManager and kind 25 a LoaderCache in target; every other kind gets a
     * ContentUriLoader. In the 24 and default cases this handler is passed in, because it also
     * implements the fetcher factory interfaces.
     */
    override fun build(registry: LoaderRegistry): Loader {
        return when (kind) {
            24 -> AssetLoader(target as AssetManager, this)
            25 -> WrappedLoader(1, target as LoaderCache)
            else -> ContentUriLoader(this)
        }
    }

    override fun construct(): Any {
        // target holds the declared field type, e.g. EnumSet<TimeUnit> as a ParameterizedType.
        val adapterType = target as Type
        if (adapterType is ParameterizedType) {
            val argument = adapterType.actualTypeArguments[0]
            // A raw EnumSet, or an argument that is a wildcard or a type variable, is not a Class
            // and falls through to the throw.
            if (argument is Class<*>) {
                // 泛型在运行时被擦除，实际按 argument 的枚举类型创建
                @Suppress("UNCHECKED_CAST")
                return EnumSet.noneOf(argument as Class<TimeUnit>)
            }
        }
        throw JsonIOException("Invalid EnumSet type: $adapterType")
    }

    /**
     * coroutineScope returns only after emitFrom and any coroutines it starts in that scope have
     * finished.
     */
    override suspend fun collect(collector: ValueCollector) {
        coroutineScope { collector.emitFrom(this@DispatchHandler, this) }
    }

    /**
     * target must be the suspend block to run, and scope a ChannelCoroutine, or the casts fail.
     */
    suspend fun collectTo(scope: ChannelScope) {
        @Suppress("UNCHECKED_CAST")
        (target as suspend ChannelScope.() -> Unit).invoke(scope)
        // When the block returns, the channel must already be closed for sending; a channel still
        // open means the block ended without awaiting its close, and this is raised as an error.
        if (!(scope as ChannelCoroutine).channel.isClosedForSend()) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\nOtherwise, a callback/listener may leak in case of external cancellation.\nSee callbackFlow API documentation for the details.")
        }
    }

    /**
     * Locks on the handler, not on the set, so only other calls that also lock the handler are
     * kept apart from this removal.
     */
    @Synchronized
    fun removeListener(subscriber: Subscriber) {
        (target as LinkedHashSet<Subscriber>).remove(subscriber)
    }

    override fun writeStream(data: Any, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val byteArrayPool = target as ByteArrayPool
        // Takes a 64 KiB scratch array from the pool; the finally block always gives it back.
        val buffer = byteArrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var fos: OutputStream? = null
        try {
            fos = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                fos.write(buffer, 0, read)
            }
            // Closed here so that a failing close also counts as an IOException and returns false;
            // the close in finally then repeats it, which FileOutputStream allows, or handles the
            // error path.
            fos.close()
            return true
        } catch (e: IOException) {
            // Logs only when the StreamEncoder tag is enabled at debug level; either way, callers
            // learn of the failure only from the false result.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) { }
            // The array goes back whether or not the copy succeeded, so the pool never loses it.
            byteArrayPool.release(buffer)
        }
    }

    /**
     * Sends a load failure to the onFailed of the callback type its kind names: 8 the show
     * callback, 9 the load callback, any other kind the other-load callback.
     */
    override fun registerListener(error: AdResult) {
        when (kind) {
            8 -> {
                (target as AdShowCallback).onFailed(error)
            }
            9 -> {
                (target as AdLoadCallback).onFailed(error)
            }
            else -> {
                (target as AdOtherLoadCallback).onFailed(error)
            }
        }
    }

    override fun handleResult(data: ArrayList<AdResultItem>) {
        when (kind) {
            8 -> {
                // Only the first item is looked at; an empty list throws
                // IndexOutOfBoundsException.
                val itemTemp = data[0]
                // A first item of the wrong subtype becomes a failure built from AdResult(6)
                // instead of a load.
                if (itemTemp is AdResultSuccess) {
                    (target as AdShowCallback).onLoaded(itemTemp)
                } else {
                    (target as AdShowCallback).onFailed(AdResult(6))
                }
            }
            9 -> {
                val itemTemp = data[0]
                if (itemTemp is AdResultLoad) {
                    (target as AdLoadCallback).onLoaded(itemTemp)
                } else {
                    (target as AdLoadCallback).onFailed(AdResult(6))
                }
            }
            else -> {
                val itemTemp = data[0]
                if (itemTemp is AdResultOther) {
                    (target as AdOtherLoadCallback).onLoaded(itemTemp)
                } else {
                    (target as AdOtherLoadCallback).onFailed(AdResult(6))
                }
            }
        }
    }

    override fun onError(error: AdResult) {
        // Kinds 8 and 9 are load callbacks (ads.LoadCallback): their failed load goes to the load
        // callback, like registerListener; the other kinds hear the failure of a shown ad.
        if (kind == 8 || kind == 9) {
            // Uses the same routing as a load failure, so kinds 8 and 9 never reach the when
            // below.
            registerListener(error)
            return
        }
        // 11 is an event listener, 12 an activity hook and any other kind an AdOtherCallback;
        // release, onClosed and handleAdEvent use the same split.
        when (kind) {
            11 -> {
                (target as AdEventListener).onError(error)
            }
            12 -> {
                (target as AdActivityHook).onError(error)
            }
            else -> {
                (target as AdOtherCallback).onError(error)
            }
        }
    }

    override fun release() {
        when (kind) {
            11 -> {
                (target as AdEventListener).release()
            }
            12 -> {
                (target as AdActivityHook).release()
            }
            else -> {
                (target as AdOtherCallback).release()
            }
        }
    }

    /**
     * Kind 3 appends the fragment held in target to Object's default text; kind 23 gives e.g.
     * block[x] -> DispatchHandler[capacity=-2].
     */
    override fun toString(): String {
        return when (kind) {
            3 -> "${super.toString()}{fragment=$target}"
            23 -> "block[$target] -> ${describe()}"
            else -> super.toString()
        }
    }

    // 广告奖励发放
    override fun onReward() {
    }

    // 广告关闭
    override fun onClosed() {
        when (kind) {
            11 -> (target as AdEventListener).onClosed()
            12 -> (target as AdActivityHook).onClosed()
            else -> {
                (target as AdOtherCallback).onClosed()
            }
        }
    }

    // 销毁
    override fun onDestroy() {
        // Kinds 11 and 12 take no destroy call; only the other-callback kinds forward it.
        when (kind) {
            11 -> {}
            12 -> {}
            else -> {
                (target as AdOtherCallback).onDestroy()
            }
        }
    }

    // 广告视图
    private fun handleAdView(map: Map<*, *>?) {
        // Copies into a fresh map, so a null argument reads as empty and a missing key gives null.
        val adParams = HashMap<Any?, Any?>()
        if (map != null) {
            adParams.putAll(map)
        }
        val adView: Any?
        synchronized(adParams) {
            // 获取视图
            adView = adParams["adView"]
        }
        var mAdView: View? = null
        // isAssignableFrom accepts View and any subclass; any other value leaves mAdView null.
        if (adView != null && View::class.java.isAssignableFrom(adView.javaClass)) {
            mAdView = adView as View?
        }
        (target as AdEventListener).onAdView()
    }

    // 广告展示
    private fun handleAdActivity(map: Map<*, *>?) {
        // Copies the map the same way handleAdView does, here reading both adActivity and adView
        // before the hook's onShow runs.
        val adParams = HashMap<Any?, Any?>()
        if (map != null) {
            adParams.putAll(map)
        }
        val adActivity: Any?
        synchronized(adParams) {
            adActivity = adParams["adActivity"]
        }
        var mAdActivity: Activity? = null
        if (adActivity != null && Activity::class.java.isAssignableFrom(adActivity.javaClass)) {
            mAdActivity = adActivity as Activity?
        }
        val adView: Any?
        synchronized(adParams) {
            adView = adParams["adView"]
        }
        var mAdView: View? = null
        if (adView != null && View::class.java.isAssignableFrom(adView.javaClass)) {
            mAdView = adView as View?
        }
        (target as AdActivityHook).onShow()
    }

    /**
     * Kind 11 reads the view for an event listener, 12 reads activity and view for the hook, and
     * other kinds read the view before calling onShow.
     */
    override fun handleAdEvent(map: Map<*, *>?) {
        when (kind) {
            11 -> {
                // 广告展示
                handleAdView(map)
            }
            12 -> {
                // 广告展示
                handleAdActivity(map)
            }
            else -> {
                // 广告展示
                val adParams = HashMap<Any?, Any?>()
                if (map != null) {
                    adParams.putAll(map)
                }
                val adView: Any?
                synchronized(adParams) {
                    adView = adParams["adView"]
                }
                var mAdView: View? = null
                if (adView != null && View::class.java.isAssignableFrom(adView.javaClass)) {
                    mAdView = adView as View?
                }
                (target as AdOtherCallback).onShow()
            }
        }
    }

    /**
     * The nullable cast makes a null target a no-op; a non-null target of another type still
     * throws.
     */
    override fun onGetRealNameInfoFailed() {
        (target as RealNameCallback?)?.onFailed(1004, RealNameResult("failed", 1000))
    }

    /**
     * Only an adult result counts as success and carries identityType; a non-adult result goes to
     * onFailed with -1 instead.
     */
    override fun onGetRealNameInfoSucc(isAdult: Boolean, identityType: Int) {
        when (isAdult) {
            true -> {
                (target as RealNameCallback?)?.onSuccess(1004, RealNameResult("success", identityType))
            }
            false -> {
                (target as RealNameCallback?)?.onFailed(1004, RealNameResult("failed", -1))
            }

        }
    }

}
