package adcore;

/** The ad environment's shared companion object. */
public final class AdEnvironment {
    public static final Object companion = new AdEnvironment();

    private AdEnvironment() {
    }
}
