package report;

import signature.SignatureData;

/** Receives the user's login signature, or null when nobody is logged in. */
public interface SignatureResultCallback extends SignatureCallback {
    void onResult(SignatureData data);
}
