package app.receiver;

/** Marks a node of the image-request tree (it has no members of its own). */
public interface ReceiverCallback {
}
