package app.ads.callback;

/** A loaded item an ad request can use as its ad: an express ad or a native custom ad. */
public interface AdEntry extends AdItem {
}
