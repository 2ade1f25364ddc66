/*
 * Same lookup as the interstitial config but under p_cp/nativeInters, returning its id and
 * isMisJudge.
 */
package ads

import com.obvavo.ads.core.conf.AdChannelGameDTO

suspend fun AdConfig.fetchNativeInterstitialConfig(): Pair<String?, Boolean?> {
    val config = fetchConfig<AdChannelGameDTO>("p_cp", "nativeInters")
    return Pair(config?.id, config?.isMisJudge)
}
