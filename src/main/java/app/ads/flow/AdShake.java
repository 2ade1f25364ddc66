package app.ads.flow;

/**
 * Marks an ad kind whose listener slot is reached through its own getter (see ad.sdk).
 */
public interface AdShake extends Ad {
}
