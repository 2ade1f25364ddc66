/*
 * Collects top-level helpers that Java callers reach through the DeviceUtilsKt class name. They
 * cover five jobs: running a load callback on the main thread once SdkBridge is ready, rebuilding
 * an HttpUrl's path and query, adding suppressed exceptions across API levels, hashing text to
 * uppercase MD5 hex, and filling a native-ad layout. The ad binder reads each field from the ad's
 * TaskWrapper target by numeric code and registers every view it shows back through trackView.
 * Device detection picks a RomInfo type from system properties and Build fields, and caches the
 * first result in romInfoCache. Every property probe goes through readSystemProperty, which tries
 * getprop, then build.prop, then reflection.
 */
@file:JvmName("DeviceUtilsKt")

package com.bumptech.glide

import rom.RomInfo
import com.bumptech.glide.request.RequestOptions
import ads.LoadCallback
import ads.NativeCustomAd
import app.ads.listener.NativeAdClickListener
import app.bridge.DispatchHandler
import app.device.singletonListOf
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pdragon.common.UserAppEnv
import dates.DateFormats
import reflect.SuppressedMethodHolder
import platform.SdkVersionHolder
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.util.Date
import java.util.Locale
import java.util.Properties
import ranges.IntSpan
import com.bumptech.glide.load.engine.DiskCacheStrategy
import sdk.BridgeInitCallback
import sdk.CallbackRunnable
import sdk.MainThreadHolder
import sdk.SdkBridge
import text.UrlParser
import okhttp3.HttpUrl

/**
 * Wraps the handler and callback in one BridgeInitCallback, then either runs it on the main thread
 * now or queues it behind a delayed message.
 */
fun dispatchOnMainThread(dispatchHandler: DispatchHandler, callback: LoadCallback) {
    val initCallback = BridgeInitCallback(dispatchHandler, callback)
    // The initState check and the listener registration happen together under SdkBridge.lock, so
    // other code holding the same lock sees either both or neither.
    synchronized(SdkBridge.lock) {
        // When initState equals 2 the callback runs at once with mode 1, and nothing is added to
        // the listeners.
        if (SdkBridge.initState == 2) {
            val runnable = CallbackRunnable(initCallback, 1)
            // On the main thread the runnable runs inline; from any other thread it is posted to
            // the main handler.
            if (Thread.currentThread() == MainThreadHolder.mainThread) {
                runnable.run()
            } else {
                MainThreadHolder.mainHandler.post(runnable)
            }
            return
        } else {
            // Otherwise the callback is kept in SdkBridge.listeners and also gets a mode 0
            // runnable scheduled as a delayed message.
            SdkBridge.listeners.add(initCallback)
            val runnable = CallbackRunnable(initCallback, 0)
            val handler = MainThreadHolder.mainHandler
            // Message.obtain(handler, runnable) makes the runnable the message's callback, so the
            // handler runs it instead of handleMessage.
            val msg = Message.obtain(handler, runnable)
            // Each delayed message gets a fresh what value from the shared counter.
            msg.what = MainThreadHolder.counter.incrementAndGet()
            // Unless the message is removed first, the mode 0 runnable fires 5000 ms after
            // registration.
            handler.sendMessageDelayed(msg, 5000L)
            return
        }
    }
}

/**
 * Returns the request's path with its percent-encoded query, and drops scheme, host and fragment;
 * for a URL with path /a/b and query x=1 the result is /a/b?x=1.
 */
fun buildRequestPath(request: HttpUrl): String {
    val url = request.url
    // Adding 3 skips the "://" after the scheme: for https the search starts at 5 + 3 = 8, just
    // past the slashes.
    val start = request.scheme.length + 3
    // The first slash after the host marks where the path begins.
    val slashIndex = url.indexOf('/', start)
    // UrlParser.findDelimiter, given "?#", bounds the path slice.
    val pathEnd = UrlParser.findDelimiter(slashIndex, url.length, url, "?#")
    val path = StringBuilder(url.substring(slashIndex, pathEnd))
    // The query comes from encodedQuery rather than the URL text, and '?' is added only when it is
    // non-null.
    val qs = request.queryString()
    if (qs != null) {
        path.append('?')
        path.append(qs)
    }
    return path.toString()
}

