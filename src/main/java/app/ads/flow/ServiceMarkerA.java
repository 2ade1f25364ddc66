package app.ads.flow;

/**
 * Marks the objects that keep an ad's listener slot (the app.holder scope holders).
 */
public interface ServiceMarkerA extends app.holder.AdCallback, app.holder.ExtraInfo, app.holder.RenderInfo,
        app.holder.RewardInfo, app.holder.SceneInfo, app.holder.VideoInfo {
}
