/*
 * A mutable holder for one query's listener to fill: results starts empty and
 * ListenerInvocationHandler appends each record list it receives.
 */
package app.analysis.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One reflective purchase query: the product type asked for ("inapp" or "subs") and the records
 * its listener received.
 */
public final class QueryRequest {
    public final String type;
    public final List<Object> results = new ArrayList<>();

    public QueryRequest(String type) {
        this.type = type;
    }
}
