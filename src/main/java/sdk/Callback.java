/*
 * Single-method callback that receives whether SDK initialization succeeded.
 */
package sdk;

public interface Callback {
  void onResult(boolean success);
}
