/*
 * Checks that JsonEscaper.appendQuoted quotes its text and escapes only quotes, backslashes and
 * control characters.
 */
package json

import org.junit.Assert.assertEquals
import org.junit.Test

class JsonEscaperTest {

    private fun quoted(value: String) = StringBuilder().also { JsonEscaper.appendQuoted(it, value) }.toString()

    @Test
    fun plainTextIsOnlyQuoted() {
        assertEquals("\"Bingo ]é\"", quoted("Bingo ]é"))
    }

    @Test
    fun quotesBackslashesAndControlCharactersAreEscaped() {
        // Form feed keeps a short escape, while 0x01 and 0x1f have none and become backslash-u
        // escapes with four lowercase hex digits.
        assertEquals("\"a\\\"b\\\\c\\nd\\te\\u0001\\f\"", quoted("a\"b\\c\nd\te\u0001\u000c"))
        assertEquals("\"\\r\\bx\\u001f\"", quoted("\r\bx\u001f"))
    }
}
