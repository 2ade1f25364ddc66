/*
 * Packs several unrelated callbacks into one class, and the kind and target given at construction
 * decide what each call does. accept lays out a loaded banner express ad, tears down a self-render
 * frame and tells its listener the ad closed, or shows or hides a view by mis-touch policy.
 * onClick deletes a cached agreement file and ends the process, and onResult passes one count from
 * a server result on to VivoUserCenter or a CountCallback. onCommitContent hands committed input
 * content to the target view.
 */
package app.ads;

import ads.nativead.view.AdContainerView;
import app.ads.flow.AdType;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import callbacks.SelfRenderListener;

import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.core.component.AgreementAuthActivity;
import com.obvavo.core.net.RequestApiService;
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;

import app.ads.util.AdMapWrapper;

import dialog.DialogClickListener;

import express.ExpressAd;

import functional.ValueConsumer;

import java.io.File;

import judge.MisJudgeManager;

import limits.CountCallback;
import limits.ServerResultCallback;
import report.UserInfoCallback;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import android.content.ClipData;

import app.holder.LayoutHolder;
import app.holder.InterstitialScopeHolder;


import policy.MisTouchPolicy;


import render.VivoAdImpl;

/**
 * kind picks the branch and the type target must have: in accept, 0 is VivoBannerAd, 1, 4
 * and others a VivoAdImpl (4 the native variant, others the interstitial one); in onResult, 2 is
 * VivoUserCenter, others CountCallback. A mismatched pair fails with
 * ClassCastException.
 */
public final class AdCallbackWrapper implements ValueConsumer, DialogClickListener, InputConnectionCompat.OnCommitContentListener, ServerResultCallback, UserInfoCallback {
  // kind selects which callback this instance serves and what target holds
  public final int kind;
  public final Object target;
  public AdCallbackWrapper(int kind,Object target) {
    this.kind=kind;
    this.target=target;
  }

