package app.ads.flow;

/**
 * Marks the objects that keep an ad's listener slot (the app.holder scope holders).
 */
public interface ListenerSlotHolder {
}