/**
 * Records exception as suppressed by e, taking a reflective route on old API levels.
 */
fun addSuppressedSafely(e: Throwable, exception: Throwable) {
    // Throwable.addSuppressed throws IllegalArgumentException for self-suppression, so the same
    // instance returns early.
    if (e === exception) {
        return
    }
    val sdk = SdkVersionHolder.sdkVersion
    // Throwable.addSuppressed is not available on Android below API 19, so the reflected method is
    // used there; a null method records nothing, and a null sdkVersion takes the direct call.
    if (sdk != null && sdk < 19) {
        val method = SuppressedMethodHolder.addSuppressedMethod
        if (method != null) {
            method.invoke(e, exception)
        }
    } else {
        e.addSuppressed(exception)
    }
}

/**
 * Hashes the UTF-8 bytes of input with MD5, and any failure inside the digest step is rethrown
 * wrapped in RuntimeException.
 */
@Throws(UnsupportedEncodingException::class)
fun md5Hex(input: String): String {
    val bytes = input.toByteArray(Charsets.UTF_8)
    try {
        val md = MessageDigest.getInstance("MD5")
        md.reset()
        md.update(bytes)
        val digest = md.digest()
        val sb = StringBuffer()
        for (b in digest) {
            // Masking with 255 turns the signed byte into 0..255: byte -1 gives "ff", and byte 10
            // gives "a", which the next branch pads to "0a", so the output is always 32 hex
            // digits.
            val hex = Integer.toHexString(b.toInt() and 255)
            if (hex.length == 1) {
                sb.append("0").append(hex)
            } else {
                sb.append(hex)
            }
        }
        // Locale.ROOT keeps the uppercasing free of locale-specific case rules.
        return sb.toString().uppercase(Locale.ROOT)
    } catch (e: Exception) {
        throw RuntimeException(e)
    }
}

/**
 * Inflates the native ad layout. Each field read from the ad target is shown only when present,
 * and each shown view is registered through trackView, with views supplied by the ad taking the
 * place of the layout's fallbacks.
 */
