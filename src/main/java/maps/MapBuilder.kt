package maps

import pairs.Pair2

object MapBuilder {
    /** Keeps the pairs' order; a repeated key keeps its last value. */
    fun of(vararg pairs: Pair2<String, *>): Map<*, *> = pairs.associate { it.first to it.second }
}
