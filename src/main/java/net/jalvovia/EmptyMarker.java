/*
 * Holds one shared instance of a class with no fields or methods.
 */
package net.jalvovia;

public final class EmptyMarker {
    public static final EmptyMarker instance = new EmptyMarker();
}
