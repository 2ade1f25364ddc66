package pool;

/** 可池化对象，提供其 {@link PoolState} 池状态。 */
public interface Poolable {
  /**
   * FactoryPool clears the released flag on acquire and sets it on release.
   */
  PoolState getPoolState();
}
