/*
 * Writes a string as a quoted JSON literal, using lookup tables indexed by character code.
 * appendQuoted looks for characters that have an entry in escapes. It copies each unescaped run in
 * one append and then adds the replacement. Codes at or above the table size pass through
 * unchanged. escapeFlags keeps the same indices as a byte table.
 */
package json

/**
 * JSON 字符串转义。
 */
object JsonEscaper {

    fun appendQuoted(builder: StringBuilder, value: String) {
        builder.append('"')
        var segmentStart = 0
        for (index in value.indices) {
            val ch = value[index]
            // Codes past 92 have no table entry, so only control characters, the quote and the
            // backslash are escaped. Example: a"b is written as "a\"b".
            if (ch.code >= escapes.size || escapes[ch.code] == null) continue
            builder.append(value, segmentStart, index)
            builder.append(escapes[ch.code])
            segmentStart = index + 1
        }
        // segmentStart stays 0 only when nothing was escaped, so the whole value is appended in
        // one call.
        if (segmentStart != 0) {
            builder.append(value, segmentStart, value.length)
        } else {
            builder.append(value)
        }
        builder.append('"')
    }

    fun hexDigit(value: Int): Char {
        // Keeps the low four bits and maps them to lowercase hex, so 11 gives b.
        val v = value and 15
        return if (v < 10) ('0'.code + v).toChar() else ('a'.code + v - 10).toChar()
    }

    val escapes = Array<String?>(0x5D) { code ->
        if (code < 32) {
            "\\u" + hexDigit(code shr 12) + hexDigit(code shr 8) +
            hexDigit(code shr 4) + hexDigit(code)
        } else {
            null
        }
    }.apply {
        this['"'.code] = "\\\""
        this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"
        this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"
        this['\r'.code] = "\\r"
        this[12] = "\\f"
    }

    // 非零表示需要转义：控制字符记为 1，其余记为反斜杠后的字符
    val escapeFlags = ByteArray(0x5D).apply {
        for (code in 0 until 32) this[code] = '\u0001'.code.toByte()
        this['"'.code] = '"'.code.toByte()
        this['\\'.code] = '\\'.code.toByte()
        this['\t'.code] = 't'.code.toByte()
        this['\b'.code] = 'b'.code.toByte()
        this['\n'.code] = 'n'.code.toByte()
        this['\r'.code] = 'r'.code.toByte()
        this[12] = 'f'.code.toByte()
    }
}
