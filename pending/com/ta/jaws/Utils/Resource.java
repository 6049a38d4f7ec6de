package com.ta.jaws.Utils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A result wrapper: Success carries data, Error carries a required message plus optional data, and
 * Loading carries neither.
 */
public abstract class Resource<T> {
    private final T data;
    private final String message;

    public static final class Error<T> extends Resource<T> {
        public Error(String message, T t) {
            super(t, message, null);
            Intrinsics.checkNotNullParameter(message, "message");
        }

        /**
         * Bit 2 of the mask means the data argument was omitted, so data becomes null.
         */
        public Error(String str, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
            this(str, (T) ((i & 2) != 0 ? null : obj));
        }
    }

    public static final class Loading<T> extends Resource<T> {
        public Loading() {
            // Mask 3 is binary 11, so both data and message default to null.
            super(null, null, 3, null);
        }
    }

    public static final class Success<T> extends Resource<T> {
        public Success(T t) {
            // Mask 2 leaves data as given and defaults message to null.
            super(t, null, 2, null);
        }
    }

    public Resource(Object obj, String str, DefaultConstructorMarker defaultConstructorMarker) {
        this((T) obj, str);
    }

    private Resource(T t, String str) {
        this.data = t;
        this.message = str;
    }

    /**
     * Bit 1 defaults data to null and bit 2 defaults message to null. For example, i = 2 keeps obj
     * and drops str.
     */
    public Resource(Object obj, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : obj, (i & 2) != 0 ? null : str, null);
    }

    public final T getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }
}
