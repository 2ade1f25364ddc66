package adapi;

/** A banner's view, kept in its slot while shown. */
public interface BannerAdView {
}
