/*
 * Returns the value typed as the receiver class after a runtime isInstance check, or throws
 * ClassCastException naming the class; null never passes.
 */
package app.cast

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.cast(value: Any?): T {
    if(isInstance(value)) {
        val result: Any? = value

        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    throw ClassCastException("Value cannot be cast to $qualifiedName")
}
