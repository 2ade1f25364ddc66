/*
 * Seven outcome constants; SUCCESS comes second, so its ordinal is 1.
 */
package ads;

public enum AdResult {
    FAILED,
    SUCCESS,
    AD_ID_EMPTY,
    MAX_SHOW,
    MAX_CLICK,
    BLOCK,
    INVALID_TIME
}
