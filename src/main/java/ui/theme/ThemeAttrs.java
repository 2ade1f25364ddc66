/*
 * Keeps one constant array of seven integer attribute ids in a fixed order, in an abstract class
 * with no other members.
 */
package ui.theme;

public abstract class ThemeAttrs {

    public static final int[] attrIds = new int[]{16843173, 2130903097,
                                                  2130903119, 2130903292,
                                                  2130903294, 2130903349,
                                                  2130903351
                                         };

}
