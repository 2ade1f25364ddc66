/*
 * Launch modes; modes holds all three in declaration order.
 */
package statistics;

public enum LaunchMode
{

    NORMAL,
    DEBUG,
    DEBUG_ONLY;

    public static final LaunchMode modes[] = {
            NORMAL, DEBUG, DEBUG_ONLY
    };

}
