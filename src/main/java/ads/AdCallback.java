package ads;

import app.media.TaskWrapper;

/**
 * An ad the ad SDK loaded (BridgeFunction builds one per loaded item by its type code). {@link #data}
 * wraps the SDK's remote ad, which answers {@code Object[]{code, args...}} calls.
 */
public class AdCallback implements app.ads.callback.AdItem {
  public TaskWrapper data;
}
