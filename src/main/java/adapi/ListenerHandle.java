package adapi;

/** A loaded ad that is kept in its slot's listener handles while it is shown. */
public interface ListenerHandle extends AdHandle {
}
