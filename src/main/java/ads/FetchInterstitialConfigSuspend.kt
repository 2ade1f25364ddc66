/*
 * Looks up the p_cp/inters config and returns its id and isMisJudge, both null when it is missing.
 */
package ads

import com.obvavo.ads.core.conf.AdChannelGameDTO

suspend fun AdConfig.fetchInterstitialConfig(): Pair<String?, Boolean?> {
    val config = fetchConfig<AdChannelGameDTO>("p_cp", "inters")
    return Pair(config?.id, config?.isMisJudge)
}
