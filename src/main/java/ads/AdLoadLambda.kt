/*
 * Loads an ad of a given id and type through AdManager2, picking one of eight loading paths by the
 * case index fixed at construction. Every path wraps the caller's AdTask in an AdListenerProxy
 * that carries that same index. Paths 0, 1, 6 and the default report an AD_LOAD event, call
 * prepareLoad, and pass the returned task and a load action to TaskCallbacks.onLoaded. Paths 2 to
 * 5 call loadIntoContainer or renderIntoContainer directly and report nothing here. Container
 * paths first resolve a layout through owner.findLayout.
 */
package ads

import android.app.Activity
import callback.ActionCallback
import com.bumptech.glide.TaskCallbacks
import app.media.AppHelper
import display.ContainerLoadAction
import loader.AdManager2
import loader.LoadAction
import task.LoadTask
import tracking.AdEvent
import tracking.AdReporter

/**
 * Implements Function4, so an instance can be passed wherever an (adId, adType, horizontal,
 * listener) callback is expected; owner, activity and caseIndex stay fixed across calls.
 */
class AdLoadLambda(val owner: AdConfig, val activity: Activity, private val caseIndex: Int) :
    Function4<String, String, Boolean, AdTask, Unit> {

    /**
     * Takes activity before owner and only reorders the arguments for the primary constructor.
     */
    constructor(activity: Activity, owner: AdConfig, caseIndex: Int) : this(owner, activity, caseIndex)

    override fun invoke(adId: String, adType: String, horizontal: Boolean, adListener: AdTask) {
        // The numeric arguments of findLayout are view ids of the ad containers
        when (caseIndex) {
            0 -> {
                val nativeExpress = owner.findLayout(activity, 2131230944)
                // If findLayout returns null, nothing is reported or loaded, and adListener is
                // never called.
                if (nativeExpress != null) {
                    val manager = AdManager2.getInstance()
                    val listener = AdListenerProxy(adListener, owner, adType, activity, 0)
                    AdReporter.getInstance().report(
                        AppHelper.getInstance().deviceId,
                        AdEvent.AD_LOAD, adId, adType, true
                    )
                    val task = manager.prepareLoad(adId)
                    val action = ContainerLoadAction(adId, adType, manager, activity, nativeExpress,
                        horizontal, listener, 2)
                    // The AD_LOAD report runs before prepareLoad, so the event is logged even when
                    // preparation throws.
                    TaskCallbacks.onLoaded(task, ActionCallback(7, action))
                }
            }

            // Needs no container, unlike case 0: LoadAction gets the activity and the horizontal
            // flag directly.
            1 -> {
                val manager = AdManager2.getInstance()
                val listener = AdListenerProxy(adListener, owner, adType, activity, 1)
                AdReporter.getInstance().report(
                    AppHelper.getInstance().deviceId, AdEvent.AD_LOAD,
                    adId, adType, true
                )
                val task = manager.prepareLoad(adId)
                val action = LoadAction(manager, adId, adType, activity, horizontal, listener)
                TaskCallbacks.onLoaded(task, LoadTask(9, action))
            }

            // Cases 2 and 3 use the same container and call and differ only in the index given to
            // AdListenerProxy.
            2 -> {
                val nativeExpress = owner.findLayout(activity, 2131230945)
                if (nativeExpress != null) {
                    AdManager2.getInstance().loadIntoContainer(activity, nativeExpress, adId, adType,
                        horizontal, AdListenerProxy(adListener, owner, adType, activity, 2))
                }
            }

            3 -> {
                val nativeExpress = owner.findLayout(activity, 2131230945)
                if (nativeExpress != null) {
                    AdManager2.getInstance().loadIntoContainer(activity, nativeExpress, adId, adType,
                        horizontal, AdListenerProxy(adListener, owner, adType, activity, 3))
                }
            }

            // Cases 4 and 5 mirror 2 and 3 but use renderIntoContainer instead of
            // loadIntoContainer.
            4 -> {
                val nativeExpress = owner.findLayout(activity, 2131230945)
                if (nativeExpress != null) {
                    AdManager2.getInstance().renderIntoContainer(activity, nativeExpress, adId, adType,
                        horizontal, AdListenerProxy(adListener, owner, adType, activity, 4))
                }
            }

            5 -> {
                val nativeExpress = owner.findLayout(activity, 2131230945)
                if (nativeExpress != null) {
                    AdManager2.getInstance().renderIntoContainer(activity, nativeExpress, adId, adType,
                        horizontal, AdListenerProxy(adListener, owner, adType, activity, 5))
                }
            }

            // Same flow as case 1, but LoadAction takes adId and adType before the manager, and
            // the task is wrapped with a different code.
            6 -> {
                val manager = AdManager2.getInstance()
                val listener = AdListenerProxy(adListener, owner, adType, activity, 6)
                AdReporter.getInstance().report(
                    AppHelper.getInstance().deviceId, AdEvent.AD_LOAD,
                    adId, adType, true
                )
                val task = manager.prepareLoad(adId)
                val action = LoadAction(adId, adType, manager, activity, horizontal, listener)
                TaskCallbacks.onLoaded(task, LoadTask(10, action))
            }

            else -> {
                // Any caseIndex outside 0..6, negatives included, ends up here, and the proxy gets
                // index 7.
                val nativeExpress = owner.findLayout(activity, 2131230946)
                if (nativeExpress != null) {
                    val manager = AdManager2.getInstance()
                    val listener = AdListenerProxy(adListener, owner, adType, activity, 7)
                    AdReporter.getInstance().report(
                        AppHelper.getInstance().deviceId, AdEvent.AD_LOAD,
                        adId, adType, true
                    )
                    val task = manager.prepareLoad(adId)
                    val action = ContainerLoadAction(adId, adType, manager, activity,
                        nativeExpress, horizontal, listener, 3)
                    // Wraps a ContainerLoadAction in LoadTask, where case 0 wraps the same kind of
                    // action in ActionCallback.
                    TaskCallbacks.onLoaded(task, LoadTask(8, action))
                }
            }
        }
    }
}
