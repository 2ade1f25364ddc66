/*
 * Handles the lifecycle callbacks of a banner shown inside a FrameLayout, reporting each event
 * with the user's UUID, unit id and source id. Show and click each pass through a one-time flag,
 * so duplicate callbacks report and track only once, while close and error are reported every
 * time. A click also runs the load task, and an error starts a new load and then runs the
 * container's callback. The first show cancels the pending load, makes the frame clickable and
 * stores this banner view in the slot.
 */
package app.ads.listener;

import com.bumptech.glide.GlideUtils;

import adapi.BannerAdCallback;
import adapi.BannerAdView;
import ads.AdLoadTask;
import locator.ReporterLocator;
import app.media.AppHelper;
import app.media.TaskWrapper;
import report.AdEvent;
import report.AdReporter;

import android.widget.FrameLayout;

public final class FrameAdListener implements BannerAdCallback {
   public final String unitId;
   public final String sourceId;
   public final AdLoadTask loadTask;
   public final FrameLayout frame;
   public final AdSlot slot;
   public final BannerAdView bannerView;
   public final AdContainer container;
   public boolean showReported;
   /**
    * Guards onClick so the click report, the click tracking and runTask all happen once for this
    * listener.
    */
   public boolean clickReported;

   public FrameAdListener(String unitId, String sourceId, AdLoadTask loadTask, FrameLayout frame, AdSlot slot, BannerAdView bannerView, AdContainer container) {
      this.unitId = unitId;
      this.sourceId = sourceId;
      this.loadTask = loadTask;
      this.frame = frame;
      this.slot = slot;
      this.bannerView = bannerView;
      this.container = container;
   }

   @Override
   public final void onClick() {
      if (!this.clickReported) {
         this.clickReported = true;
         AdReporter reporter = ReporterLocator.reporter();
         reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_CLICK, this.unitId, this.sourceId, true);
         GlideUtils.getLazyHolder().trackClick(this.unitId, this.sourceId);
         // Unlike the plain banner listener, a click here also runs the load task.
         this.loadTask.runTask();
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
      this.loadTask.loadAd();
      this.container.invoke();
   }

   @Override
   public final void onShow() {
      if (!this.showReported) {
         this.showReported = true;
         AdReporter reporter = ReporterLocator.reporter();
         reporter.report(AppHelper.getInstance().getUserUuid(), AdEvent.AD_SHOW, this.unitId, this.sourceId, true);
         this.loadTask.cancelAd();
         GlideUtils.getLazyHolder().trackShow(this.unitId, this.sourceId);
         // The frame becomes clickable only after the ad has shown, so taps before the first show
         // are not enabled by this listener.
         this.frame.setClickable(true);
         // The slot receives the view only on a successful first show, so an ad that only errors
         // never reaches the slot.
         this.slot.bannerView = this.bannerView;
      }

   }
}
