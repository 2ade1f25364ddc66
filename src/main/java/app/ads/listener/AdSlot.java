package app.ads.listener;

import java.util.ArrayList;

import adapi.AdCallback;
import adapi.AdHandle;
import adapi.BannerAdView;
import adapi.ListenerHandle;

/** What one ad slot holds while its ad shows: the banner's callback and view, the ad handles. */
public final class AdSlot {
    public AdCallback adCallback;
    public BannerAdView bannerView;
    public AdHandle interstitialAd;
    public AdHandle nativeAd;
    public final ArrayList<ListenerHandle> listenerHandles = new ArrayList<>();
}
