package ads.nativead

import action.ContainerAction
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.flow.NativeAdHolder
import app.ads.flow.NativeIconAdHolder as NativeAd
import app.ads.flow.ListenerSlotHolder
import app.loader.LifecycleLoaderCallback
import ad.sdk.AdExtraApi
import ad.sdk.ShakeAdApi
import ad.sdk.VideoAdApi
import com.bumptech.glide.CoreUtils
import com.obvavo.ads.manager.AdManager as AdConfigManager
import com.obvavo.ads.manager.AdManager
import app.ads.util.AdMapWrapper
import app.ads.model.AdOptional
import errors.AdError
import app.ads.impl.SelfRenderAdImpl
import app.holder.LayoutHolder as LayerHolder
import app.holder.InterstitialScopeHolder
import app.holder.NativeScopeHolder
import app.loader.LoaderCallback
import com.game.core.R

/**
 * type records which constructor ran (0, 1 or 2) and decides which holder class attach, show and
 * release cast to.
 */
class NativeAdView : SelfRenderAdBase, AdExtraApi, ShakeAdApi, VideoAdApi, LifecycleLoaderCallback {
 @JvmField
 val type: Int

 @JvmField
 var containerHolder: AdOptional? = null

 /** The container holder under the name VivoAdLoader sets it by (the hidden mask of type 2). */
 var overlayHolder: AdOptional?
  get() = containerHolder
  set(value) {
   containerHolder = value
  }

 /** The scope holder this ad was built with (the base keeps it as adConfig). */
 private val holder: Any? get() = adConfig

 /** The ad object (holder) handed to the listener with every event (the base's listener). */
 private val nativeAd: Ad get() = listener

 constructor(activityContext: Activity, mapWrapper: AdMapWrapper, mNativeAd: NativeAd) :
         super(activityContext, mapWrapper, NativeScopeHolder(), mNativeAd) {
  type = 0
  val holderOptional = AdOptional.empty()
  containerHolder = holderOptional

  // The hidden FrameLayout is stored only when a parent container is found; otherwise
  // containerHolder stays empty and show() reports SHOW_FAILED.
  val container = CoreUtils.ensureOverlayLayout(activityContext, 1)
  if (container != null) {
   val newContainer: View = FrameLayout(activityContext)
   container.addView(newContainer, FrameLayout.LayoutParams(-1, -2))
   newContainer.visibility = View.GONE
   holderOptional.value = newContainer
  }

  inflateContainer(R.layout.obvavo_native_icon_ad)
 }

 constructor(
  activityContext: Activity,
  mapWrapper: AdMapWrapper,
  mNativeAd: NativeAdHolder
 ) : super(activityContext, mapWrapper, LayerHolder(), mNativeAd) {
  type = 1
  val holderOptional = AdOptional.empty()
  containerHolder = holderOptional

  CoreUtils.ensureOverlayLayout(activityContext, 1)
  // reads the shared instance; the value itself is not used
  AdConfigManager.current
  val isEnabled = AdManager.getInstance().isEnabled()

  val adType = getAdType()
  adType.typeName

  // Extended native and native video types use container variant 3, but only while AdManager is
  // enabled; every other case uses variant 2.
  val container = if (isEnabled && (adType == AdType.NATIVE_AD_EX || adType == AdType.NATIVE_VIDEO_AD_EX)) {
   CoreUtils.ensureOverlayLayout(activityContext, 3)
  } else {
   CoreUtils.ensureOverlayLayout(activityContext, 2)
  }
  if (container != null) {
   val newContainer: View = FrameLayout(activityContext)
   container.addView(newContainer, FrameLayout.LayoutParams(-1, -2))
   newContainer.visibility = View.GONE
   holderOptional.value = newContainer
  }

  inflateContainer(R.layout.obvavo_native_ad)
 }

 constructor(
  activity: Activity,
  mapWrapper: AdMapWrapper,
  adHolder: ListenerSlotHolder,
  mNativeAd: Ad
 ) : super(activity, mapWrapper, adHolder, mNativeAd) {
  type = 2
  containerHolder = AdOptional.empty()
 }

 override fun getVideoInfo(): InterstitialScopeHolder? {
  return holder as InterstitialScopeHolder?
 }

 override fun getShakeInfo(): LayerHolder? {
  return holder as LayerHolder?
 }

 override fun getExtra(): NativeScopeHolder? {
  return holder as NativeScopeHolder?
 }

 /**
  * Forwards the event to the listener kept in the holder. Type 2 expects a LoaderCallback, the
  * others a LifecycleLoaderCallback. A null listener drops the event.
  */
 override fun attach(ad: Ad, event: AdError) {
  when (this.type) {
   0 -> {
    val listener = (holder as NativeScopeHolder).coroutineContext.value
    (listener as LifecycleLoaderCallback?)?.attach(nativeAd, event)
   }

   1 -> {
    val listener = (holder as LayerHolder).coroutineContext.value
    (listener as LifecycleLoaderCallback?)?.attach(nativeAd, event)
   }

   else -> {
    val listener = (holder as InterstitialScopeHolder).coroutineContext.value
    (listener as LoaderCallback?)?.attach(nativeAd, event)
   }
  }
 }

