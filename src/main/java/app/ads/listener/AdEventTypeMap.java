/*
 * Builds a table indexed by AdEventType ordinal that turns the listed ordinals into the small case
 * numbers 1 to 6, so a switch over that enum can branch on a dense int; every other ordinal stays
 * at 0.
 */
package app.ads.listener;

import adcore.AdEventType;

// Maps AdEventType ordinals to the case labels of switches over that enum.
public abstract class AdEventTypeMap {
   public static final int[] $SwitchMap$adcore$AdEventType;

   static {
      // The array is sized by the enum's value count, so each ordinal has a slot, and unlisted
      // slots keep Java's default 0, which matches no case number.
      int[] ordinals = new int[AdEventType.values().length];
      try {
         ordinals[8] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[17] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[19] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[23] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[22] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[21] = 6;
      } catch (NoSuchFieldError e) {}
      // The table is published only after all six entries are filled, so readers of the static
      // field never see a partly built array.
      $SwitchMap$adcore$AdEventType = ordinals;
   }
}
