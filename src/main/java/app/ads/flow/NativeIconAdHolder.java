package app.ads.flow;

/**
 * Holder of one native icon ad (the holder createNativeIconAdApi is given).
 */
public class NativeIconAdHolder extends AdHolder {
}
