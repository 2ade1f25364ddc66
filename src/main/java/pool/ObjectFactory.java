package pool;

import com.bumptech.glide.util.pool.FactoryPools;

/** Resets an object before it goes back to its pool. */
public interface ObjectFactory extends FactoryPools.Resetter<Object>, ServerChannel {
}