fun bindNativeAdView(activity: Activity, nativeCustomAd: NativeCustomAd) {
    val adView = LayoutInflater.from(activity).inflate(R.layout.admob_native, null)
    // The root view is registered before any child is filled in.
    nativeCustomAd.taskWrapper.trackView(167168907, adView)
    val clickableViews = ArrayList<View>()
    // The clickable list is handed over empty; the views added after this go into the same
    // ArrayList instance.
    nativeCustomAd.taskWrapper.trackView(-2030463623, clickableViews)
    val contentView = adView.findViewById<View>(R.id.ll_content)
    // The !! throws if the inflated layout has no ll_content view.
    clickableViews.add(contentView!!)

    // Headline
    val headline = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(1194951703)) as String?
    if (!headline.isNullOrEmpty()) {
        // The headline view is shown and made clickable only for a non-empty headline.
        val headlineView = adView.findViewById<TextView>(R.id.title)
        headlineView.visibility = View.VISIBLE
        nativeCustomAd.taskWrapper.trackView(291273483, headlineView)
        headlineView.text = headline
        clickableViews.add(headlineView)
    }

    // Advertiser
    val advertiser = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(176613618)) as String?
    if (!advertiser.isNullOrEmpty()) {
        val advertiserView = adView.findViewById<TextView>(R.id.Advertiser)
        advertiserView.visibility = View.VISIBLE
        nativeCustomAd.taskWrapper.trackView(-289803992, advertiserView)
        advertiserView.text = advertiser
        clickableViews.add(advertiserView)
    }

    // Icon
    val iconUrl = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(243367989)) as String?
    if (iconUrl != null) {
        // The icon is loaded whenever its URL is non-null, including an empty string.
        val iconView = adView.findViewById<ImageView>(R.id.dynamic_icon)
        iconView.visibility = View.VISIBLE
        nativeCustomAd.taskWrapper.trackView(-2045052144, iconView)
        Glide.with(activity).`as`(Drawable::class.java).load(iconUrl).into(iconView)
        clickableViews.add(iconView)
    }

    // Media
    val mediaContainer = adView.findViewById<FrameLayout>(R.id.ll_media_view)
    // A media view supplied by the ad wins; LayoutParams(-1, -2) means full width and wrap-content
    // height.
    if (nativeCustomAd.mediaView() != null) {
        mediaContainer.addView(nativeCustomAd.mediaView(), FrameLayout.LayoutParams(-1, -2))
        nativeCustomAd.taskWrapper.trackView(272507543, nativeCustomAd.mediaView()!!)
    } else {
        val apiType = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-390595350)) as Int
        // Only API types 1 and 5 try the image list; any other type registers the media container
        // empty.
        if (apiType != 1 && apiType != 5) {
            nativeCustomAd.taskWrapper.trackView(272507543, mediaContainer)
        } else {
            // Try images
            val mediaImages = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1740876237)) as List<*>?
            if (mediaImages != null && mediaImages.isNotEmpty()) {
                // One image fills the container's width, while two or more go side by side in a
                // horizontal row.
                if (mediaImages.size == 1) {
                    val image = mediaImages[0]
                    val imageView = ImageView(activity)
                    imageView.setBackgroundResource(android.R.color.transparent)
                    Glide.with(activity).load(image).into(imageView)
                    mediaContainer.addView(imageView, FrameLayout.LayoutParams(-1, -2))
                } else {
                    val linearLayout = LinearLayout(activity)
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    // The 5 dp margin in pixels: at density 3.0 it is 15 px on each side, so
                    // adjacent images sit 30 px apart.
                    val margin = (activity.resources.displayMetrics.density * 5).toInt()
                    for (imgObj in mediaImages) {
                        val imageView = ImageView(activity)
                        imageView.setBackgroundResource(android.R.color.transparent)
                        Glide.with(activity).load(imgObj).into(imageView)
                        val params = LinearLayout.LayoutParams(-2, -2)
                        params.setMargins(margin, 0, margin, 0)
                        imageView.layoutParams = params
                        linearLayout.addView(imageView)
                    }
                    mediaContainer.addView(linearLayout, FrameLayout.LayoutParams(-1, -2))
                }
            }
            // The container is registered whether or not any image was added to it.
            nativeCustomAd.taskWrapper.trackView(272507543, mediaContainer)
        }
    }

    // Icon View
    val iconContainer = adView.findViewById<FrameLayout>(R.id.ll_view)
    val fallbackIcon = adView.findViewById<ImageView>(R.id.admob_icon)
    // An icon view supplied by the ad replaces the fallback ImageView; otherwise the fallback is
    // filled from a URL or a bitmap.
    if (nativeCustomAd.iconView() == null) {
        val iconUrlOrBitmap = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1052896829)) as String?
        val bitmap = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1255189413)) as Bitmap?
        if (iconUrlOrBitmap != null || bitmap != null) {
            fallbackIcon.visibility = View.VISIBLE
            // When both a URL and a bitmap are present, the URL is used.
            if (iconUrlOrBitmap != null) {
                Glide.with(activity).`as`(Drawable::class.java).load(iconUrlOrBitmap).into(fallbackIcon)
            } else if (bitmap != null) {
                // The in-memory bitmap is loaded without being written to Glide's disk cache.
                Glide.with(activity).`as`(Drawable::class.java).load(bitmap)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(fallbackIcon)
            }
            // The fallback is registered only when one of the two sources existed; otherwise it
            // keeps its layout visibility.
            nativeCustomAd.taskWrapper.trackView(720411458, fallbackIcon)
        }
    } else {
        // The fallback is removed before the supplied view is added, so the container holds only
        // one icon.
        iconContainer.removeView(fallbackIcon)
        iconContainer.addView(nativeCustomAd.iconView())
        nativeCustomAd.taskWrapper.trackView(720411458, nativeCustomAd.iconView()!!)
    }

    // Title View
    val titleContainer = adView.findViewById<FrameLayout>(R.id.ll_title)
    val fallbackTitle = adView.findViewById<TextView>(R.id.tv_title)
    // Without a supplied title view, the fallback shows the title text, or is removed from its
    // container when the text is null or empty.
    if (nativeCustomAd.titleView() == null) {
        val titleText = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1904669763)) as String?
        if (!titleText.isNullOrEmpty()) {
            fallbackTitle.text = titleText
            fallbackTitle.visibility = View.VISIBLE
            nativeCustomAd.taskWrapper.trackView(-1344724314, fallbackTitle)
        } else {
            titleContainer.removeView(fallbackTitle)
        }
    } else {
        titleContainer.removeView(fallbackTitle)
        // A supplied title view is added wrap-content wide and full height.
        titleContainer.addView(nativeCustomAd.titleView(), FrameLayout.LayoutParams(-2, -1))
        nativeCustomAd.taskWrapper.trackView(-1344724314, nativeCustomAd.titleView()!!)
    }

    // AdMarker View
    val adMarkerContainer = adView.findViewById<FrameLayout>(R.id.native_marker)
    val fallbackAdMarker = adView.findViewById<View>(R.id.tv_ad)
    // Without a supplied ad-choices view, a boolean from the target decides whether the fallback
    // marker is shown and registered.
    if (nativeCustomAd.adChoicesView() == null) {
        val includeInView = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(1948496977)) as Boolean
        if (includeInView) {
            fallbackAdMarker.visibility = View.VISIBLE
            nativeCustomAd.taskWrapper.trackView(1944544939, fallbackAdMarker)
        }
    } else {
        adMarkerContainer.removeView(fallbackAdMarker)
        adMarkerContainer.addView(nativeCustomAd.adChoicesView())
        nativeCustomAd.taskWrapper.trackView(1944544939, nativeCustomAd.adChoicesView()!!)
    }

    // Bottom Bar
    if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1622763427)) as Boolean) {
        // The bottom bar and its three optional buttons appear only when the target's flag is
        // true.
        adView.findViewById<View>(R.id.ll_bottom).visibility = View.VISIBLE

        if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-1940281735)) as Boolean) {
            val feedbackBtn = adView.findViewById<View>(R.id.ll_feedback)
            feedbackBtn.visibility = View.VISIBLE
            // Each button is registered as the one-element list from singletonListOf, not as a
            // bare view.
            val feedbackList = feedbackBtn.singletonListOf()
            nativeCustomAd.taskWrapper.trackView(-1440021139, feedbackList)
            // A click listener is attached only when the matching string is non-null; the third
            // argument 0, 1 or 2 tells the listener which button it serves.
            if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-687811232)) as String? != null) {
                feedbackBtn.setOnClickListener(NativeAdClickListener(activity, nativeCustomAd, 0))
            }
        }

        if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-687709110)) as Boolean) {
            val appDetailBtn = adView.findViewById<View>(R.id.ll_app_detail)
            appDetailBtn.visibility = View.VISIBLE
            val detailList = appDetailBtn.singletonListOf()
            nativeCustomAd.taskWrapper.trackView(1030070546, detailList)
            if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(1078472839)) as String? != null) {
                appDetailBtn.setOnClickListener(NativeAdClickListener(activity, nativeCustomAd, 1))
            }
        }

        if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-2090887730)) as Boolean) {
            val backBtn = adView.findViewById<View>(R.id.ll_back)
            backBtn.visibility = View.VISIBLE
            val backList = backBtn.singletonListOf()
            nativeCustomAd.taskWrapper.trackView(-838701886, backList)
            if (nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-2128671947)) as String? != null) {
                backBtn.setOnClickListener(NativeAdClickListener(activity, nativeCustomAd, 2))
            }
        }

        // Body text
        val body = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(2105433675)) as String?
        if (!body.isNullOrEmpty()) {
            // The body text goes into R.id.title, the view the headline also uses, so when both
            // are present the body replaces the headline text.
            val tvTitle = adView.findViewById<TextView>(R.id.title)
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = body
        }

        // CTA Text
        val cta = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-2098028264)) as String?
        if (!cta.isNullOrEmpty()) {
            // The call-to-action text labels the app-detail button, and it is set only when
            // non-empty.
            val tvAppDetail = adView.findViewById<TextView>(R.id.tv_app_detail)
            tvAppDetail.visibility = View.VISIBLE
            tvAppDetail.text = cta
        }

        val advertiser2 = nativeCustomAd.taskWrapper.target.apply(arrayOf<Any?>(-771607115)) as String?
        if (!advertiser2.isNullOrEmpty()) {
            // The second advertiser string labels the back button when non-empty.
            val tvBack = adView.findViewById<TextView>(R.id.tv_back)
            tvBack.visibility = View.VISIBLE
            tvBack.text = advertiser2
        }
    }
}

