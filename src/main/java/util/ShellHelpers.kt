package util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.widget.Toast
import app.core.bytes.BufferLongPair
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Process and help helpers of the app shell. */
object ShellHelpers {

    /** Parses JSON text with gson (the online config's replies). */
    @JvmStatic
    fun parseJson(json: String?): com.google.gson.JsonElement = com.google.gson.JsonParser.parseString(json)

    /** The name of the current process, or "" when it cannot be found. */
    @JvmStatic
    fun processName(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName() ?: ""
        }
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val pid = Process.myPid()
        return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }

    /** VivoUserCenter's name for processName. */
    @JvmStatic
    fun currentProcessName(application: Application): String = processName(application)

    /** Help for a failed login: what to check before retrying. */
    @JvmStatic
    fun showHelp(application: Application) {
        Toast.makeText(application, "请检查网络连接并确认已登录vivo账号后重试", Toast.LENGTH_LONG).show()
    }

    /**
     * The ZIP End of Central Directory record of the file, allowing an archive comment of up to
     * maxCommentSize bytes: the record (little-endian, from its first byte) paired with its offset
     * in the file, or null when the file has none.
     */
    @JvmStatic
    fun readEndRecord(file: RandomAccessFile, maxCommentSize: Int): BufferLongPair? {
        val fileSize = file.length()
        if (fileSize < 22) {
            return null
        }
        val maxComment = minOf(maxCommentSize.toLong(), fileSize - 22).toInt()
        val tail = ByteBuffer.allocate(22 + maxComment).order(ByteOrder.LITTLE_ENDIAN)
        val tailOffset = fileSize - tail.capacity()
        file.seek(tailOffset)
        file.readFully(tail.array(), tail.arrayOffset(), tail.capacity())
        // The record is 22 bytes plus the comment, and its last field holds the comment length.
        for (commentLength in 0..maxComment) {
            val start = tail.capacity() - 22 - commentLength
            if (tail.getInt(start) == 0x06054b50 &&
                (tail.getShort(start + 20).toInt() and 0xffff) == commentLength
            ) {
                tail.position(start)
                val record = tail.slice().order(ByteOrder.LITTLE_ENDIAN)
                return BufferLongPair(record, tailOffset + start)
            }
        }
        return null
    }
}
