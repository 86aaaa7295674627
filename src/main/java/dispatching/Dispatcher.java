/*
 * A single-method callback; each implementation decides how an event is handled.
 */
package dispatching;

import events.Event;

/**
 * Receives the events that app.dispatch.DispatchTask passes on.
 */
public interface Dispatcher {
    void dispatch(Event event);
}
