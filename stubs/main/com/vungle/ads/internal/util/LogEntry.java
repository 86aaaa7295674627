// Stand-in for Vungle's log entry (used as a type only).
package com.vungle.ads.internal.util;

public class LogEntry {
}
