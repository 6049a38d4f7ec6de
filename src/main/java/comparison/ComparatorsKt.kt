/*
 * Compares nullable values, treating the same reference as equal, and exposes
 * NaturalOrderComparator cast to any Comparable type.
 */
package comparison

// Nulls order before any non-null value.
fun <T: Comparable<*>> compareNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    a as Comparable<T>
    return a.compareTo(b)
}

@Suppress("UNCHECKED_CAST")
fun <T: Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
