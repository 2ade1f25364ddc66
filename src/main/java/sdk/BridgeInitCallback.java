package sdk;

import app.bridge.DispatchHandler;
import app.media.TaskWrapper;

import ads.LoadCallback;

import java.util.Map;
import java.util.function.Function;

/** SDK 桥接初始化结果回调：失败时以错误码 6 通知 listener，成功时通过 SdkBridge 发起调用，并由 BridgeFunction 接收结果。 */
public final class BridgeInitCallback implements Callback {
  public final LoadCallback listener;
  public final DispatchHandler holder;

  public BridgeInitCallback(DispatchHandler holder, LoadCallback listener) {
    this.listener = listener;
    this.holder = holder;
  }

  @Override
  public final void onResult(boolean success) {
    if (!success) {
      // On failure the listener gets error 6 and no bridge call is made.
      this.listener.onError(new TaskWrapper(6));
    } else {
      Function handler = new BridgeFunction(0, this);
      // invoke throws unless initState is 2. Results come back through a kind-0 BridgeFunction,
      // and holder.target must be the request's parameter map.
      SdkBridge.invoke(462338603, (Map) this.holder.target, handler);
    }
  }
}
