package pool;

import com.bumptech.glide.util.pool.FactoryPools;

/** Resets an object before FactoryPool keeps it (Glide's FactoryPools.Resetter). */
public interface Resetter extends FactoryPools.Resetter<Object> {
}
