package app.receiver;

/** Marks the fragment that carries image requests for its activity. */
public interface ReceiverFragment {
}
