/*
 * Tests TextPool's builder pool and its format helper. The pool's items are cleared first, so the
 * builder obtained later can only be the one just recycled.
 */
package com.calmenex.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextPoolTest {

    @Test
    fun recycledBuilderReturnsItsTextOnceAndComesBackEmpty() {
        TextPool.builderPool.items.clear()
        val builder = TextPool.obtainBuilder().append("abc")
        // Recycling returns the builder's text and puts the builder back in the pool.
        assertEquals("abc", TextPool.recycleToString(builder))
        assertEquals("abc", TextPool.recycleToString(builder))
        // obtainBuilder hands back that same builder, now empty, and removes it from the pool.
        val again = TextPool.obtainBuilder()
        assertSame(builder, again)
        assertEquals("", again.toString())
        assertEquals(false, TextPool.builderPool.items.contains(builder))
    }

    @Test
    fun formatFillsThePatternAndFallsBackToItOnError() {
        assertEquals("7-x", TextPool.format("%d-%s", 7, "x"))
        // A pattern that does not fit its arguments, here %d with a string, is returned unchanged
        // instead of throwing.
        assertEquals("n=%d", TextPool.format("n=%d", "x"))
        assertEquals("2", TextPool.format("%s", 2))
    }
}
