/*
 * Holds shared initialization state, a lock and the waiting callbacks, and forwards calls to the
 * dispatcher once the state is 2.
 */
package sdk;

import java.util.concurrent.CopyOnWriteArrayList;

import sdkcore.SdkDispatcher;

/** SDK 的核心桥接：初始化完成后通过 dispatcher 分发调用，并维护等待初始化结果的回调列表。 */
public abstract class SdkBridge {
  public static final Object lock = new Object();
  public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
  public static volatile int initState;
  public static volatile SdkDispatcher dispatcher;

  public static Object invoke(int code, Object ... args) {
    if (initState != 2) {
      throw new RuntimeException("sdk is not inited");
    } else {
      // The varargs become one element, so invoke(5, a, b) sends {5, {a, b}}.
      Object[] message = new Object[]{code, args};
      return dispatcher.apply(message);
    }
  }
}
