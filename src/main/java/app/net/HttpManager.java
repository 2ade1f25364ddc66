/*
 * A final class whose role depends on the constructor used: three untyped slots, helper, pending
 * and running, hold different objects per role, and kind selects branches where roles share a
 * method. From getInstance it is a JSON client that posts or gets through an OkHttp client and
 * hands each response to JsonCallback, which parses it with the Gson in helper. Other constructors
 * set it up as a call dispatcher with running and ready deques, a Glide image decoder and type
 * sniffer over a rewindable stream or file descriptor, a drawable transcoder, a reflective socket
 * method caller, a Gson object constructor, or a link in a chain walked by cancel and saveGame.
 * Each method casts the slots to the types its own role needs, so calling it on an instance built
 * for another role fails at those casts.
 */
package app.net;

import ads.preload.AdPreloader;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import app.channel.reader.JsonResponseReader;
import com.bumptech.glide.util.Preconditions;
import okhttp3.internal.connection.RealCall.AsyncCall;
import app.client.ClientWrapper;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ImageHeaderParser;
import app.ads.model.AdOptional;
import okhttp3.internal.Util;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.media.TaskWrapper;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.Resource;
import statistics.DataHandle;
import com.bumptech.glide.load.resource.transcode.BitmapBytesTranscoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.google.gson.Gson;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.unity3d.player.Maps;
import com.vivo.unionsdk.open.AppIdsUpdater;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpManager implements ResourceTranscoder, AppIdsUpdater, ObjectConstructor {

    /**
     * Volatile so that the double-checked locking in getInstance never exposes a manager whose
     * slots are still being filled.
     */
    public static volatile HttpManager instance;
    /**
     * What these three slots hold depends on the constructor; each constructor below sets its own
     * layout.
     */
    public Object helper;
    public Object pending;
    public Object running;
    /**
     * decodeBitmap and getImageType read the stream form only when this is 12; any other value
     * makes them use the file descriptor rewinder in running.
     */
    public final int kind;

    // Online-config settings of the kind 5 holder (ConfigManager.init): the app, its DBT id and
    // the config server's base URL.
    public com.unity3d.player.GameApplication application;
    public String dbtId;
    public String serverUrl;

    public HttpManager(int kind) {
        this.kind = kind;
    }

    /**
     * Lazily builds the shared kind 0 instance. helper gets the Gson used for request bodies and
     * by JsonCallback, pending the client wrapper, and running the JSON media type. instance is
     * assigned only after all three slots are set, so a thread that sees it non-null sees a ready
     * manager.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    HttpManager manager = new HttpManager(0);
                    manager.helper = new Gson();
                    manager.pending = new ClientWrapper(new OkHttpClient.Builder());
                    manager.running = MediaType.get("application/json;charset=UTF-8");
                    instance = manager;
                }
            }
        }
        return instance;
    }

    @Override
    public void OnIdsAvalid(IdInfo idInfo) {
        // As an id callback, pending must hold the package name, helper a Context and running the
        // result receiver. An empty package name reports an empty result and returns, but a null
        // context only logs and returns without reporting anything.
        String packageName = (String) pending;
        if (TextUtils.isEmpty(packageName)) {
            ((com.vivo.unionsdk.k.b_2) running).onReadResult("");
            LOG.e("NetChannelReader", "requestChannelInfo, pkgName is null");
            return;
        }
        Context context = (Context) helper;
        if (context == null) {
            LOG.e("NetChannelReader", "requestChannelInfo, context is null");
            return;
        }
        HashMap params = Maps.hashMapOf("packageName", packageName);
        // Failures while reading device ids are logged and swallowed, so the request still goes
        // out with packageName and whatever ids were collected.
        try {
            String defaultOaid = null;
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds == null) {
                LOG.e("NetChannelReader", "requestChannelInfo, getDeviceAvalidIds is null");
            }
            String vaid = deviceAvalidIds != null ? deviceAvalidIds.getVaid() : null;
            // oaid stays null unless the returned id object is of the subtype checked here.
            String oaid = deviceAvalidIds instanceof com.vivo.unionsdk.l.d_2
                    ? ((com.vivo.unionsdk.l.d_2) deviceAvalidIds).OooO00o() : defaultOaid;
            // vaid and oaid are added to the parameters only when non-empty, so the server never
            // receives empty values for them.
            if (TextUtils.isEmpty(vaid)) {
                LOG.d("NetChannelReader", "requestChannelInfo, vaid is null");
            } else {
                params.put("vaid", vaid);
            }

            if (TextUtils.isEmpty(oaid)) {
                LOG.d("NetChannelReader", "requestChannelInfo, oaid is null");
            } else {
                params.put("oaid", oaid);
            }

        } catch (Exception e) {
            LOG.e("NetChannelReader", "requestChannelInfo, get device param failed", e);
        }

        // openId is added only when a user record exists for this package.
        com.vivo.sdkplugin.d.d_2 user = com.vivo.sdkplugin.d.c_2.OooO00o().OooO00o(packageName);
        if (user != null) {
            params.put("openId", user.OooO0oo());
        } else {
            LOG.d("NetChannelReader", "requestChannelInfo, user not login");
        }


        // The receiver from running is wrapped with kind 12 and passed along with a
        // JsonResponseReader for the response.
        com.vivo.unionsdk.r.d_2.OooO00o("https://joint.vivo.com.cn/ops/getAttributionInfo", params,
                new TaskWrapper(12, (com.vivo.unionsdk.k.b_2) running), new JsonResponseReader());
    }

    /**
     * Any drawable that is neither a BitmapDrawable nor a GifDrawable yields null, which the
     * caller must handle.
     */
    @Override
    public Resource transcode(Resource resource, Options options) {

        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            // Bitmaps are wrapped with the pool in helper and converted by the transcoder in
            // pending; GIFs go as the original resource to the transcoder in running.
            BitmapResource bitmapResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) helper);

            return ((BitmapBytesTranscoder) pending).transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) running).transcode(resource, options);
        } else {
            return null;
        }

    }


    /**
     * Forwards cancel along managers linked through running; the walk ends at the first link whose
     * running is null.
     */
    public void cancel() {
        HttpManager next = (HttpManager) running;
        if (next != null) {
            next.cancel();
        }
    }


    /**
     * For kind 12 the buffered stream is rewound and reset before decoding so BitmapFactory reads
     * from the start of the image; any other kind decodes from the file descriptor rewinder in
     * running.
     */
    public Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
        switch (kind) {
            case 12:
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((InputStreamRewinder) helper).rewindAndGet();
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            default:
                return BitmapFactory.decodeFileDescriptor(((ParcelFileDescriptorRewinder) running).rewindAndGet().getFileDescriptor(), null, options);
        }

    }

    /**
     * Starts the call at once when fewer than 64 calls are running and fewer than 5 of them share
     * its host; otherwise parks it in pending for promoteQueued. Example: with 4 calls to one host
     * running, a fifth to that host starts, since 4 < 5, but a sixth waits.
     */
    public synchronized void enqueue(AsyncCall asyncCall) {
        if (((ArrayDeque) running).size() < 64 && runningCallsForHost(asyncCall) < 5) {
            ((ArrayDeque) running).add(asyncCall);
            executorService().execute(asyncCall);
        } else {
            ((ArrayDeque) pending).add(asyncCall);
        }
    }

    /**
     * Created on first use with no core threads, no thread limit and a 60 second idle timeout. The
     * SynchronousQueue hands each call straight to a thread, so concurrency is bounded only by the
     * 64 and 5 caps applied before execute.
     */
    public synchronized ExecutorService executorService() {
        if (helper == null) {
            helper = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("OkHttp Dispatcher", false));
        }
        return (ThreadPoolExecutor) helper;
    }

    /**
     * Must be called once for each call started from running. Removing it frees a slot that
     * promoteQueued, running under this method's lock, fills from pending; a call not found in
     * running raises AssertionError.
     */
    public synchronized void finished(AsyncCall asyncCall) {
        if (((ArrayDeque) running).remove(asyncCall)) {
            promoteQueued();
        } else {
            throw new AssertionError("AsyncCall wasn't running!");
        }
    }

    /**
     * Returns the first type a parser recognizes, or UNKNOWN when the parser list is empty or no
     * parser recognizes the data.
     */
    public ImageType getImageType() throws IOException {
        switch (kind) {
            case 12:
                // Stream form: the stream is rewound, and all parsers in running are tried by
                // ImageHeaderParserUtils using the pool in pending.
                RecyclableBufferedInputStream stream = (RecyclableBufferedInputStream) ((InputStreamRewinder) helper).rewindAndGet();
                stream.reset();
                return ImageHeaderParserUtils.getType((ArrayList) running, stream, (ArrayPool) pending);
            default:
                // The file descriptor constructor keeps the pool, parsers and rewinder in helper,
                // pending and running, a different layout from the stream constructor.
                ParcelFileDescriptorRewinder rewinder = (ParcelFileDescriptorRewinder) running;
                ArrayPool bufferPool = (ArrayPool) helper;
                ArrayList parsers = (ArrayList) pending;
                int size = parsers.size();
                for (int i = 0; i < size; i++) {
                    ImageHeaderParser parser = (ImageHeaderParser) parsers.get(i);
                    RecyclableBufferedInputStream parserStream = null;
                    ImageType type;
                    try {
                        // Each parser gets a fresh buffered stream over the descriptor, in list
                        // order, so one parser's reads cannot shift where the next one starts.
                        parserStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                        type = parser.getType(parserStream);
                    } catch (Throwable th) {
                        // On a parse failure the stream is closed quietly and the descriptor
                        // rewound before the error is rethrown, leaving the descriptor ready for
                        // later reads.
                        if (parserStream != null) {
                            try {
                                parserStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        rewinder.rewindAndGet();
                        throw th;
                    }
                    // Close errors are ignored so they cannot replace the parse result or the
                    // exception being rethrown. Every attempt, including one that throws, ends
                    // with rewindAndGet() on the rewinder before the next parser runs.
                    try {
                        parserStream.close();
                    } catch (IOException ignored) {
                    }
                    rewinder.rewindAndGet();
                    if (type != ImageType.UNKNOWN) {
                        return type;
                    }
                }
                return ImageType.UNKNOWN;

        }

    }

    private void placeholder() {
    }


    /**
     * Looks up a method named by pending with the parameter types in running. getMethod finds only
     * public members, and the modifier check also rejects any result that is not public. A missing
     * method yields null instead of an exception.
     */
    public Method findMethod(Class targetClass) {

        String methodName = (String) pending;
        Class[] parameterTypes = (Class[]) running;
        Method found = null;
        try {
            found = targetClass.getMethod(methodName, parameterTypes);
            if ((found.getModifiers() & Modifier.PUBLIC) == 0) {
                found = null;
            }
        } catch (NoSuchMethodException e) {
            found = null;
        }
        Method method = found;

        // A required return type, when set, must accept the method's return type.
        if (method != null) {
            // A null helper means any return type is accepted.
            if (helper != null) {
                if (!((Class) helper).isAssignableFrom(method.getReturnType())) {
                    method = null;
                }
            }
        }
        return method;

    }

    /**
     * A method this socket's class lacks raises AssertionError, and an IllegalAccessException
     * becomes an AssertionError with it as cause. rethrow passes every throwable, including
     * InvocationTargetException, out unchanged even though none is declared.
     */
    public Object invokeMethod(SSLSocket socket, Object... args) {
        try {
            Method method = findMethod(socket.getClass());
            if (method != null) {
                try {
                    return method.invoke(socket, args);
                } catch (IllegalAccessException e) {
                    AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + method);
                    assertionError.initCause(e);
                    throw assertionError;
                }
            } else {
                throw new AssertionError("Method " + pending + " not supported for object " + socket);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * A method the socket lacks, or an IllegalAccessException, is silently ignored. If the invoked
     * method itself throws, a RuntimeException from it is rethrown as is, and any other cause is
     * wrapped in an AssertionError.
     */
    public void invokeMethodSilently(SSLSocket socket, Object... args) {
        try {
            Method method = findMethod(socket.getClass());
            if (method != null) {
                try {
                    method.invoke(socket, args);
                } catch (IllegalAccessException e) {
                }
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw ((RuntimeException) targetException);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Allocates an instance of the class in pending through UnsafeAllocator, so no constructor of
     * that class runs. Any failure becomes a RuntimeException naming the Type held in running.
     */
    @Override
    public Object construct() {
        try {
            return ((UnsafeAllocator) helper).newInstance((Class) pending);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + running + ". " + "Registering an InstanceCreator with Gson for this type may fix this problem.", e);
        }

    }

    /**
     * Each link marks its own pending DTO failed in its helper before passing the call on.
     */
    public void saveGame() {
        ((AdPreloader) helper).markFailed((AdChannelGameDTO) pending);
        HttpManager next = (HttpManager) running;
        if (next != null) {
            next.saveGame();
        }
    }

    /**
     * Scans pending in order and moves each call whose host has fewer than 5 running calls into
     * running and onto the executor. Calls still over their host limit stay queued in place while
     * the scan continues. Nothing moves when pending is empty or running already holds 64, and the
     * scan stops as soon as running reaches 64.
     */
    public void promoteQueued() {
        ArrayDeque runningCalls = ((ArrayDeque) running);
        if (runningCalls.size() < 64) {
            ArrayDeque readyCalls = ((ArrayDeque) pending);
            if (!readyCalls.isEmpty()) {
                Iterator iterator = readyCalls.iterator();
                while (iterator.hasNext()) {
                    AsyncCall asyncCall = (AsyncCall) iterator.next();
                    if (runningCallsForHost(asyncCall) < 5) {
                        // Removing through the iterator keeps the scan valid; removing directly
                        // from the deque during iteration would break it.
                        iterator.remove();
                        runningCalls.add(asyncCall);
                        executorService().execute(asyncCall);
                    }
                    if (runningCalls.size() >= 64) {
                        return;
                    }
                }
            }
        }

    }

    /**
     * Counts running calls whose request host equals this call's host; the comparison is an exact
     * string match, and the call is counted only if it is itself already running.
     */
    public int runningCallsForHost(AsyncCall asyncCall) {
        Iterator iterator = ((ArrayDeque) running).iterator();
        int count = 0;
        while (iterator.hasNext()) {
            if (((AsyncCall) iterator.next()).getCall().request().url().host().equals(asyncCall.getCall().request().url().host())) {
                count++;
            }
        }
        return count;

    }

    public void postJson(String url, String json, Class<?> type, ResultCallback resultCallback) {
        DataHandle baseDataHandle = new DataHandle();
        baseDataHandle.setUrl(url);
        // json is sent unchanged as the body, so it must already be JSON.
        baseDataHandle.setMethod("POST", RequestBody.create((MediaType) running, json));

        baseDataHandle.manager = null;

        Request request = baseDataHandle.buildRequest();
        // JsonCallback reads the callback back from holder.value and skips reporting when it is
        // null.
        AdOptional adOptional = AdOptional.of(resultCallback);

        ClientWrapper clientWrapper = (ClientWrapper) pending;

        Call call = clientWrapper.newCall(request);

        // Kind 1 selects the JSON post branch in JsonCallback.
        JsonCallback callback = new JsonCallback(this, adOptional, type, 1);

        call.enqueue(callback);
    }

    public void postForm(String url, Map params, Class<?> type, ResultCallback resultCallback) {
        DataHandle baseDataHandle = new DataHandle();
        baseDataHandle.setUrl(url);
        // params is turned into a JSON object by the Gson in helper and sent with the JSON media
        // type in running, not as a form encoding; a null map is sent as the JSON literal null.
        baseDataHandle.setMethod("POST", RequestBody.create((MediaType) running, ((Gson) helper).toJson(params)));

        baseDataHandle.manager = null;

        Request request = baseDataHandle.buildRequest();
        AdOptional adOptional = AdOptional.of(resultCallback);

        ClientWrapper clientWrapper = (ClientWrapper) pending;

        Call call = clientWrapper.newCall(request);

        JsonCallback callback = new JsonCallback(this, adOptional, type, 0);
        call.enqueue(callback);


    }

    /**
     * Only the URL is set on the request; no method or body is given here, and the response goes
     * to JsonCallback with kind 2.
     */
    public void get(String url, Class<?> type, ResultCallback resultCallback) {
        AdOptional adOptional = AdOptional.of(resultCallback);

        DataHandle baseDataHandle = new DataHandle();
        baseDataHandle.setUrl(url);
        baseDataHandle.manager = null;
        Request request = baseDataHandle.buildRequest();

        ClientWrapper clientWrapper = (ClientWrapper) pending;
        Call call = clientWrapper.newCall(request);

        JsonCallback callback = new JsonCallback(this, adOptional, type, 2);
        call.enqueue(callback);

    }

    /**
     * Puts the three arguments into helper, pending and running in that order; chain links for
     * cancel and saveGame are built this way.
     */
    public HttpManager(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.helper = first;
        this.pending = second;
        this.running = third;
    }

    /**
     * Kind 12, the stream form. Both the pool and the parser list are checked, so a null argument
     * fails here, not later during decoding. The rewinder in helper buffers the stream using the
     * same pool.
     */
    public HttpManager(InputStream inputStream, ArrayList parsers, ArrayPool bufferPool) {
        this.kind = 12;

        Preconditions.checkNotNull(bufferPool, "Argument must not be null");
        pending = bufferPool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        running = parsers;

        this.helper = new InputStreamRewinder(inputStream, bufferPool);
    }

    /**
     * Dispatcher form. kind is 12 | 2, which is 14, so the image methods would take their default
     * branches. pending is the ready queue and running the running queue; helper stays null until
     * executorService creates the pool.
     */
    public HttpManager() {
        this.kind = 12 | 2;

        pending = new ArrayDeque();
        running = new ArrayDeque();

        new ArrayDeque();
    }

    /**
     * Kind 13, the file descriptor form, whose slot layout getImageType's default branch relies
     * on.
     */
    public HttpManager(ParcelFileDescriptor parcelFileDescriptor, ArrayList parsers, ArrayPool bufferPool) {
        this.kind = 13;
        Preconditions.checkNotNull(bufferPool, "Argument must not be null");
        helper = bufferPool;
        Preconditions.checkNotNull(parsers, "Argument must not be null");
        this.pending = parsers;
        this.running = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
    }

    /**
     * Kind 7, the Gson constructor used by construct: pending is the class to allocate and running
     * the Type named in errors.
     */
    public HttpManager(Class<?> cls, Type type) {
        this.kind = 7;

        pending = cls;
        running = type;

        // gson tries the three lookups in this order and keeps the first that resolves.
        helper = UnsafeAllocator.INSTANCE;
    }

    /**
     * Kind 11 stores the source in running, the load task in pending and the listener in helper.
     */
    public HttpManager(Object source, Object loadTask, Object listener) {
        this.kind = 11;
        running = source;
        pending = loadTask;

        helper = listener;
    }


    /**
     * Lets any throwable leave a method that does not declare it, because the cast to T is
     * unchecked. The return type exists only so callers can write throw rethrow(t); no value is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;

    }

}
