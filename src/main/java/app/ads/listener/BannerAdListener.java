/*
 * Handles the lifecycle callbacks of one banner ad, sending each event to the shared reporter with
 * the user's UUID, unit id and source id. Show and click are reported at most once per listener
 * through two flags, while close and error are reported every time. An error starts a fresh load
 * through the load task and then runs the container's callback. The first show cancels the pending
 * load task, records the show with the stats tracker and stores this listener's callback in the
 * slot.
 */
package app.ads.listener;

import com.bumptech.glide.GlideUtils;

import adapi.AdCallback;
import adapi.AdEventListener;
import ads.AdLoadTask;
import locator.ReporterLocator;
import app.media.AppHelper;
import app.media.TaskWrapper;
import report.AdEvent;
import report.AdReporter;

public final class BannerAdListener implements AdEventListener {
   public final String unitId;
   public final String sourceId;
   public final AdLoadTask loadTask;
   public final AdSlot slot;
   public final AdCallback callback;
   public final AdContainer container;
   /**
    * Set by the first onShow so that repeated show callbacks from the SDK do not report, cancel or
    * store the callback again.
    */
   public boolean showReported;
   public boolean clickReported;

   public BannerAdListener(String unitId, String sourceId, AdLoadTask loadTask, AdSlot slot, AdCallback callback, AdContainer container) {
      this.unitId = unitId;
      this.sourceId = sourceId;
      this.loadTask = loadTask;
      this.slot = slot;
      this.callback = callback;
      this.container = container;
   }

   @Override
   public final void onClick() {
      if (!this.clickReported) {
         this.clickReported = true;
         AdReporter reporter = ReporterLocator.reporter();
         reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLICK, this.unitId, this.sourceId, true);
         GlideUtils.getLazyHolder().trackClick(this.unitId, this.sourceId);
      }

   }

   @Override
   public final void onClosed() {
      AdReporter reporter = ReporterLocator.reporter();
      reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLOSE, this.unitId, this.sourceId, true);
   }

   @Override
   public final void onError(TaskWrapper error) {
      AdReporter reporter = ReporterLocator.reporter();
      reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_ERROR, this.unitId, this.sourceId, true);
      // A new load starts before the container's callback runs, so that callback sees a retry
      // already under way.
      this.loadTask.loadAd();
      this.container.invoke();
   }

   @Override
   public final void onShow() {
      if (!this.showReported) {
         this.showReported = true;
         AdReporter reporter = ReporterLocator.reporter();
         reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_SHOW, this.unitId, this.sourceId, true);
         // Once the ad is visible, any pending load for this unit is cancelled.
         this.loadTask.cancelAd();
         GlideUtils.getLazyHolder().trackShow(this.unitId, this.sourceId);
         // Only a shown ad hands its callback to the slot, so a banner that fails before showing
         // leaves the slot's adCallback unchanged.
         this.slot.adCallback = this.callback;
      }

   }
}
