package pairs

/** Two values; covariant, so pairs with different value types fit one `Pair2<String, *>` list. */
data class Pair2<out A, out B>(val first: A, val second: B)
