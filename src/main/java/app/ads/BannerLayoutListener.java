/*
 * Lays out an ad's FrameLayout container after clearing its children. In landscape the
 * LayoutHolder's layoutParams are applied when set. When they are not set, the container's current
 * FrameLayout params, or new wrap_content ones, are given with the empty holder optional to a
 * LayoutTask of kind 2, and whatever that optional then holds is applied. In portrait the
 * container gets wrap_content params whose top margin is taken from the holder's params when
 * present.
 */
package app.ads;

import render.VivoAdImpl;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.model.AdOptional;

import functional.ValueConsumer;

import app.holder.LayoutHolder;

import tasks.LayoutTask;

public final class BannerLayoutListener implements ValueConsumer {
  public final VivoAdImpl owner;
  public BannerLayoutListener(VivoAdImpl owner) {
    super();
    this.owner=owner;
  }

  @Override
  public void accept(Object o) {
    FrameLayout adContainer =(FrameLayout)o;
    VivoAdImpl owner=this.owner;
    adContainer.removeAllViews();
    Activity activity = owner.activity;
    int orientation = activity.getResources().getConfiguration().orientation;
    Object holder = owner.options;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
      //获取由app定义的横屏布局参数
      AdOptional prefer = AdOptional.ofNullable(((LayoutHolder) holder).layoutParams);
      if (prefer.value==null) {
        AdOptional layoutParams = AdOptional.ofNullable(adContainer.getLayoutParams());
        AdOptional commit;
        if (!layoutParams.isPresent()) {
          commit= AdOptional.empty();
        }else {
          ViewGroup.LayoutParams current = (ViewGroup.LayoutParams) layoutParams.value;
          // Params of any other LayoutParams subclass count as absent and are replaced below by
          // wrap_content FrameLayout params.
          commit=AdOptional.ofNullable(current instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) current : null);
        }
        if (commit.value == null) {
          commit.value = new FrameLayout.LayoutParams(-2, -2);
        }
        // The task gets the owner and the still-empty prefer optional together with the chosen
        // params.
        commit.ifPresent(new LayoutTask( 2,owner, prefer));
      }
      // prefer is read again after the task has run. If it is still empty, the container keeps the
      // params it already had.
      Object preferredParams=prefer.value;
      if(preferredParams!=null) adContainer.setLayoutParams((FrameLayout.LayoutParams) preferredParams);
      return;
    }
    FrameLayout.LayoutParams portraitParams = new FrameLayout.LayoutParams(-2, -2);
    float screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    LayoutHolder layoutHolder=(LayoutHolder)holder;
    // The top margin starts at 0 and is replaced by the app's topMargin when the LayoutHolder
    // carries layout params; the size is always wrap_content.
    portraitParams.topMargin=((int)(screenHeight * 0.0F));
    FrameLayout.LayoutParams params =layoutHolder.layoutParams;
    if(params!=null) {
      portraitParams.topMargin= params.topMargin;
    }
    adContainer.setLayoutParams(portraitParams);
  }
}
