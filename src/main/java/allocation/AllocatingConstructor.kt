package allocation

import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import java.lang.reflect.Type

/**
 * Last resort of TaskDispatcher.constructorFor: creates an instance of rawType without running any
 * constructor, through gson's UnsafeAllocator.
 */
class AllocatingConstructor(private val rawType: Class<*>, private val type: Type) : ObjectConstructor<Any> {

    override fun construct(): Any {
        try {
            return UnsafeAllocator.INSTANCE.newInstance(rawType)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to invoke no-args constructor for $type. Registering an InstanceCreator with Gson for this type may fix this problem.",
                e
            )
        }
    }
}
