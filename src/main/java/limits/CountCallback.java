package limits;

/**
 * Receives one threshold of the game-control config (adShowNum, chaNum, activeChaNum, downNum or
 * deferUp; a fallback when the request failed). AdCallbackWrapper kinds 7 to 11 hand it on.
 */
public interface CountCallback {
    void onValue(int count);
}
