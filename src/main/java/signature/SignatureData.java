package signature;

/**
 * The logged-in user's signature: the account's open id and auth token.
 */
public class SignatureData {

    public String authToken;

    public String openId;

    /** The number the caller passes (VivoUserCenter: 1) is not kept; nothing reads it. */
    public SignatureData(int version) {
    }
}
