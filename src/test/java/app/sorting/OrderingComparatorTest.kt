/*
 * Checks OrderingComparator: argument 0 sorts ascending and any other value sorts descending.
 * reversed() swaps between the two shared constants rather than allocating new comparators.
 */
package app.sorting

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class OrderingComparatorTest {

    /**
     * The unchecked cast lets plain strings act as the Comparable<Any> values the comparator
     * takes.
     */
    @Suppress("UNCHECKED_CAST")
    private val values = listOf("b", "c", "a") as List<Comparable<Any>>

    @Test
    fun zeroSortsAscendingOtherOrdersDescendingAndReversedSwapsThem() {
        assertEquals(listOf("a", "b", "c"), values.sortedWith(OrderingComparator.ASCENDING))
        assertEquals(listOf("c", "b", "a"), values.sortedWith(OrderingComparator(7)))
        assertSame(OrderingComparator.DESCENDING, OrderingComparator.ASCENDING.reversed())
        assertSame(OrderingComparator.ASCENDING, OrderingComparator(7).reversed())
        assertEquals(listOf("a", "b", "c"), values.sortedWith(OrderingComparator.DESCENDING.reversed()))
    }
}
