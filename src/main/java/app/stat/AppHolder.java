/*
 * Holds the GameApplication; StatAgent.init gives one to the statistics agent and another to its
 * DispatchHandler.
 */
package app.stat;

import com.unity3d.player.GameApplication;

public final class AppHolder {
   public final GameApplication application;

   public AppHolder(GameApplication application) {
      this.application = application;
   }
}
