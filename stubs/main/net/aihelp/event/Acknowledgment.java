// Stand-in for AIHelp's event acknowledgment handle (no acknowledgment is needed here).
package net.aihelp.event;

public interface Acknowledgment {
}
