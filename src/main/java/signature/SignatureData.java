package signature;

/**
 * The logged-in user's signature: the account's open id and auth token.
 */
public class SignatureData {

    public final int version;

    public String authToken;

    public String openId;

    public SignatureData(int version) {
        this.version = version;
    }
}
