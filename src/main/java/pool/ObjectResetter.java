package pool;

import com.bumptech.glide.util.pool.FactoryPools;

/** Resets an object before it goes back to its pool. */
public interface ObjectResetter extends FactoryPools.Resetter<Object>, Resetter {
}
