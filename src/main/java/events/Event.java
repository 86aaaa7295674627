package events;

/**
 * Something a {@link dispatching.Dispatcher} can be handed.
 */
public interface Event {}
