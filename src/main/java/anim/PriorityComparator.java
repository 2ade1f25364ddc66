/*
 * Orders Prioritized items ascending by getPriority; priorities 2 and 5 give -3, so the first
 * sorts earlier.
 */
package anim;

import java.util.Comparator;

import app.order.Prioritized;

public final class PriorityComparator implements Comparator<Prioritized> {
   public int compare(Prioritized first, Prioritized second) {
      return first.getPriority() - second.getPriority();
   }
}
