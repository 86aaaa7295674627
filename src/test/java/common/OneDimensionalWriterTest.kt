package common

import M2.a_2
import U3.c
import java.util.EnumMap
import kotlin.jvm.internal.A_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class OneDimensionalWriterTest {

    private fun writer(vararg modules: Boolean) = object : OneDimensionalWriter() {
        override fun encodePattern(contents: String) = booleanArrayOf(*modules)
    }

    private fun columns(out: P2.b_2, y: Int) = (0 until out.width).filter { out.bits[y * out.width + it] }

    @Test
    fun drawsModulesAsFullHeightColumnsAtLeast200Wide() {
        val hints = EnumMap<a_2, Any>(a_2::class.java)
        var out = writer(true, false, true).f("x", 0, hints)
        assertEquals(listOf(200, 200), listOf(out.width, out.height))
        val drawn = (77..91) + (107..121)
        assertEquals(drawn, columns(out, 0))
        assertEquals(drawn, columns(out, 199))
        hints[a_2.MARGIN] = "0"
        out = writer(true, false, true).f("x", 0, hints)
        assertEquals((1..66) + (133..198), columns(out, 100))
        out = writer(*BooleanArray(300) { it % 2 == 0 }).f("x", 0, EnumMap<a_2, Any>(a_2::class.java))
        assertEquals(310, out.width)
        assertEquals((5 until 305 step 2).toList(), columns(out, 0))
        assertThrows(IllegalArgumentException::class.java) { writer(true).f("", 0, hints) }
        hints[a_2.MARGIN] = "wide"
        assertThrows(NumberFormatException::class.java) { writer(true).f("x", 0, hints) }
    }

    @Test
    fun patternsStringsEntriesAndUrls() {
        val target = BooleanArray(8)
        assertEquals(6, OneDimensionalWriter.appendPattern(target, 1, intArrayOf(2, 1, 3), true))
        assertEquals(listOf(false, true, true, false, true, true, true, false), target.toList())
        assertEquals("axbyc", OneDimensionalWriter.interleave("abc", "xy"))
        assertEquals("aAbB", OneDimensionalWriter.interleave("ab", "AB"))
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.interleave("a", "xy") }
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.interleave("abc", "x") }
        v.c.a().clear()
        OneDimensionalWriter.registerEntries(JSONObject("""{"i1":{"k":"a,b","v":"x"},"i2":{"k":""},"i3":"s","i4":{"k":"c"}}"""))
        assertEquals(setOf("i1 x [a, b]", "i4  [c]"), v.c.a().map { "${it.id} ${it.value} ${it.keys}" }.toSet())
        assertEquals("https://console.firebase.google.com/project/p1/performance/app/android:a1",
            OneDimensionalWriter.firebaseConsoleUrl("p1", "a1"))
    }

    private fun type(cls: Class<*>, vararg args: A_2) = A_2(c(cls), args.toList())

    @Test
    fun serializersAreBuiltFromTheTypeArguments() {
        val module = Y1.f(ByteArray(0))
        val str = type(String::class.java)
        val int = type(Int::class.javaObjectType)
        val cases = mapOf(
            type(List::class.java, str) to "ArrayList<String>",
            type(HashSet::class.java, int) to "HashSet<Int>",
            type(Set::class.java, str) to "LinkedHashSet<String>",
            type(HashMap::class.java, str, int) to "HashMap<String, Int>",
            type(Map::class.java, str, type(List::class.java, int)) to "LinkedHashMap<String, ArrayList<Int>>",
            type(Map.Entry::class.java, str, int) to "MapEntry<String, Int>",
            type(A3.i_2::class.java, str, int) to "Pair<String, Int>",
            type(A3.n_2::class.java, str, int, str) to "Triple<String, Int, String>",
            type(Array<String>::class.java, str) to "Array<String>",
            type(Comparable::class.java, str) to "Comparable<String>")
        for ((t, expected) in cases) assertEquals(expected, OneDimensionalWriter.serializerFor(module, t).toString())
        val unknown = type(Thread::class.java)
        assertThrows(IllegalArgumentException::class.java) { OneDimensionalWriter.serializerFor(module, unknown) }
        assertNull(OneDimensionalWriter.serializersFor(module, listOf(str, unknown), false))
        module.serializers[Thread::class.java] = j4.b_2("Thread")
        assertEquals("[String, Thread]", OneDimensionalWriter.serializersFor(module, listOf(str, unknown), true).toString())
    }
}
