package adapi;

/** A loaded native ad. */
public interface NativeAdCallback extends AdHandle {
}
