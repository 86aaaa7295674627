package app.dispatch;

import events.Event;
import dispatching.Dispatcher;

/**
 * Passes an event to a {@link dispatching.Dispatcher Dispatcher} when run.
 */
public final class DispatchTask implements Runnable{
  public final Dispatcher handler;
  public final Event payload;
  /**
   * Any int is accepted as a mode.
   */
  public final int mode;

  /**
   * Arguments are stored unchecked; a null handler throws NullPointerException only later, when
   * run is called.
   */
  public DispatchTask(final Dispatcher handler, final Event payload, final int mode) {
    this.mode = mode;
    this.handler = handler;
    this.payload = payload;
  }

  /**
   * Hands the payload to the handler; every mode does the same.
   */
  @Override
  public final void run() {
    switch (mode) {
      case 0:
        handler.dispatch(payload);
        break;
      default:
        handler.dispatch(payload);
        break;
    }
  }

}
