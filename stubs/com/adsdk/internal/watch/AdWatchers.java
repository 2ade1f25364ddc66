// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.AdWatchers, which cannot be had from a
// public repository. Its init watcher for each ad network (2 = GDT) says whether the app id is
// normal; the stand-in knows of no abnormal app id, so GDTAdProxy passes listeners through.
package com.adsdk.internal.watch;

public final class AdWatchers {
  private static final AdWatchers INSTANCE = new AdWatchers();
  private static final InitWatcher WATCHER = new InitWatcher();

  public static AdWatchers getInstance() {
    return INSTANCE;
  }

  /** The same watcher for every network. */
  public InitWatcher getInitWatcher(int network) {
    return WATCHER;
  }

  /** The init state of one ad network. */
  public static final class InitWatcher {
    public boolean isAppIdNormal() {
      return true;
    }
  }
}
