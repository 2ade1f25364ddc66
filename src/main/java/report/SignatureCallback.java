package report;

/** Asks for the user's login signature; see SignatureResultCallback. */
public interface SignatureCallback {
}
