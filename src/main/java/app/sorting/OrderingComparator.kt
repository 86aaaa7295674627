/*
 * Compares values by their natural order when order is 0, and in reverse for any other value.
 * reversed switches between the shared ASCENDING and DESCENDING instances instead of wrapping this
 * comparator.
 */
package app.sorting

class OrderingComparator(private val order: Int) : Comparator<Comparable<Any>> {

    companion object {
        @JvmField val ASCENDING = OrderingComparator(0)
        @JvmField val DESCENDING = OrderingComparator(1)
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (order) {
            0 -> a.compareTo(b)  // Ascending
            else -> b.compareTo(a)  // Descending
        }
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return when (order) {
            0 -> DESCENDING
            else -> ASCENDING
        }
    }
}
