package idstate

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Parcel
import java.security.MessageDigest

/**
 * DeviceIdState of the OAID services that need more than one string transaction (Honor, the
 * OPPO/heytap family) or a host package looked up first (Huawei). packageName names the OPPO-side
 * host that is installed.
 */
open class OaidState(@JvmField val packageName: String?) : DeviceIdState() {

    /**
     * The package hosting the Huawei OAID service on this device, or null when none is installed.
     */
    fun findOaidServicePackage(ctx: Context): String? {
        val pm = ctx.packageManager
        for (pkg in arrayOf("com.huawei.hwid", "com.huawei.hwid.tv", "com.huawei.hms")) {
            try {
                pm.getPackageInfo(pkg, 0)
                return pkg
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return null
    }

    companion object {

        /**
         * Honor's IOAIDService: transaction 2 answers the OAID, transaction 3 whether ad tracking
         * is limited; a limited device keeps no id.
         */
        @JvmStatic
        fun queryIds(state: OaidState) {
            val conn = state.connection!!
            val limited = transactInt(conn.binder!!, conn.interfaceToken, 3) != 0
            state.result = if (limited) "" else conn.transactString(2)
        }

        /**
         * OPPO's IStdID / heytap IOpenID: getSerID(package, signature SHA1, "OUID") is transaction 1.
         */
        @JvmStatic
        fun queryOpenId(state: OaidState, ctx: Context?): String? {
            val conn = state.connection!!
            val context = ctx!!
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(conn.interfaceToken)
                data.writeString(context.packageName)
                data.writeString(signatureSha1(context))
                data.writeString("OUID")
                conn.binder!!.transact(1, data, reply, 0)
                reply.readException()
                return reply.readString()
            } finally {
                data.recycle()
                reply.recycle()
            }
        }

        private fun transactInt(binder: android.os.IBinder, token: String, code: Int): Int {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(token)
                binder.transact(code, data, reply, 0)
                reply.readException()
                return reply.readInt()
            } finally {
                data.recycle()
                reply.recycle()
            }
        }

        @Suppress("DEPRECATION")
        private fun signatureSha1(ctx: Context): String {
            val signatures: Array<Signature> =
                ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures ?: return ""
            if (signatures.isEmpty()) return ""
            val digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())
            return digest.joinToString("") { String.format("%02x", it) }
        }
    }
}
