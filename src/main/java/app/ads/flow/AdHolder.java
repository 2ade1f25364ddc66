package app.ads.flow;

/**
 * Holds one ad object made by the ad service for a manager. The holder is handed to the service
 * when the ad is made and is itself an Ad: every call goes to the ad it holds, so listeners may be
 * given the holder.
 */
public abstract class AdHolder implements Ad {
    /** Set once the ad service has made the ad; null before. */
    public Ad ad;

    @Override
    public String getPlacementId() {
        return ad == null ? "" : ad.getPlacementId();
    }

    @Override
    public AdType getAdType() {
        return ad == null ? null : ad.getAdType();
    }

    @Override
    public boolean isReady() {
        return ad != null && ad.isReady();
    }

    @Override
    public boolean getMisTouch() {
        return ad != null && ad.getMisTouch();
    }

    @Override
    public void load() {
        if (ad != null) {
            ad.load();
        }
    }

    @Override
    public void show() {
        if (ad != null) {
            ad.show();
        }
    }

    @Override
    public boolean isShowing() {
        return ad != null && ad.isShowing();
    }

    @Override
    public void pause() {
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        if (ad != null) {
            ad.onResume();
        }
    }

    @Override
    public void release() {
        if (ad != null) {
            ad.release();
        }
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
    }
}
