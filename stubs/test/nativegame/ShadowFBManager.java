// Stand-in for the native game library's side of FBManager: each native call is recorded, not sent.
package nativegame;

import com.calmenex.facebook.FBManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FBManager.class)
public class ShadowFBManager {
    @Implementation protected static void nativeLoginSuccess() { NativeCalls.record("nativeLoginSuccess"); }
    @Implementation protected static void nativeLoginFailed(String loginError) { NativeCalls.record("nativeLoginFailed", loginError); }
    @Implementation protected static void nativeSendMessageSuccess() { NativeCalls.record("nativeSendMessageSuccess"); }
    @Implementation protected static void nativeSendMessageFailed() { NativeCalls.record("nativeSendMessageFailed"); }
    @Implementation protected static void nativeInsertInfo(String json, String methodName) { NativeCalls.record("nativeInsertInfo", json, methodName); }
    @Implementation protected static void nativeSendInviteSuccess(String requestId) { NativeCalls.record("nativeSendInviteSuccess", requestId); }
}
