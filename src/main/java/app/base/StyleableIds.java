/*
 * Three constant arrays of resource ids, grouped under theme, icon and size names; any code that
 * reads them by position depends on the order kept here.
 */
package app.base;

public abstract class StyleableIds {

    public static final int[] themeAttrs = {2130903130, 2130903161};

    public static final int[] iconAttrs = {2130903085, 2130903341};

    public static final int[] sizeAttrs = {
            2130903103,
            2130903104,
            2130903154,
            2130903290,
            2130903291,
            2130903347,
            2130903348,
            2130903431};

}
