package app.ads.callback;

/** An item the ad SDK loaded (every ads.AdCallback is one). */
public interface AdItem {
}
