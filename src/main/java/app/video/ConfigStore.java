package app.video;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/** A named MMKV key-value store of the app (for example "obvavoConf"), one per name. */
public final class ConfigStore {
  private static final Map<String, ConfigStore> stores = new HashMap<>();

  public final Holder kv = new Holder();

  private ConfigStore(String name) {
    kv.instance = MMKV.mmkvWithID(name);
  }

  public static synchronized ConfigStore get(String name) {
    ConfigStore store = stores.get(name);
    if (store == null) {
      store = new ConfigStore(name);
      stores.put(name, store);
    }
    return store;
  }

  /** Holds the store's MMKV (null until it is opened). */
  public static final class Holder {
    public volatile Object instance;
  }
}
