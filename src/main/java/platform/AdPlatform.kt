package platform

/**
 * The store/ad platform a build is made for (BaseApplication.queryAdPlatform). The user center
 * class is chosen by ordinal, so the first four keep their order.
 */
enum class AdPlatform {
    OPPO,
    HUAWEI,
    XIAOMI,
    VIVO,
    OPPOASTORE,
    HONOR,
}
