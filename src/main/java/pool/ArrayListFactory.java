package pool;

import java.util.ArrayList;

/** 创建可变 {@link java.util.ArrayList} 实例的 {@link Factory}。 */
public final class ArrayListFactory implements Factory {

  @Override
  public final Object create() {
    // Each call returns a new, empty list; no instance is shared between calls.
    return new ArrayList<>();
  }
}
