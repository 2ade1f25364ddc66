package reflect

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * A type and its raw class, as gson's TypeToken gives them, constructible from any Type.
 */
class TypeInfo<T>(@JvmField val type: Type) {

    @JvmField
    val rawType: Class<in T> = TypeToken.get(type).rawType as Class<in T>
}
