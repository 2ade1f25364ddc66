package adapi;

/** A loaded ad of a mediation source; release frees it. */
public interface AdHandle {
    void release();
}
