/*
 * Delegates to a.compareTo(b), so sorting with it yields ascending order.
 */
package comparison

/** Orders comparable values by their own compareTo. */
object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
}
