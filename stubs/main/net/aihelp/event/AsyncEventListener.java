// Stand-in for AIHelp's event listener: receives an event's JSON data.
package net.aihelp.event;

public interface AsyncEventListener {
    void onAsyncEventReceived(String eventData, Acknowledgment acknowledgment);
}
