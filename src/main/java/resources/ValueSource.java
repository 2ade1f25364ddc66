package resources;

import kotlin.jvm.functions.Function0;

/** Makes the one object SharedValueHolder shares: a plain object its readers can hold in common. */
public final class ValueSource implements Function0<Object> {
  public static final ValueSource INSTANCE = new ValueSource();

  @Override
  public Object invoke() {
    return new Object();
  }
}
