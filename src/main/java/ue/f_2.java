/*
 * Joins KProperty and Function0 for one value type and redeclares get().
 */
package ue;

public interface f_2<V> extends kotlin.reflect.KProperty<V>, kotlin.jvm.functions.Function0<V> {
    V get();
}
