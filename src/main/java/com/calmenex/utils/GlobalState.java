package com.calmenex.utils;

/**
 * Process-wide state object; CustomInstallReceiver only fetches it.
 */
public final class GlobalState {
}
