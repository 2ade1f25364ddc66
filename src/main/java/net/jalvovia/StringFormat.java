package net.jalvovia;

/**
 * String joins shared by the request code: both append a and then b to the given builder.
 */
public final class StringFormat {

    private StringFormat() {
    }

    public static String concat(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String appendUrl(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    public static String withPrefix(int n, String prefix) {
        return prefix + n;
    }
}
