/*
 * Extends KClassifier with two String-returning methods and a boolean method taking any Object.
 */
package ue;

public interface b_2<T> extends kotlin.reflect.KClassifier {
    String a();

    String b();

    boolean c(Object value);
}
