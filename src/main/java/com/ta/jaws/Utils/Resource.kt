/*
 * Callers tell the three states apart by subclass, for example in a when over Resource, and read
 * data and message from the shared base properties.
 */
package com.ta.jaws.Utils

/**
 * A result wrapper: Success carries data, Error carries a required message plus optional data, and
 * Loading carries neither.
 */
sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Success<T>(data: T) : Resource<T>(data)

    /**
     * The data argument may be omitted, so data becomes null.
     */
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)

    /**
     * Both data and message default to null.
     */
    class Loading<T> : Resource<T>()
}