  @Override
  public void accept(Object value) {
    // none is the fallback when a container holder is empty, so the SelfRenderAdContainer casts
    // below then yield null instead of failing.
    Object none = null;
    switch (kind) {
      case 0:
        ExpressAd expressAd = (ExpressAd) value;
        VivoBannerAd bannerAd = (VivoBannerAd) target;
        Activity activity = bannerAd.activity;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
          layoutParams.width = (int) (width * 0.6f);
        } else {
          layoutParams.height = (int) (activity.getWindowManager().getDefaultDisplay().getHeight() * 0.165f);
        }
        layoutParams.gravity = 81;
        FrameLayout frameLayout = new FrameLayout(activity);
        // The ad is attached to the new frame only when it reports itself available, but it is
        // registered and rendered either way.
        if (expressAd.isAvailable()) {
          expressAd.attachTo(frameLayout);
        }
        // The misJudge flag comes from the ad's request params and defaults to false when absent.
        MisJudgeManager.instance.register(expressAd, bannerAd.adParams.get(Boolean.FALSE, "misJudge"), AdType.NATIVE_TEMPLATE_BANNER_AD);
        // bannerAd is passed as the callback receiver for this render.
        expressAd.render(activity, bannerAd);
        AdContainerView adContainer = (AdContainerView) bannerAd.adContainer;
        // The banner container and the frame holding the ad both fill their parents.
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        adContainer.addView(frameLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // An existing ly_banner layout is reused. Otherwise a new one is added at the bottom of
        // the activity's content root and given that id, so later calls find it instead of adding
        // another.
        FrameLayout bannerLayout = activity.findViewById(R.id.ly_banner);
        if (bannerLayout == null) {
          FrameLayout newBannerLayout = new FrameLayout(activity);
          ViewGroup contentRoot = activity.findViewById(android.R.id.content);
          if (contentRoot != null) {
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -2);
            contentParams.gravity = Gravity.BOTTOM;
            contentRoot.addView(newBannerLayout, contentParams);
            newBannerLayout.setId(R.id.ly_banner);
            bannerLayout = newBannerLayout;
          }
        }
        bannerLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // ready is cleared once the ad is placed, so isReady stays false until the next onLoaded
        // sets it again.
        bannerAd.ready = false;
        break;
      // The frame is emptied and hidden, the listener is told the ad closed, and only then is the
      // frame detached from its parent. The default branch detaches first and notifies afterwards.
      case 4:
        FrameLayout nativeFrame =(FrameLayout)value;
        VivoAdImpl nativeAd = (VivoAdImpl) target;
        LayoutHolder nativeOptions = (LayoutHolder) nativeAd.options;
        nativeFrame.findViewById(R.id.ll_kcjh_ad_content_placeholder_item);
        Object nativeContainerValue = nativeAd.container.value;
        SelfRenderAdContainer nativeAdContainer = (SelfRenderAdContainer) (nativeContainerValue != null ? nativeContainerValue : none);
        nativeFrame.removeAllViews();
        nativeFrame.setVisibility(View.GONE);
        Object nativeListener = nativeOptions.listenerHolder.value;
        if (nativeListener != null) {
          ((SelfRenderListener) nativeListener).onAdClosed(nativeAd.adData);
        }
        ViewParent viewParent = nativeFrame.getParent();
        if (viewParent instanceof ViewGroup) {
          ((ViewGroup) viewParent).removeView(nativeFrame);
        }
        break;
      case 1:
        View view = (View) value;
        // misTouch defaults to -1, meaning not configured. Any value of 0 or more switches to the
        // placement check; for example, params without misTouch give -1, which leads to
        // checkAdType.
        Integer defaultMisTouch = -1;
        VivoAdImpl davDislikeAdView = (VivoAdImpl) target;
        AdMapWrapper dislikeAdParams = davDislikeAdView.adParams;
        boolean dislike;
        if (dislikeAdParams.get(defaultMisTouch, "misTouch").intValue() > -1) {
          dislike = MisTouchPolicy.getInstance().checkPlacement(davDislikeAdView.getPlacementId(), dislikeAdParams);
        } else {
          dislike = MisTouchPolicy.getInstance().checkAdType(davDislikeAdView.getAdType());
        }
        // A true policy result hides the view with INVISIBLE, which keeps its layout space. A
        // false result shows it.
        if (!dislike) {
          view.setVisibility(View.VISIBLE); 
        } else {
          view.setVisibility(View.INVISIBLE);
        }
        break;
      // Any kind other than 0, 1 and 4 lands here and treats the target as an interstitial
      // VivoAdImpl whose options are an InterstitialScopeHolder.
      default: 
        FrameLayout interstitialFrame = (FrameLayout) value;
        VivoAdImpl interstitialAd = (VivoAdImpl) target;
        InterstitialScopeHolder interstitialOptions = (InterstitialScopeHolder) interstitialAd.options;
        interstitialFrame.findViewById(R.id.ll_kcjh_ad_content_placeholder_item);
        Object interstitialContainerValue = interstitialAd.container.value;
        SelfRenderAdContainer interstitialAdContainer =(SelfRenderAdContainer) (interstitialContainerValue != null ? interstitialContainerValue : none);
        interstitialFrame.removeAllViews();
        interstitialFrame.setVisibility(View.GONE);
        ViewParent interstitialParent = interstitialFrame.getParent();
        if (interstitialParent instanceof ViewGroup) {
          ((ViewGroup) interstitialParent).removeView(interstitialFrame);
        }
        Object interstitialListener = interstitialOptions.listenerHolder.value;
        if (interstitialListener != null) {
          ((SelfRenderListener) interstitialListener).onAdClosed(interstitialAd.adData);
        }
        break;
    }
  }

  /**
   * The dialog is always dismissed first. If the cached file exists and is deleted, or was never
   * there, the activity finishes and the app kills its own process. If deletion fails, only a
   * toast is shown and the process keeps running.
   */
  @Override
  public void onClick(AlertDialog dialog, View editText) {
    AgreementAuthActivity activity = (AgreementAuthActivity)target;
      dialog.dismiss();
      // The file sits in the activity's cache directory under the name held in agreementFileName.
      File file = new File(activity.getCacheDir(), activity.agreementFileName);
      if(file.exists()) {
        boolean delresult = file.delete();
        if(delresult){
          activity.finish();
          Process.killProcess(Process.myPid());
        }else {
          Toast.makeText(activity,"Please try again later !!", Toast.LENGTH_SHORT).show();
        }
      }else {
        activity.finish();
        Process.killProcess(Process.myPid());
      }

  }
  /**
   * Kinds 7 to 10 and the default each read one field of the result's data into a CountCallback. A
   * null result falls back to -1, except kind 8, which falls back to 2. For example, kind 7 with a
   * null result calls onValue(-1).
   */
  @Override
  public void onResult(Object value) {
    switch (kind) {
      case 2:
        // The result is passed on as is, null included, to VivoUserCenter's static handler with
        // the target as its instance.
        VivoUserCenter.onAddictedSwitchResult((VivoUserCenter) target, (RequestApiService.AddictedSwitchResult) value);
        break;
      case 7:
        RequestApiService.AddictedSwitchResult showNumResult = (RequestApiService.AddictedSwitchResult) value;
        CountCallback showNumCallback = (CountCallback) target;
        if (showNumResult != null)
          showNumCallback.onValue(showNumResult.getData().adShowNum);
        else showNumCallback.onValue(-1);
        break;
      case 8:
        RequestApiService.AddictedSwitchResult chaNumResult = (RequestApiService.AddictedSwitchResult) value;
        CountCallback chaNumCallback = (CountCallback) target;
        if (chaNumResult != null)
          chaNumCallback.onValue(chaNumResult.getData().chaNum);
        else chaNumCallback.onValue(2);
        break;
      case 9:
        RequestApiService.AddictedSwitchResult activeChaNumResult = (RequestApiService.AddictedSwitchResult) value;
        CountCallback activeChaNumCallback = (CountCallback) target;
        if (activeChaNumResult != null)
          activeChaNumCallback.onValue(activeChaNumResult.getData().activeChaNum);
        else activeChaNumCallback.onValue(-1);
        break;
      case 10:
        RequestApiService.AddictedSwitchResult downNumResult = (RequestApiService.AddictedSwitchResult) value;
        CountCallback downNumCallback = (CountCallback) target;
        if (downNumResult != null)
          downNumCallback.onValue(downNumResult.getData().downNum);
        else downNumCallback.onValue(-1);
        break;
      // Every kind other than 2 and 7 to 10 ends here and reports deferUp.
      default:
        RequestApiService.AddictedSwitchResult deferUpResult = (RequestApiService.AddictedSwitchResult) value;
        CountCallback deferUpCallback = (CountCallback) target;
        if (deferUpResult != null)
          deferUpCallback.onValue(deferUpResult.getData().deferUp);
        else deferUpCallback.onValue(-1);
        break;
    }
  }
  @Override
  public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
    // The target must be the View that is to receive the committed content.
    return commitContent((View) target, inputContentInfo, flags, opts);
  }

  /**
   * What androidx's InputConnectionCompat does with committed content: asks for read permission
   * when the flags say so, then hands the content to the view's receive-content listener.
   */
  private static boolean commitContent(View view, InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
    // Read permission is requested before the URI is handed on, so the receiver can open it. If
    // the request throws, false reports the content as not handled.
    if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
      try {
        inputContentInfo.requestPermission();
      } catch (Exception e) {
        return false;
      }
    }
    ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
    ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
        .setLinkUri(inputContentInfo.getLinkUri())
        .setExtras(opts)
        .build();
    // performReceiveContent returns whatever the view left unconsumed. Null means everything was
    // taken, which is reported as true.
    return ViewCompat.performReceiveContent(view, payload) == null;
  }
}
