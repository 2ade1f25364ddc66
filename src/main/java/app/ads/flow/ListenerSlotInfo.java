package app.ads.flow;

/**
 * Lets a listener slot holder (the app.holder scope holders) be handed out as each of the holder
 * types an ad gives (getAdCallback, getExtra, getRenderInfo, getRewardInfo, getSceneInfo, getVideoInfo).
 */
public interface ListenerSlotInfo extends app.holder.AdCallback, app.holder.ExtraInfo, app.holder.RenderInfo,
        app.holder.RewardInfo, app.holder.SceneInfo, app.holder.VideoInfo {
}
