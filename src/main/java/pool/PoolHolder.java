package pool;

import java.util.concurrent.atomic.AtomicReference;

/** Shared temporary byte buffer reference (Glide's ByteBufferUtil buffer). */
public final class PoolHolder {
  public static final AtomicReference bufferRef = new AtomicReference();

  private PoolHolder() {
  }
}
