// Stand-in for Vungle's network response (non generic here) (used as a type only).
package com.vungle.ads.internal.network;

public class Response {
}
