/*
 * Hands out pooled objects, creating one through the factory whenever the synchronized pool is
 * empty, and on release marks Poolable objects as released, runs the resetter, then offers them
 * back to the pool. A Poolable's released flag is false while a caller holds it and true once it
 * has been released.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

/** 缓存 {@link Factory} 所创建对象的池：池为空时由工厂新建，释放时先交给 resetter 处理。 */
public final class FactoryPool implements Pools.Pool {
  public final Pools.SynchronizedPool pool;
  public final Factory factory;
  public final Resetter resetter;

  public FactoryPool(Pools.SynchronizedPool pool, Factory factory, Resetter resetter) {
    this.pool = pool;
    this.factory = factory;
    this.resetter = resetter;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Object acquire() {
    Object result = pool.acquire();
    // An empty pool returns null, so a fresh object is built; the log line is written only when
    // verbose logging is enabled for the FactoryPools tag.
    if (result == null) {
      result = factory.create();
      if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
        Log.v("FactoryPools", "Created new " + result.getClass());
      }
    }
    if (result instanceof Poolable) {
      ((Poolable) result).getPoolState().released = false;
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final boolean release(Object instance) {
    if (instance instanceof Poolable) {
      ((Poolable) instance).getPoolState().released = true;
    }
    // Reset runs before the object re-enters the pool, so the next acquirer gets a reset object;
    // pool.release returns false when the pool is full, and the object is then not kept.
    resetter.reset(instance);
    return pool.release(instance);
  }
}
