// Stand-in for Firebase Performance's AppStartTrace: k is the resume time (null until resumed), t the "too late" flag.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public Object k;
    public boolean t;
}
