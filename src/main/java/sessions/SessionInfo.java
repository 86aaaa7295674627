/*
 * A mutable record of one session: the start and end times are fixed at construction, while
 * interruptions, source app, restore time and id are public fields that callers update.
 */
package sessions;

import java.util.UUID;

/**
 * An app-events session: start and last-event times, interruptions, its source app and id.
 */
public final class SessionInfo {
    public final Long startTime;
    public final Long endTime;
    public int interruptionCount;
    public SourceApplicationInfo sourceApplicationInfo;
    public long restoredTime;
    /**
     * Not final, so a session restored from storage can carry its saved id in place of this random
     * one.
     */
    public UUID sessionId = UUID.randomUUID();

    public SessionInfo(Long startTime, Long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
