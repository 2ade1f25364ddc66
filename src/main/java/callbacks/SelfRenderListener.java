package callbacks;

/**
 * Hears that a self-render ad was closed; adData is the native ad that was shown.
 */
public interface SelfRenderListener {
  void onAdClosed(Object adData);
}
