/*
 * Handler for a dynamic proxy that implements the billing library's listener interface, so
 * reflective queries can receive callbacks without compiling against that library.
 */
package app.analysis.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Stands in for the billing library's response listener: a response (result, records) adds the
 * records to the query and runs the listener. Object's own methods act on this handler.
 */
public class ListenerInvocationHandler implements InvocationHandler {
    private final QueryRequest session;
    private final Runnable listener;

    public ListenerInvocationHandler(ReflectiveClient tracker, QueryRequest session, Runnable listener) {
        this.session = session;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString called on the proxy act on this handler instead of being
        // treated as a response.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // The records arrive as the second argument. A call without a List there still runs the
        // listener but adds nothing.
        if (args != null && args.length > 1 && args[1] instanceof List) {
            session.results.addAll((List<?>) args[1]);
        }
        listener.run();
        // Returning null suits a listener method declared void.
        return null;
    }
}
