package app.tran.util

/**
 * 常用常量定义
 */
object TranKeys {
    /**
     * Each value is stored reversed with a filler letter inserted; reversing and removing every
     * copy of that letter gives the key.
     */
    @JvmField
    val tokenAlpha = StringBuilder("mktkykakp").reverse().toString().replace("k", "")
    @JvmField
    val fc = StringBuilder("ekekrkfkhkskakc").reverse().toString().replace("k", "")
    @JvmField
    val fcWeb = StringBuilder(fc).append("_web").toString()
    @JvmField
    val tokenBravo = StringBuilder("ykakpkbkekw").reverse().toString().replace("k", "")
    @JvmField
    val tokenCharlie = StringBuilder("ukykakp").reverse().toString().replace("k", "")
    @JvmField
    val tokenDelta = StringBuilder("xkakmkrkekykakp").reverse().toString().replace("k", "")
    @JvmField
    val tokenEcho = StringBuilder("ykaklkpk_keklkgkokokg").reverse().toString().replace("k", "")
    @JvmField
    val tokenFoxtrot = StringBuilder("ykakpkikekwkakukh").reverse().toString().replace("k", "")
    @JvmField
    val tokenGolf = StringBuilder("nkokikskskykakp").reverse().toString().replace("k", "")
    @JvmField
    val tokenHotel = StringBuilder("ikpku").reverse().toString().replace("k", "")
    @JvmField
    val dottedAlpha = StringBuilder("mktkykakp.7k9keknko.tkekn").reverse().toString().replace("k", "")
    @JvmField
    val dottedBravo = StringBuilder("pkpka.ekpkeknkokhkp.mkokc").reverse().toString().replace("k", "")
    @JvmField
    val dottedCharlie = StringBuilder("pkpkaklkektkrkikakykm.mkokc").reverse().toString().replace("k", "")
    @JvmField
    val dottedDelta = StringBuilder("dkikokrkdknka.ekgkrkakhkckekekrkf.mkokc").reverse().toString().replace("k", "")
    @JvmField
    val midKey = StringBuilder("dkikm_ykakp_ekmkakg").reverse().toString().replace("k", "")
    @JvmField
    val odrIdKey = StringBuilder("dki_rkekdkrko_m").reverse().toString().replace("k", "")
    /**
     * These entries use x as the filler instead of k.
     */
    @JvmField
    val extraValue = StringBuilder("kxdxs_yxaxp").reverse().toString().replace("x", "")
    @JvmField
    val extraKey = StringBuilder("mxnxa_kxdxs_yxaxp").reverse().toString().replace("x", "")
    @JvmField
    val tokenIndia = StringBuilder("exdxoxc_rxexv_kxdxs_yxaxp").reverse().toString().replace("x", "")
    @JvmField
    val tokenJuliett = StringBuilder("exmxaxn_rxexv_kxdxs_yxaxp").reverse().toString().replace("x", "")
    @JvmField
    val odrNameKey = StringBuilder("ekmkakn_rkekdkrko").reverse().toString().replace("k", "")

    init {
        // The result is not stored, so this block has no lasting effect.
        StringBuilder("lkeknknkakhkc_ykakp").reverse().toString().replace("k", "")
    }

    /**
     * The trailing digit survives because only the filler letter is removed.
     */
    @JvmField
    val tokenKilo = StringBuilder("2xv_gxnxixkxnxaxbxtxexn_exexrxfxhxsxaxc").reverse().toString().replace("x", "")
    @JvmField
    val dottedEcho = StringBuilder("gkp.ekekrkfkhkskakc.mkokc").reverse().toString().replace("k", "")
}
