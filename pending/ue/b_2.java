package ue;

/**
 * Implementers provide two strings and a predicate over any object.
 */
public interface b_2<T> extends d_2 {
    String a();

    String b();

    boolean c(Object value);
}
