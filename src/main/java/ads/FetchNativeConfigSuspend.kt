/*
 * Reads the p_express/native config and pairs its id with isMisJudge, both null without a config.
 */
package ads

import com.obvavo.ads.core.conf.AdChannelGameDTO

suspend fun AdConfig.fetchNativeConfig(): Pair<String?, Boolean?> {
    val config = fetchConfig<AdChannelGameDTO>("p_express", "native")
    return Pair(config?.id, config?.isMisJudge)
}