/**
 * Builds IntSpan(2, 36, 1) and throws IllegalArgumentException, with the span in the message, when
 * 10 is greater than the span's last value.
 */
fun checkRadix() {
    if (10 > IntSpan(2, 36, 1).last) {
        throw IllegalArgumentException("radix 10 was not in valid range " + IntSpan(2, 36, 1))
    }
}

@JvmField
var romInfoCache: RomInfo? = null

/**
 * Builds a RomInfo whose type comes from the first matching branch below, with osVersion and
 * fullVersion filled per branch, and caches it.
 */
fun detectRomInfo(): RomInfo {
    // A cached result returns at once, skipping every property read and process launch below.
    romInfoCache?.let { return it }

    // The empty-string defaults let the version-joining loops below append to "" from the start.
    val romInfo = RomInfo().apply {
        manufacturer = ""
        brand = ""
        type = 1
        fullVersion = ""
        osVersion = ""
    }

    // Each Build read is guarded separately, so one failure leaves that field as "" without
    // stopping detection.
    try { romInfo.manufacturer = Build.MANUFACTURER } catch (ignored: Throwable) {}
    try { romInfo.brand = Build.BRAND } catch (ignored: Throwable) {}
    try { val ignored = Build.MODEL } catch (ignored: Throwable) {}

    when {
        // Branches are tried top to bottom and the first match wins, so a device meeting several
        // conditions gets the earliest type.
        hasSystemProperty("ro.build.version.emui") -> {
            romInfo.type = 2
            // Each property branch runs the lookup twice, once in hasSystemProperty and once here.
            romInfo.osVersion = readSystemProperty("ro.build.version.emui")
        }
        hasSystemProperty("ro.miui.ui.version.name") -> {
            romInfo.type = 3
            val version = readSystemProperty("ro.build.version.incremental")
            romInfo.osVersion = version
            if (version != null) {
                // The incremental version keeps the digits of every dot-separated part but the
                // last: "V12.5.1.0.RKBCNXM" gives 12.5.1.0.
                for (part in version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.dropLast(1)) {
                    val alpha = Regex("[^0-9]").replace(part, "")
                    if (!alpha.isEmpty()) {
                        if (romInfo.fullVersion!!.isNotEmpty()) {
                            romInfo.fullVersion = "${romInfo.fullVersion}."
                        }
                        romInfo.fullVersion = "${romInfo.fullVersion}$alpha"
                    }
                }
            }
        }
        // This branch needs both the brand and the property; the brand alone falls through to
        // later checks.
        romInfo.brandMatches("ONEPLUS") && hasSystemProperty("ro.rom.version") -> {
            romInfo.type = 6
            romInfo.osVersion = readSystemProperty("ro.rom.version")
        }
        hasSystemProperty("ro.build.version.opporom") || hasSystemProperty("ro.build.version.oplusrom") -> {
            romInfo.type = 4
            // The first property is preferred, and the second is read only when the first is
            // empty.
            var version = readSystemProperty("ro.build.version.opporom")
            if (TextUtils.isEmpty(version)) {
                version = readSystemProperty("ro.build.version.oplusrom")
            }
            romInfo.osVersion = version
        }
        hasSystemProperty("ro.vivo.os.version") || hasSystemProperty("ro.vivo.os.build.display.id") -> {
            romInfo.type = 7
            // Two different properties fill osVersion and fullVersion.
            romInfo.osVersion = readSystemProperty("ro.vivo.os.build.display.id")
            romInfo.fullVersion = readSystemProperty("ro.vivo.os.version")
        }
        hasSystemProperty("ro.flyme.published") || hasSystemProperty("ro.product.flyme.model") -> {
            romInfo.type = 9
            romInfo.osVersion = Build.DISPLAY
        }
        hasSystemProperty("ro.build.MiFavor_version") -> {
            romInfo.type = 10
            romInfo.osVersion = readSystemProperty("ro.build.MiFavor_version")
        }
        romInfo.brandMatches("NUBIA") -> {
            // This brand shares type 10 with the branch above but reads a different property.
            romInfo.type = 10
            romInfo.osVersion = readSystemProperty("ro.build.rom.id")
        }
        hasSystemProperty("ro.smartisan.version") -> {
            romInfo.type = 13
            romInfo.osVersion = readSystemProperty("ro.smartisan.version")
        }
        hasSystemProperty("ro.letv.release.version") -> {
            romInfo.type = 14
            romInfo.osVersion = readSystemProperty("ro.letv.release.version")
        }
        romInfo.brandMatches("360", "qiku") && hasSystemProperty("ro.build.uiversion") -> {
            romInfo.type = 15
            romInfo.osVersion = readSystemProperty("ro.build.uiversion")
        }
        romInfo.brandMatches("coolpad", "yulong") -> {
            romInfo.type = 16
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("PRIZE") -> {
            romInfo.type = 17
            romInfo.osVersion = Build.DISPLAY
        }
        hasSystemProperty("ro.build.freeme.label") -> {
            romInfo.type = 18
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("gionee", "amigo") -> {
            romInfo.type = 19
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("lenovo", "zuk") -> {
            romInfo.type = 11
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("ASUS") -> {
            romInfo.type = 20
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("lg", "lge") -> {
            romInfo.type = 21
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("samsung") -> {
            romInfo.type = 22
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("htc") -> {
            romInfo.type = 23
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("sony") -> {
            romInfo.type = 24
            romInfo.osVersion = Build.DISPLAY
        }
        romInfo.brandMatches("realme") -> {
            romInfo.type = 5
            romInfo.osVersion = Build.DISPLAY
            romInfo.fullVersion = romInfo.osVersion
            // The display string is split on "_": with three or more parts, fullVersion keeps the
            // last two ("RMX2001_11_C.12" gives "11_C.12"); with two, it keeps the last; with one,
            // it stays the whole string.
            val parts = romInfo.osVersion!!.split("_").dropLastWhile { it.isEmpty() }
            if (parts.size >= 3) {
                romInfo.fullVersion = "${parts[parts.size - 2]}_${parts[parts.size - 1]}"
            } else if (parts.size == 2) {
                romInfo.fullVersion = parts[parts.size - 1]
            }
        }
        hasSystemProperty("ro.tranos.type") || romInfo.brandMatches("tecno") -> {
            romInfo.type = 25
            val productName = readSystemProperty("ro.product.name")
            TextUtils.isEmpty(productName)
            val version = readSystemProperty("ro.tranos.version")
            romInfo.osVersion = version
            // Build.DISPLAY fills in when the version property is empty.
            if (TextUtils.isEmpty(romInfo.osVersion)) {
                romInfo.osVersion = Build.DISPLAY
            }
        }
        romInfo.brandMatches("google") -> {
            romInfo.type = 26
            romInfo.osVersion = Build.DISPLAY
            // Setting fullVersion here means the digit derivation after the branches does not run.
            romInfo.fullVersion = Build.VERSION.RELEASE
        }
        else -> {
            romInfo.type = 1
            romInfo.osVersion = Build.DISPLAY
            romInfo.fullVersion = Build.VERSION.RELEASE
        }
    }

    // When only osVersion is known, fullVersion becomes the digits of each dot-separated part
    // joined by dots: "UI_10.1.0" gives 10.1.0.
    if (!TextUtils.isEmpty(romInfo.osVersion) && TextUtils.isEmpty(romInfo.fullVersion)) {
        for (part in romInfo.osVersion!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }) {
            val numeric = Regex("[^0-9]").replace(part, "")
            if (!TextUtils.isEmpty(numeric)) {
                if (romInfo.fullVersion!!.isNotEmpty()) {
                    romInfo.fullVersion = "${romInfo.fullVersion}."
                }
                romInfo.fullVersion = "${romInfo.fullVersion}$numeric"
            }
        }
    }

    // The result is cached only at this point, after every field is set.
    romInfoCache = romInfo
    return romInfo
}

/**
 * Returns a property's value from getprop output, else from build.prop, else, below API 28, from
 * SystemProperties through reflection.
 */
fun readSystemProperty(propName: String): String? {
    var result: String? = null
    var reader: BufferedReader? = null
    try {
        // Each call starts a getprop process and reads its standard output.
        val process = Runtime.getRuntime().exec("getprop $propName")
        val inputStream = process.inputStream
        if (inputStream != null) {
            reader = BufferedReader(InputStreamReader(inputStream))
        }
    } catch (ignored: Throwable) {}

    if (reader != null) {
        try {
            val sb = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                // A newline goes before every line and substring(1) drops the first one, so lines
                // "a" and "b" give "a\nb"; with no output, substring(1) throws, the Throwable
                // branch closes the reader, and result stays null.
                sb.append('\n')
                sb.append(line)
            }
            result = sb.substring(1)
            try {
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (ignored: Throwable) {
            try {
                reader.close()
            } catch (ignoredClose: Exception) {}
        }
    }

    // Only a non-empty getprop result returns here; null or "" moves on to the fallbacks.
    if (!TextUtils.isEmpty(result)) {
        return result
    }

    // Fall back to build.prop, then to SystemProperties below API 28
    var fileValue: String? = null
    try {
        val props = Properties()
        // build.prop is read from the system root directory, the use block closes the stream, and
        // a missing key yields "".
        FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { props.load(it) }
        fileValue = props.getProperty(propName, "")
    } catch (ignored: Exception) {}

    // On API 28 and above this returns even when fileValue is "" or null, so the reflective lookup
    // runs only on older devices.
    if (!TextUtils.isEmpty(fileValue) || Build.VERSION.SDK_INT >= 28) {
        return fileValue
    }

    var reflectedValue: String? = null
    try {
        // SystemProperties.get is static, so the cls receiver passed to invoke is ignored;
        // failures leave the result null.
        val cls = Class.forName("android.os.SystemProperties")
        reflectedValue = cls.getMethod("get", String::class.java, String::class.java).invoke(cls, propName, "") as String?
    } catch (ignored: Exception) {}

    return reflectedValue
}

/**
 * Counts a property as present only when readSystemProperty returns a non-empty value, so every
 * check may start a process and read build.prop.
 */
fun hasSystemProperty(propName: String): Boolean {
    return !TextUtils.isEmpty(readSystemProperty(propName))
}

/**
 * Passes s to UserAppEnv's jniCall with "5" and turns the result into text, returning null on any
 * exception.
 */
fun callNativeString(s: String): String? {
    return try {
        val result = UserAppEnv.getInstance().jniCall("5", s)
        // Null stays null, a String passes through, a Date is formatted with
        // DateFormats.dateTimeFormat, and anything else uses toString.
        when (result) {
            null -> null
            is String -> result
            is Date -> DateFormats.dateTimeFormat.format(result)
            else -> result.toString()
        }
    } catch (e: Exception) {
        // The stack trace is printed, and callers get null just as for a null result.
        e.printStackTrace()
        null
    }
}

/**
 * The remote ad behind a NativeCustomAd's TaskWrapper is a Function that takes an
 * Object[] {code, args...}: this asks it for the value under a code.
 */
@Suppress("UNCHECKED_CAST")
private fun Any?.apply(args: Array<Any?>): Any? = (this as java.util.function.Function<Any?, Any?>).apply(args)

/** Registers a view (or a list of clickable views) with the remote ad under a code. */
private fun app.media.TaskWrapper.trackView(code: Int, view: Any) = invoke(code, view)

/** The whole URL text of an okhttp HttpUrl, as buildRequestPath slices it. */
private val HttpUrl.url: String
    get() = toString()

/** The query of the URL, still percent-encoded; null when the URL has no '?'. */
private fun HttpUrl.queryString(): String? = encodedQuery
