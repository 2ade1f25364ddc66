package report;

/** Asks for the logged-in user's info. */
public interface UserInfoCallback {
}
