package app.pool;

/** A pooled holder: who holds it now and what it carries (both cleared on release). */
public final class PoolEntry {
  public Object owner;
  public Object payload;
}
