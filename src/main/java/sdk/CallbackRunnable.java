/*
 * Delivers an initialization result to one BridgeInitCallback, either taken from SdkBridge's
 * waiting list under its lock or reported as success directly.
 */
package sdk;

/** 通知 {@link BridgeInitCallback} 初始化结果的 Runnable：mode=0 时若回调仍在等待列表中则将其移除并通知 SDK 是否已初始化，其他 mode 直接通知成功。 */
public final class CallbackRunnable implements Runnable {
  public final int mode;
  public final BridgeInitCallback callback;

  public CallbackRunnable(BridgeInitCallback callback, int mode) {
    this.mode = mode;
    this.callback = callback;
  }

  @Override
  public final void run() {
    switch (mode) {
      case 0:
        synchronized (SdkBridge.lock) {
          // Removing under the lock lets only one runnable notify a given callback; success is
          // reported only when initState is 2.
          if (SdkBridge.listeners.remove(callback)) {
            callback.onResult(SdkBridge.initState == 2);
          }
        }
        return;
      default:
        callback.onResult(true);
    }
  }
}
