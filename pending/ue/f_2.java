package ue;

public interface f_2<V> extends g_2<V>, ne.a_2<V> {
    /**
     * Returns the type V shared with both parent interfaces.
     */
    V get();
}
