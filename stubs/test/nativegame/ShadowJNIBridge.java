// Stand-in for the native game library's side of JNIBridge: each native call is recorded, not sent.
package nativegame;

import com.calmenex.utils.JNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIBridge.class)
public class ShadowJNIBridge {
    @Implementation protected static void nativeVerifyOrder(String id, String data) { NativeCalls.record("nativeVerifyOrder", id, data); }
    @Implementation protected static void nativeOnNetworkON(int status) { NativeCalls.record("nativeOnNetworkON", status); }
    @Implementation protected static void nativeOnNetworkOFF() { NativeCalls.record("nativeOnNetworkOFF"); }
    @Implementation protected static void nativeHuaweiLoginSuccess(String data) { NativeCalls.record("nativeHuaweiLoginSuccess", data); }
    @Implementation protected static void nativeHuaweiLoginFailed(String id) { NativeCalls.record("nativeHuaweiLoginFailed", id); }
    @Implementation protected static void nativePurchaseFailed(String id) { NativeCalls.record("nativePurchaseFailed", id); }
    @Implementation protected static void nativePurchaseSuccess(String id) { NativeCalls.record("nativePurchaseSuccess", id); }
    @Implementation protected static void nativePurchaseException(String ex) { NativeCalls.record("nativePurchaseException", ex); }
    @Implementation protected static void nativeSetStringForKey(String key, String value) { NativeCalls.record("nativeSetStringForKey", key, value); }
    @Implementation protected static void nativeSetAIHelpUnreadMessageCount(int count) { NativeCalls.record("nativeSetAIHelpUnreadMessageCount", count); }
    @Implementation protected static void nativeCheckUnVerifiedPurchaseFinished() { NativeCalls.record("nativeCheckUnVerifiedPurchaseFinished"); }
    @Implementation protected static void nativeOnAdResult(String result) { NativeCalls.record("nativeOnAdResult", result); }
    @Implementation protected static void nativeHandleLocalePrice(String sku, String price) { NativeCalls.record("nativeHandleLocalePrice", sku, price); }
}
