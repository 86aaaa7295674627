/*
 * Carries one session's identifier as a value with data-class equality.
 */
package app.session

data class SessionDetails(
    val sessionId: String,
)
