// Stand-in for AIHelp's event types.
package net.aihelp.event;

public enum EventType {
    INITIALIZATION, MESSAGE_ARRIVAL, USER_LOGIN, SESSION_CLOSE
}
