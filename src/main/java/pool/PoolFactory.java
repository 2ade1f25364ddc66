/*
 * Builds FactoryPools of a given capacity over a synchronized pool, with all of them sharing one
 * resetter.
 */
package pool;

import androidx.core.util.Pools;

import app.media.AppHelper;

public abstract class PoolFactory {

  /**
   * Every pool made by createPool uses this same instance as its resetter.
   */
  public static final AppHelper sharedResetter = new AppHelper(11);

  public static FactoryPool createPool(int poolSize, Factory factory) {
    Pools.SynchronizedPool pool = new Pools.SynchronizedPool(poolSize);
    return new FactoryPool(pool, factory, sharedResetter);
  }
}
