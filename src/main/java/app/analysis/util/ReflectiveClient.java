/*
 * An immutable bundle of the reflective handles a purchase query needs: the client class and
 * instance to call on, the query method, and the listener interface a proxy must implement.
 */
package app.analysis.util;

import java.lang.reflect.Method;

/**
 * A billing client reached by reflection: its class and instance, the query method and the
 * listener interface that method takes.
 */
public class ReflectiveClient {
    public final Class<?> clientClass;
    public final Object clientInstance;
    public final Method queryMethod;
    public final Class<?> listenerClass;

    public ReflectiveClient(Class<?> clientClass, Object clientInstance, Method queryMethod, Class<?> listenerClass) {
        this.clientClass = clientClass;
        this.clientInstance = clientInstance;
        this.queryMethod = queryMethod;
        this.listenerClass = listenerClass;
    }
}
