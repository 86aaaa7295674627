/*
 * Pairs a session mutex with a subscriber that stays null until it is assigned.
 */
package app.session

import concurrency.SessionMutex
import subscribers.SessionSubscriber

data class Dependency(
    val mutex: SessionMutex,
    var subscriber: SessionSubscriber? = null
)
