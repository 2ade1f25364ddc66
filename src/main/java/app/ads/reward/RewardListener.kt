package app.ads.reward

/**
 * Hears that the player earned the reward of a shown ad.
 */
interface RewardListener {
    fun onReward()
}
