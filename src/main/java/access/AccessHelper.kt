package access

import java.lang.reflect.AccessibleObject

/**
 * Makes reflective members accessible for the gson-style constructor lookup (TaskDispatcher type
 * 13), through gson's own helper, which reports a refused access as JsonIOException.
 */
class AccessHelper {

    fun makeAccessible(obj: AccessibleObject) {
        com.google.gson.internal.reflect.ReflectionHelper.makeAccessible(obj)
    }

    companion object {
        @JvmField
        val instance = AccessHelper()
    }
}
