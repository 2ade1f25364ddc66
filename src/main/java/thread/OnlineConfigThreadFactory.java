/*
 * Thread factory whose threads carry numbered names in one thread group. A static counter gives
 * each new factory its own pool number, and a per-factory counter numbers its threads. For
 * example, the second factory's first thread is named "OnlineConfigNewThreadPool-2-thread-1".
 */
package thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class OnlineConfigThreadFactory implements ThreadFactory {

  public static final AtomicInteger poolNumber = new AtomicInteger(1);
  public final ThreadGroup group;
  public final AtomicInteger threadCount = new AtomicInteger(1);
  public final String namePrefix;

  public OnlineConfigThreadFactory() {
    SecurityManager securityManager = System.getSecurityManager();
    // The installed security manager supplies the group if there is one; otherwise the creating
    // thread's group is used.
    group = securityManager != null ? securityManager.getThreadGroup()
        : Thread.currentThread().getThreadGroup();
    namePrefix = "OnlineConfigNewThreadPool-" + poolNumber.getAndIncrement()
        + "-thread-";
  }

  @Override
  public Thread newThread(Runnable r) {
    // A stack size of 0 asks for the default stack size.
    Thread t = new Thread(group, r, namePrefix + threadCount.getAndIncrement(), 0);
    // New threads inherit daemon status and priority from their creator, so both are reset:
    // non-daemon and normal priority.
    if (t.isDaemon()) {
      t.setDaemon(false);
    }
    if (t.getPriority() != Thread.NORM_PRIORITY) {
      t.setPriority(Thread.NORM_PRIORITY);
    }
    return t;
  }

}
