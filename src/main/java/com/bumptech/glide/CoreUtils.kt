package com.bumptech.glide

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import apk.ApkFormatException
import util.ShellHelpers
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.core.bytes.BufferLongPair
import channel.V2ChannelUnit
import com.obvavo.core.base.GameBaseActivity
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.ClassReference
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 通用工具方法
 */
object CoreUtils {

    /**
     * 复制 JsonObject（处理Date类型数据格式化）
     * @param src 源 JsonObject
     * @param target 目标 JsonObject
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun copyJsonWithDates(src: JSONObject, target: JSONObject) {
        // Keys already present in target are overwritten. Dates at the top level and directly
        // inside arrays become "yyyyMMdd HH:mm:ss" strings. Nested objects are copied as they are.
        var value: Any?
        for (key in src.keys()) {
            value = src.get(key)

            // 判断是否为Date类型
            if (value is Date) {
                value = SimpleDateFormat(
                    "yyyyMMdd HH:mm:ss",
                    Locale.CHINA
                ).format(value)
            } else if (value is JSONArray) {
                // 处理JSONArray类型数据
                val jsonArray = JSONArray()
                val srcArray = value

                for (i in 0 until srcArray.length()) {
                    val o = srcArray.get(i)
                    jsonArray.put(if (o is Date) SimpleDateFormat(
                        "yyyyMMdd HH:mm:ss",
                        Locale.CHINA
                    ).format(o) else o)
                }

                value = jsonArray
            }

            target.put(key, value)
        }
    }

    @JvmStatic
    fun <R, T> createCoroutine(receiver: R, completion: Continuation<T>, block: suspend R.() -> T): Continuation<Unit> {
        // A block that can build its own continuation does so; kotlin wraps any other block.
        return block.createCoroutineUnintercepted(receiver, completion)
    }

    @JvmStatic
    fun createFailure(exception: Throwable): Result<Nothing> {
        return Result.failure(exception)
    }

    /**
     * 在 RandomAccessFile 中查找APK Signing Block并读取指定 ID 的内容
     * @param file RandomAccessFile 实例
     * @param centralDirectoryOffset ZIP Central Directory 的偏移
     * @param pairId 要查找的 ID-Value 对的 ID
     * @return V2ChannelUnit 实例，包含签名块的偏移、长度等信息
     * @throws IOException 文件读取异常
     */
    @JvmStatic
    @Throws(ApkFormatException::class, IOException::class)
    fun findSigningBlock(
        file: RandomAccessFile,
        centralDirectoryOffset: Long,
        pairId: Int
    ): V2ChannelUnit {
        // 保存查找结果
        val info = V2ChannelUnit()
        // The smallest block has an 8-byte leading size plus a 24-byte footer (8-byte size and
        // 16-byte magic), which is 32 bytes before the Central Directory.
        if (centralDirectoryOffset < 32) {
            throw ApkFormatException(
                "APK too small for APK Signing Block. ZIP Central Directory offset: $centralDirectoryOffset"
            )
        }
        // 读取签名块末尾的 24 字节（大小 + 魔术值）
        val footer = ByteBuffer.allocate(24)
        footer.order(ByteOrder.LITTLE_ENDIAN)
        // The footer occupies the 24 bytes just before the Central Directory: the size at 0 and
        // the two magic longs at 8 and 16.
        file.seek(centralDirectoryOffset - footer.capacity())
        file.readFully(footer.array(), footer.arrayOffset(), footer.capacity())
        // 验证签名块的魔术值，确保是有效的APK Signing Block
        if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
            throw ApkFormatException("No APK Signing Block before ZIP Central Directory")
        }
        // 读取签名块的大小，确保在合理范围内
        val size = footer.getLong(0)
        // The size excludes the leading 8-byte size field. The upper bound keeps size + 8 within
        // Int: 2147483639 + 8 = 2147483647.
        if (size < footer.capacity() || size > 2147483639L) {
            throw ApkFormatException("APK Signing Block size out of range: $size")
        }
        // 计算签名块在文件中的偏移位置
        val offset = (centralDirectoryOffset - (size + 8).toInt())
        if (offset < 0) {
            throw ApkFormatException(
                "APK Signing Block offset out of range: $offset"
            )
        }
        // 设置签名块的偏移位置
        info.contentLength = offset
        // 读取签名块开头的大小字段
        val header = ByteBuffer.allocate(12)
        header.order(ByteOrder.LITTLE_ENDIAN)
        // Twelve bytes are read, but only the first 8, the leading size, are compared with the
        // footer size.
        file.seek(offset)
        file.readFully(
            header.array(),
            header.arrayOffset(),
            header.capacity()
        )
        // 读取签名块的大小，确保与之前读取的一致
        val sizeTo = header.getLong(0)
        // 验证签名块的大小是否一致
        if (sizeTo != size) {
            throw ApkFormatException(
                "APK Signing Block sizes in header and footer do not match: $sizeTo vs $size"
            )
        }
        // 查找APK Signing Block中的ID-Value对，定位到正确的ID
        var position = offset + 8
        while (position <= centralDirectoryOffset) {
            // clear() resets the read position, so getLong/getInt below read from the start of the
            // freshly read 12 bytes.
            header.clear()
            file.seek(position)
            file.readFully(
                header.array(),
                header.arrayOffset(),
                header.capacity()
            )
            val valueSize = header.getLong()
            // 读取ID-Value对的ID
            val id = header.getInt()
            if (id == pairId) {
                // 找到了匹配的ID，记录其位置
                info.sequence = position
                // 该 ID 只记录位置，不读取内容
                if (1896449818 == pairId) {
                    break
                }
                // 读取 ID-Value 对的值
                val resultBuffer = ByteBuffer.allocate((valueSize - 4).toInt())
                header.order(ByteOrder.LITTLE_ENDIAN)
                file.seek(position + 12)
                file.readFully(resultBuffer.array(), resultBuffer.arrayOffset(), resultBuffer.capacity())
                // 保存值的内容
                info.zipData = String(resultBuffer.array())
                // 计算 ID-Value 对的总长度
                val blockSize = valueSize + 8
                // With valueSize 20, blockSize is 28. eocd becomes size - 28 and
                // offsetSignatureToken becomes the Central Directory offset - 28, which are the
                // values once this pair is removed.
                info.position = blockSize

                // 签名块大小减去该 ID-Value 对的长度
                val sizeWithoutPair = size - blockSize
                info.eocd = sizeWithoutPair
                // Central Directory 偏移减去该 ID-Value 对的长度
                val centralDirectoryOffsetWithoutPair = centralDirectoryOffset - blockSize
                info.offsetSignatureToken = centralDirectoryOffsetWithoutPair
                return info

            } else {
                // 如果ID不匹配，跳过当前ID-Value对
                position += valueSize + 8
            }
        }
        // Reached when no ID matches. Only contentLength, the block offset, has been assigned
        // here.
        return info
    }

    /**
     * 从 ZIP End of Central Directory 记录读取 ZIP Central Directory 的偏移
     */
    @JvmStatic
    @Throws(ApkFormatException::class)
    fun readCentralDirectoryOffset(
        eocdRecord: ByteBuffer,
        eocdOffset: Long
    ): Long {
        /*
         * Read the ZIP Central Directory offset field of the ZIP End of Central Directory
         * record. This field is stored 16 bytes into the ZIP EoCD record and will tell us
         * where the ZIP Central Directory starts. It's an unsigned 4 byte value.
         */
        // 检查ByteBuffer的字节序是否为小端序，确保与ZIP文件格式一致
        require(eocdRecord.order() === ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
        // Absolute reads do not move the buffer, so the caller's position() must point at the EoCD
        // record start.
        val rawOffset = eocdRecord.getInt(eocdRecord.position() + 16) // 读取ZIP Central Directory的偏移量
        // The mask keeps the field unsigned. For example, a raw -1 becomes 4294967295.
        val offsetToCD = rawOffset.toLong() and 0xffffffffL // 转换为无符号long类型
        val offset = eocdOffset // 获取ZIP End of Central Directory的偏移量
        // 检查ZIP Central Directory的偏移量是否在范围内，确保不越界
        if (offsetToCD >= offset) {
            throw ApkFormatException(
                "ZIP Central Directory offset out of range: " + offsetToCD + ". ZIP End of Central Directory offset: " + offset
            )
        }

        // Check that the ZIP Central Directory size field is consistent with the CD offset
        // field.
        require(eocdRecord.order() === ByteOrder.LITTLE_ENDIAN) { "ByteBuffer byte order must be little endian" }
        val rawSize = eocdRecord.getInt(eocdRecord.position() + 12) // 读取ZIP Central Directory的大小
        val size = rawSize.toLong() and 0xffffffffL // 转换为无符号long类型
        // 检查ZIP Central Directory是否紧跟在ZIP End of Central Directory之后，确保文件格式正确
        if (offsetToCD + size != offset) {
            throw ApkFormatException(
                "ZIP Central Directory is not immediately followed by End of Central Directory"
            )
        }
        return offsetToCD
    }

    /**
     * 获取 drawable 资源标识符
     */
    @JvmStatic
    fun getDrawableId(context: Context, imageName: String): Int {
        // getIdentifier returns 0 when no drawable with this name exists.
        return context.resources.getIdentifier(
            imageName + "",
            "drawable",
            context.packageName
        )
    }

    /**
     * Finds the ZIP End of Central Directory (EoCD) record.
     */
    @JvmStatic
    @Throws(ApkFormatException::class, IOException::class)
    fun findEndOfCentralDirectory(file: RandomAccessFile): BufferLongPair {
        // 22 bytes is the minimum ZIP EoCD record size, so shorter files cannot hold one.
        val eocd: BufferLongPair? = if (file.length() < 22L) {
            null
        } else {
            // 先按注释长度 0 查找，找不到再在最大注释长度范围内查找
            var record: BufferLongPair? = ShellHelpers.readEndRecord( // 尝试从ZIP文件末尾读取End of Central Directory记录
                file,
                0
            )
            if (record == null) {
                record = ShellHelpers.readEndRecord( // 如果没有找到，尝试最大注释长度范围内的EOCD
                    file,
                    0xffff
                )
            }
            record
        }
        return eocd
            ?: throw ApkFormatException("Not an APK file: ZIP End of Central Directory record not found")
    }

    /**
     * 获取 Id 资源标识符
     */
    @JvmStatic
    fun getIdResourceId(activity: GameBaseActivity, imageName: String): Int {
        return activity.getResources().getIdentifier(
            imageName + "",
            "id",
            activity.getPackageName()
        )
    }

    @JvmStatic
    fun toBoxedClass(clazz: ClassReference): java.lang.Class<*> {
        val javaClass = (clazz as ClassBasedDeclarationContainer).jClass
        // Primitive classes map to their boxed wrappers, and void maps to Void. Reference types
        // pass through unchanged.
        return if (!javaClass.isPrimitive) {
            javaClass  // 如果是引用类型，直接返回
        } else when (javaClass.name) {  // 使用when表达式处理基本类型
            "double" -> kotlin.Double::class.javaObjectType
            "int" -> kotlin.Int::class.javaObjectType
            "byte" -> kotlin.Byte::class.javaObjectType
            "char" -> kotlin.Char::class.javaObjectType
            "long" -> kotlin.Long::class.javaObjectType
            "void" -> Void::class.java  // void特殊处理
            "boolean" -> kotlin.Boolean::class.javaObjectType
            "float" -> kotlin.Float::class.javaObjectType
            "short" -> kotlin.Short::class.javaObjectType

            else -> javaClass
        }
    }

    @JvmStatic
    fun <T> getInterceptedContinuation(continuation: Continuation<T>): Continuation<T> {
        // Only a ContinuationImpl is intercepted; other continuations are returned unchanged.
        return continuation.intercepted()
    }

    @JvmStatic
    fun ensureOverlayLayout(target: Activity, flag: Int): FrameLayout? {
        // Each layer is created only when its id is missing, so repeated calls add no duplicates.
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Without a content root nothing is added, and
        // the returned layer may be null.
        if (target.findViewById<FrameLayout?>(R.id.layout_top_realtime) == null) {
            val layout = FrameLayout(target)
            val root = target.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                val params = FrameLayout.LayoutParams(-1, -2).apply {
                    this.gravity = 80
                }
                root.addView(layout, params)
                layout.id = R.id.layout_top_realtime
            }
        }

        if (target.findViewById<FrameLayout?>(R.id.ad_layout_top_gravity_bottom) == null) {
            val layout = FrameLayout(target)
            val root = target.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                val params = FrameLayout.LayoutParams(-1, -1).apply {
                    this.gravity = 80
                }
                root.addView(layout, params)
                layout.id = R.id.ad_layout_top_gravity_bottom
            }
        }

        var gameLayerView = target.findViewById<FrameLayout?>(R.id.ad_layer_game_top_gravity_bottom)
        if (gameLayerView == null) {
            val layout = FrameLayout(target)
            val root = target.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                root.addView(layout, FrameLayout.LayoutParams(-1, -1))
                layout.id = R.id.ad_layer_game_top_gravity_bottom
                gameLayerView = layout
            }
        }

        var topRealtimeView = target.findViewById<FrameLayout?>(R.id.top_realtime_ad_layer)
        if (topRealtimeView == null) {
            val layout = FrameLayout(target)
            val root = target.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                root.addView(layout, FrameLayout.LayoutParams(-1, -2))
                layout.id = R.id.top_realtime_ad_layer
                // Layers created later that call bringToFront draw above earlier ones, so creation
                // order sets the stacking.
                layout.bringToFront()
                topRealtimeView = layout
            }
        }

        var adPositionNoneView = target.findViewById<FrameLayout?>(R.id.ad_position_none)
        if (adPositionNoneView == null) {
            val layout = FrameLayout(target)
            val root = target.findViewById<ViewGroup?>(android.R.id.content)
            if (root != null) {
                root.addView(layout, FrameLayout.LayoutParams(-1, -1))
                layout.id = R.id.ad_position_none
                layout.bringToFront()
                adPositionNoneView = layout
            }
        }

        // Flag 2 returns the top realtime layer, 3 returns the position-none layer, and any other
        // value returns the game layer. The first two layers are created but never returned.
        return when (flag) {
            2 -> topRealtimeView

            3 -> adPositionNoneView

            else -> gameLayerView
        }
    }

    /**
     * 仅当协程仍处于 isActive 时，用给定结果恢复协程。
     */
    @JvmStatic
    fun <T> CancellableContinuation<T>.resumeIfActive(any: T) {
        if (isActive) {
            resume(any)
        }
    }

    /**
     * 如果结果是失败的 Result（如 createFailure 所建），则抛出其中的异常。
     */
    @JvmStatic
    fun rethrowIfFailure(any: Any?) {
        // 检查 result 是否是 Failure 类型
        if (any is Result<*>) {
            // 如果是 Failure，直接抛出其中的异常
            any.getOrThrow()
        }
    }

    /**
     * 按 completion 的上下文包装 completion 后调用该协程块。
     */
    @JvmStatic
    fun <R, T> (suspend R.() -> T).runCoroutine(
        receiver: R,
        completion: Continuation<T>
    ): Any? {
        // kotlin wraps the completion by its context, as the empty context needs no wrapper.
        return startCoroutineUninterceptedOrReturn(
            receiver,
            completion
        )
    }

}

// findSigningBlock's names for the fields of the unit it fills (V2ChannelUnit names them after what
// isValid checks): the block offset, the channel, the pair length, the block size and the Central
// Directory offset once the pair is removed.
private var V2ChannelUnit.contentLength: Long
    get() = flagOne
    set(value) {
        flagOne = value
    }

private var V2ChannelUnit.zipData: String
    get() = channelId
    set(value) {
        channelId = value
    }

private var V2ChannelUnit.position: Long
    get() = length
    set(value) {
        length = value
    }

private var V2ChannelUnit.eocd: Long
    get() = flagTwo
    set(value) {
        flagTwo = value
    }

private var V2ChannelUnit.offsetSignatureToken: Long
    get() = flagThree
    set(value) {
        flagThree = value
    }
