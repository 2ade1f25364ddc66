// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.AdWatchers, which cannot be had from a
// public repository. Its init watcher for each ad network (2 = GDT) says whether the app id is
// normal; the stand-in knows of no abnormal app id, so GDTAdProxy passes listeners through.
package com.adsdk.internal.watch;

import java.util.HashMap;
import java.util.Map;

public final class AdWatchers {
  private static final AdWatchers INSTANCE = new AdWatchers();
  private final Map<Integer, InitWatcher> watchers = new HashMap<>();

  public static AdWatchers getInstance() {
    return INSTANCE;
  }

  public synchronized InitWatcher getInitWatcher(int network) {
    InitWatcher watcher = watchers.get(network);
    if (watcher == null) {
      watcher = new InitWatcher();
      watchers.put(network, watcher);
    }
    return watcher;
  }

  /** The init state of one ad network. */
  public static final class InitWatcher {
    public volatile boolean appIdNormal = true;

    public boolean isAppIdNormal() {
      return appIdNormal;
    }
  }
}
