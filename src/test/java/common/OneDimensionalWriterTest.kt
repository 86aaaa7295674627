/*
 * Plain JUnit tests of OneDimensionalWriter's static helpers and of its drawing path. writer makes
 * a subclass whose encodePattern returns fixed modules, so drawing is tested apart from any real
 * encoding. columns lists the x positions set in one row of the resulting BitMatrix.
 */
package common

import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import java.util.EnumMap
import kotlin.reflect.typeOf
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class OneDimensionalWriterTest {

    private fun writer(vararg modules: Boolean) = object : OneDimensionalWriter() {
        override fun encodePattern(contents: String) = booleanArrayOf(*modules)
    }

    private fun columns(out: BitMatrix, y: Int) = (0 until out.width).filter { out.get(it, y) }

    @Test
    fun drawsModulesAsFullHeightColumnsAtLeast200Wide() {
        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        // Three modules with the default margin must give a 200 by 200 matrix. The 300-module case
        // below shows that the default margin adds 10 modules, so 200 / 13 gives 15 pixels per
        // module. That leaves (200 - 45) / 2 = 77 on the left, with the set modules drawn at
        // 77..91 and 107..121 in every row.
        var out = writer(true, false, true).f("x", 0, hints)
        assertEquals(listOf(200, 200), listOf(out.width, out.height))
        val drawn = (77..91) + (107..121)
        assertEquals(drawn, columns(out, 0))
        assertEquals(drawn, columns(out, 199))
        hints[EncodeHintType.MARGIN] = "0"
        // With margin 0, 200 / 3 gives 66 pixels per module and 1 pixel on the left, so the
        // columns are 1..66 and 133..198.
        out = writer(true, false, true).f("x", 0, hints)
        assertEquals((1..66) + (133..198), columns(out, 100))
        // 300 modules plus the margin give 310, which exceeds 200, so the width is 310 at 1 pixel
        // per module, starting at x = 5.
        out = writer(*BooleanArray(300) { it % 2 == 0 }).f("x", 0, EnumMap<EncodeHintType, Any>(EncodeHintType::class.java))
        assertEquals(310, out.width)
        assertEquals((5 until 305 step 2).toList(), columns(out, 0))
        // Empty contents throw IllegalArgumentException, and a MARGIN hint that is not a number
        // throws NumberFormatException.
        assertThrows(IllegalArgumentException::class.java) { writer(true).f("", 0, hints) }
        hints[EncodeHintType.MARGIN] = "wide"
        assertThrows(NumberFormatException::class.java) { writer(true).f("x", 0, hints) }
    }

    @Test
    fun patternsStringsEntriesAndUrls() {
        val target = BooleanArray(8)
        // Runs alternate colour starting with true. Widths 2, 1 and 3 written from index 1 set
        // indices 1..2, clear 3 and set 4..6, and the returned 6 is the number of cells written.
        assertEquals(6, OneDimensionalWriter.appendPattern(target, 1, intArrayOf(2, 1, 3), true))
        assertEquals(listOf(false, true, true, false, true, true, true, false), target.toList())
        // Characters alternate starting with the first string, which must be the same length as
        // the second or one longer; any other lengths throw.
        assertEquals("axbyc", OneDimensionalWriter.interleave("abc", "xy"))
        assertEquals("aAbB", OneDimensionalWriter.interleave("ab", "AB"))
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.interleave("a", "xy") }
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.interleave("abc", "x") }
        v.c.a().clear()
        // Only object entries with a nonempty k are kept, with k split on commas and an empty
        // value when v is missing. i2, whose k is empty, and the plain string i3 leave no entry.
        OneDimensionalWriter.registerEntries(JSONObject("""{"i1":{"k":"a,b","v":"x"},"i2":{"k":""},"i3":"s","i4":{"k":"c"}}"""))
        assertEquals(setOf("i1 x [a, b]", "i4  [c]"), v.c.a().map { "${it.id} ${it.value} ${it.keys}" }.toSet())
        // The project and app ids are placed into the Firebase console's performance path for an
        // android app.
        assertEquals("https://console.firebase.google.com/project/p1/performance/app/android:a1",
            OneDimensionalWriter.firebaseConsoleUrl("p1", "a1"))
    }

    @Test
    fun serializersAreBuiltFromTheTypeArguments() {
        val module = Y1.f(ByteArray(0))
        val str = typeOf<String>()
        // Each type must map to a serializer named after the collection chosen for it: List to
        // ArrayList, Set to LinkedHashSet and Map to LinkedHashMap. Type arguments are resolved
        // recursively, as in Map<String, List<Int>>.
        val cases = mapOf(
            typeOf<List<String>>() to "ArrayList<String>",
            typeOf<HashSet<Int>>() to "HashSet<Int>",
            typeOf<Set<String>>() to "LinkedHashSet<String>",
            typeOf<HashMap<String, Int>>() to "HashMap<String, Int>",
            typeOf<Map<String, List<Int>>>() to "LinkedHashMap<String, ArrayList<Int>>",
            typeOf<Map.Entry<String, Int>>() to "MapEntry<String, Int>",
            typeOf<Pair<String, Int>>() to "Pair<String, Int>",
            typeOf<Triple<String, Int, String>>() to "Triple<String, Int, String>",
            typeOf<Array<String>>() to "Array<String>",
            typeOf<Comparable<String>>() to "Comparable<String>")
        for ((t, expected) in cases) assertEquals(expected, OneDimensionalWriter.serializerFor(module, t).toString())
        val unknown = typeOf<Thread>()
        // A type with no known serializer makes serializerFor throw, and with false it makes
        // serializersFor return null. Once a Thread serializer is put into module.serializers, the
        // call with true builds both serializers in order.
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.serializerFor(module, unknown) }
        assertNull(OneDimensionalWriter.serializersFor(module, listOf(str, unknown), false))
        module.serializers[Thread::class.java] = j4.b_2("Thread")
        assertEquals("[String, Thread]", OneDimensionalWriter.serializersFor(module, listOf(str, unknown), true).toString())
    }
}
