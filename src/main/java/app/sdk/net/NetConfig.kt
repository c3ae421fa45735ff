package app.sdk.net

/**
 * The payment server's settings, handed in by the host app.
 */
class NetConfig(val baseUrl: String, val newPrivacyBaseUrl: String, val newPrivacy: Boolean)
