package reflect

import java.lang.reflect.Method

/** Throwable.addSuppressed(Throwable) looked up once by reflection; null where the runtime lacks it. */
object SuppressedMethodHolder {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] == Throwable::class.java
    }
}