 override fun show() {
  when (this.type) {
   0 -> {
    val action = ContainerAction(5, this)
    val containerOptional = containerHolder!!
    // The action runs only if a container exists. The null check below turns a missing container
    // into SHOW_FAILED.
    containerOptional.ifPresent(action)
    // no container could be created for this ad
    if (containerOptional.value == null) {
     val listener = (holder as NativeScopeHolder).coroutineContext.value
     (listener as LifecycleLoaderCallback?)?.attach(nativeAd, AdError.SHOW_FAILED)
    }
   }

   else -> {
    val action = ContainerAction(4, this)
    val containerOptional = containerHolder!!
    containerOptional.ifPresent(action)
    if (containerOptional.value == null) {
     val listener = (holder as LayerHolder).coroutineContext.value
     (listener as LifecycleLoaderCallback?)?.attach(nativeAd, AdError.SHOW_FAILED)
    }
   }
  }
 }

 override fun release() {
  when (this.type) {
   0 -> {
    isReady
    val listener = (holder as NativeScopeHolder).coroutineContext.value
    (listener as LifecycleLoaderCallback?)?.attach(nativeAd, AdError.CLOSED)
   }

   1 -> {
    isReady
    val listener = (holder as LayerHolder).coroutineContext.value
    (listener as LifecycleLoaderCallback?)?.attach(nativeAd, AdError.CLOSED)
   }

   else -> {
    val containerOptional = containerHolder!!
    // A missing container counts as not visible.
    val visible = if (!containerOptional.isPresent()) AdOptional.empty() else AdOptional.of(
     (containerOptional.value as FrameLayout).visibility == View.VISIBLE
    )
    // CLOSED is sent only when the container is absent or not visible.
    if (!((visible.value ?: false) as Boolean)) {
     val preloadedViewHolder = (adApi.api as SelfRenderAdImpl).nativeAdRef
     val result: AdOptional
     if (!preloadedViewHolder.isPresent()) {
      result = AdOptional.empty()
     } else {
      preloadedViewHolder.value
      isReady
      result = AdOptional.empty()
     }
     if (result.value != null) {
      throw ClassCastException()
     }
     if (result.value == null) {
      val listener = (holder as InterstitialScopeHolder).coroutineContext.value
      (listener as LoaderCallback?)?.attach(nativeAd, AdError.CLOSED)
     }
    }
   }
  }
 }

 /** The slot of this ad's holder the app's listener is kept in (by type, as [slotListener] reads it). */
 val listenerSlot: AdOptional
  get() = when (this.type) {
   0 -> (holder as NativeScopeHolder).coroutineContext
   1 -> (holder as LayerHolder).coroutineContext
   else -> (holder as InterstitialScopeHolder).coroutineContext
  }

 /**
  * The app's listener kept in this ad's holder (type 0 NativeScopeHolder, type 1 LayerHolder, type 2
  * InterstitialScopeHolder), or null when none is set.
  */
 val slotListener: Any?
  get() = when (this.type) {
   0 -> (holder as NativeScopeHolder).coroutineContext.value
   1 -> (holder as LayerHolder).coroutineContext.value
   else -> (holder as InterstitialScopeHolder).coroutineContext.value
  }

 /** The self-render ad loaded: forwarded to the app's listener. */
 override fun detach(ad: Ad) {
  (slotListener as LoaderCallback?)?.detach(nativeAd)
 }

 /** The self-render ad was clicked: forwarded to the app's listener. */
 override fun release(ad: Ad) {
  (slotListener as LoaderCallback?)?.release(nativeAd)
 }

 /** The ad service showed the self-render ad: forwarded to the app's listener. */
 override fun onResume(ad: Ad) {
  (slotListener as? LifecycleLoaderCallback)?.onResume(nativeAd)
 }

 /**
  * The ad service closed the self-render ad: its container is emptied and hidden again, then the
  * app's listener hears of the close.
  */
 override fun onPause(ad: Ad) {
  (containerHolder?.value as FrameLayout?)?.let {
   it.removeAllViews()
   it.visibility = View.GONE
  }
  (slotListener as? LifecycleLoaderCallback)?.onPause(nativeAd)
 }

 /**
  * False when no container exists. Otherwise true only while the FrameLayout is VISIBLE.
  */
 override fun isShowing(): Boolean {
  val containerOptional = containerHolder!!
  val visible = if (!containerOptional.isPresent()) AdOptional.empty() else AdOptional.of(
   (containerOptional.value as FrameLayout).visibility == View.VISIBLE
  )
  return (visible.value ?: false) as Boolean
 }

 override fun pause() {
  when (this.type) {
   0 -> adApi.api.pause()
   1 -> adApi.api.pause()
   else -> adApi.api.pause()
  }
 }
}
