package subscribers;

/**
 * Something that follows session changes; app.session.Dependency holds one.
 */
public interface SessionSubscriber {
}
