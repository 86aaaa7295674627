// Stand-in for the Facebook SDK's obfuscated BroadcastReceiver base; NetworkService's connectivity receiver extends it.
package com.facebook.internal;

import android.content.BroadcastReceiver;

public abstract class f extends BroadcastReceiver {
}
