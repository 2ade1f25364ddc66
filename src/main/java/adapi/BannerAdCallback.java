package adapi;

/** Events of a banner shown in a frame. */
public interface BannerAdCallback extends AdEventListener {
}
