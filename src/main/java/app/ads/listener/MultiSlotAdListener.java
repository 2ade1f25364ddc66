/*
 * Serves as one listener for three kinds of ad handle, choosing the behaviour in each callback by
 * the mode given at construction. Every event is reported with the user's UUID, unit id and source
 * id. Show and click pass through one-time flags. The first show cancels the pending load, stores
 * the handle in the slot and calls canShow on the registry. Mode 0 keeps the handle as the slot's
 * interstitial, mode 1 adds it to and removes it from the slot's list of listener handles, and any
 * other mode keeps it as the slot's native ad. Errors report, start a new load and release a
 * handle.
 */
package app.ads.listener;

import com.bumptech.glide.GlideUtils;

import adapi.AdHandle;
import adapi.AdShowCallback;
import adapi.InterstitialAdHandle;
import adapi.LifecycleListener;
import adapi.ListenerHandle;
import adapi.NativeAdCallback;
import adapi.RewardCallback;
import ads.AdLoadTask;
import ads.AdRegistry;
import kotlin.Lazy;
import locator.ReporterLocator;
import app.media.AppHelper;
import app.media.TaskWrapper;
import report.AdEvent;
import report.AdReporter;
import stats.AdStatsTracker;

public final class MultiSlotAdListener implements AdShowCallback, RewardCallback, LifecycleListener {
   public final String unitId;
   public final String sourceId;
   public final AdLoadTask loadTask;
   public final AdSlot slot;
   public final AdHandle handle;
   /**
    * Shared by onShowOnce and onShow, so whichever callback fires first is the only one that
    * reports a show.
    */
   public boolean shown;
   public boolean clicked;
   // 0: interstitial, 1: listener handle, other: native ad
   public final int mode;

   public MultiSlotAdListener(String unitId, String sourceId, AdLoadTask loadTask, AdSlot slot, AdHandle handle, int mode) {
      this.mode = mode;
      this.unitId = unitId;
      this.sourceId = sourceId;
      this.loadTask = loadTask;
      this.slot = slot;
      this.handle = handle;
   }

   @Override
   public void onShowOnce() {
      AdHandle handle = this.handle;
      AdSlot slot = this.slot;
      String sourceId = this.sourceId;
      String unitId = this.unitId;
      AdLoadTask loadTask = this.loadTask;
      // Mode 1 has no case here and falls into the default branch, which casts the handle to
      // NativeAdCallback; listener handles are added in onShow instead.
      switch (this.mode) {
         case 0:
            if (!this.shown) {
               this.shown = true;
               AdReporter reporter = ReporterLocator.reporter();
               reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_SHOW, this.unitId, this.sourceId, true);
               GlideUtils.getLazyHolder().trackShow(unitId, sourceId);
               loadTask.cancelAd();
               // The slot's interstitial is replaced only on the first show, after the pending
               // load has been cancelled.
               slot.interstitialAd = (InterstitialAdHandle) handle;
               ((AdRegistry) ((Lazy) AdRegistry.instanceHolder).getValue()).canShow(sourceId);
            }
            return;
         default:
            if (!this.shown) {
               this.shown = true;
               AdReporter reporter = ReporterLocator.reporter();
               reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_SHOW, this.unitId, this.sourceId, true);
               loadTask.cancelAd();
               GlideUtils.getLazyHolder().trackShow(unitId, sourceId);
               slot.nativeAd = (NativeAdCallback) handle;
               ((AdRegistry) ((Lazy) AdRegistry.instanceHolder).getValue()).canShow(sourceId);
            }
            return;
      }
   }

   @Override
   public final void onClick() {
      AdLoadTask loadTask = this.loadTask;
      String sourceId = this.sourceId;
      String unitId = this.unitId;
      // All three branches report once and run the load task. They differ only in order and in
      // mode 1's extra step.
      switch (this.mode) {
         case 0:
            if (!this.clicked) {
               this.clicked = true;
               AdReporter reporter = ReporterLocator.reporter();
               reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLICK, this.unitId, this.sourceId, true);
               loadTask.runTask();
               GlideUtils.getLazyHolder().trackClick(unitId, sourceId);
            }
            return;
         case 1:
            if (!this.clicked) {
               this.clicked = true;
               AdReporter reporter = ReporterLocator.reporter();
               reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLICK, this.unitId, this.sourceId, true);
               loadTask.runTask();
               GlideUtils.getLazyHolder().trackClick(unitId, sourceId);
               // A clicked listener handle leaves the slot's list, so the slot no longer holds it
               // after the first click.
               this.slot.listenerHandles.remove((ListenerHandle) this.handle);
            }
            return;
         default:
            if (!this.clicked) {
               this.clicked = true;
               AdReporter reporter = ReporterLocator.reporter();
               reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLICK, this.unitId, this.sourceId, true);
               GlideUtils.getLazyHolder().trackClick(unitId, sourceId);
               loadTask.runTask();
            }
            return;
      }
   }

   @Override
   public final void onClosed() {
      switch (this.mode) {
         case 0: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLOSE, this.unitId, this.sourceId, true);
            return;
         }
         case 1: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLOSE, this.unitId, this.sourceId, true);
            // Closing also removes a listener handle from the slot's list. Removing a handle that
            // the click already removed is harmless for a Java collection.
            this.slot.listenerHandles.remove((ListenerHandle) this.handle);
            return;
         }
         default: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLOSE, this.unitId, this.sourceId, true);
            return;
         }
      }
   }

   /**
    * Every branch reports the error and starts a new load before releasing a handle, so the retry
    * is requested even if release fails.
    */
   @Override
   public final void onError(TaskWrapper error) {
      AdSlot slot = this.slot;
      AdLoadTask loadTask = this.loadTask;
      switch (this.mode) {
         case 0: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_ERROR, this.unitId, this.sourceId, true);
            loadTask.loadAd();
            // This releases whatever interstitial the slot holds now, which can differ from this
            // listener's handle if another listener's show replaced it.
            AdHandle interstitial = slot.interstitialAd;
            if (interstitial != null) {
               interstitial.release();
            }
            // The field is cleared even when it was already null, so after an error the slot never
            // keeps a released interstitial.
            slot.interstitialAd = null;
            return;
         }
         case 1: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_ERROR, this.unitId, this.sourceId, true);
            loadTask.loadAd();
            ((ListenerHandle) this.handle).release();
            return;
         }
         default: {
            AdReporter reporter = ReporterLocator.reporter();
            reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_ERROR, this.unitId, this.sourceId, true);
            loadTask.loadAd();
            AdHandle nativeAd = slot.nativeAd;
            if (nativeAd != null) {
               nativeAd.release();
            }
            slot.nativeAd = null;
            return;
         }
      }
   }

   @Override
   public void onDestroy() {
   }

   @Override
   public void onReward() {
   }

   @Override
   public void onShow() {
      // Only mode 1 needs this callback, since it adds the handle to the slot's list. Other modes
      // store their handle in onShowOnce.
      if (this.shown) {
         return;
      }
      this.shown = true;
      AdReporter reporter = ReporterLocator.reporter();
      reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_SHOW, this.unitId, this.sourceId, true);
      this.loadTask.cancelAd();
      AdStatsTracker tracker = GlideUtils.getLazyHolder();
      String unitId = this.unitId;
      String sourceId = this.sourceId;
      tracker.trackShow(unitId, sourceId);
      this.slot.listenerHandles.add((ListenerHandle) this.handle);
      ((AdRegistry) ((Lazy) AdRegistry.instanceHolder).getValue()).canShow(sourceId);
   }
}
