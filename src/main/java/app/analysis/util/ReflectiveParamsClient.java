/*
 * Adds the builder chain a params-based billing client needs. newBuilderMethod is invoked first,
 * then setTypeMethod on the returned builder of paramsBuilderClass, then buildMethod, which yields
 * the paramsClass object the query method takes.
 */
package app.analysis.util;

import java.lang.reflect.Method;

/**
 * A reflective billing client whose query takes a params object, built as
 * newBuilder().setProductType(type).build().
 */
public final class ReflectiveParamsClient extends ReflectiveClient {
    public final Class<?> paramsClass;
    public final Method newBuilderMethod;
    public final Class<?> paramsBuilderClass;
    public final Method setTypeMethod;
    public final Method buildMethod;

    public ReflectiveParamsClient(Class<?> clientClass, Object clientInstance, Method queryMethod, Class<?> listenerClass,
                                  Class<?> paramsClass, Method newBuilderMethod, Class<?> paramsBuilderClass,
                                  Method setTypeMethod, Method buildMethod) {
        // The base fields keep the client, the query method and the listener interface, so code
        // written for ReflectiveClient accepts this subclass too.
        super(clientClass, clientInstance, queryMethod, listenerClass);
        this.paramsClass = paramsClass;
        this.newBuilderMethod = newBuilderMethod;
        this.paramsBuilderClass = paramsBuilderClass;
        this.setTypeMethod = setTypeMethod;
        this.buildMethod = buildMethod;
    }
}
