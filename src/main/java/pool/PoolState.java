package pool;

/** The pool state of a Poolable: released while it sits in its pool. */
public final class PoolState {
  public volatile boolean released;
}
