/*
 * Unpacks args into the query and callback the base handler expects; args[0] must be a
 * QueryRequest and args[1] a Runnable, or the casts throw.
 */
package app.analysis.util;

/**
 * The response listener for a params-based query; args holds the query and its callback.
 */
public final class ProxyInvocationHandler extends ListenerInvocationHandler {
    public ProxyInvocationHandler(ReflectiveParamsClient tracker, Object[] args, int kind) {
        super(tracker, (QueryRequest) args[0], (Runnable) args[1]);
    }
}
