/*
 * Captures the install referrer broadcast, hands it to this package's other receivers for that
 * action, then keeps the referrer in static fields and shared preferences. loadReferrer restores
 * the static copy on later runs, and parseReferrer splits a query string into the name-to-value
 * map held in referrerParams.
 */
package com.calmenex.analytis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.GameLog;

public class CustomInstallReceiver extends BroadcastReceiver {
	
	public static String referrer;
	public static HashMap referrerParams = new HashMap();

	/**
	 * Returns early once referrer is set, so a value taken from a broadcast is not replaced by the
	 * stored one; a read failure or missing key ends as an empty string with an empty map.
	 */
	public static void loadReferrer(Context ctx) {
		if (referrer != null) return;
		try {
			SharedPreferences prefs = ctx.getSharedPreferences("calmenex_game_preference", Context.MODE_PRIVATE);
			referrer = prefs.getString("calmenex_referrer", null);
		} catch (Exception e) {
			GameLog.error(e, "Failed to read referrer from preference");
		}
		if (referrer == null) referrer = "";
		referrerParams = parseReferrer(referrer);
	 }
	 
    /**
     * Splits on & and then on the first =, so "a=1&b=x=y&c" gives {a: 1, b: x=y}; pieces without =
     * are dropped and a later duplicate name overwrites the earlier value.
     */
    public static HashMap parseReferrer(String ref) {
    	HashMap result = new HashMap();
    	String name = null, value = null;
    	int start = -1;

    	if (ref != null && ref.length() != 0) {
	    	try {
		    	String[] scoops = ref.split("&");
		    	for (int j=0; j<scoops.length; ++j) {
		    		start = scoops[j].indexOf('=');
		    		if (start != -1) {
		    			name = scoops[j].substring(0, start);
		    			value = scoops[j].substring(start+1);
		    			result.put(name, value);
		    		}
		    	}
		    	
	    	} catch (Exception e) {
	    		GameLog.error(e, "Failed to parse referrer");
	    	}
    	} 
    	return result;
    }

	@Override
	public final void onReceive(final Context ctx, Intent intent) {
		
		//chain the broadcast intent to the other receivers of this package for this channel
		PackageManager packMan = ctx.getPackageManager();
		List resolveInfos = packMan.queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);
		Iterator it = resolveInfos.iterator();
		ResolveInfo resolveInfo = null;
		while(it.hasNext()) {
			resolveInfo = (ResolveInfo) it.next();
			String action = intent.getAction();
			// Only receivers in this same package are chained, and this class itself is skipped so
			// its own onReceive is not called again.
			if(resolveInfo.activityInfo.packageName.equals(ctx.getPackageName()) && "com.android.vending.INSTALL_REFERRER".equals(action)) {
				if (getClass().getName().equals(resolveInfo.activityInfo.name))
					continue;
				try {
					// Each other receiver is built by reflection through its no-argument
					// constructor; a failure is logged and the loop goes on.
					BroadcastReceiver broadCastReceiver = (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
					broadCastReceiver.onReceive(ctx, intent);
				} catch (Throwable th) {
					Log.e("CustomInstallReceiver", th.getMessage(), th);
				}
			}
		}
		
		if (intent != null && "com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			Context appctx = ctx.getApplicationContext();
			String rawReferrer = intent.getStringExtra("referrer");
			SharedPreferences prefs = appctx.getSharedPreferences("calmenex_game_preference", Context.MODE_PRIVATE);
			// A broadcast without a referrer extra clears the stored value and leaves an empty
			// referrer; referrerParams keeps its earlier contents here.
			if (rawReferrer == null) {
				GameLog.info("referrer is null");
				try {
					SharedPreferences.Editor ed = prefs.edit();
					ed.remove("calmenex_referrer");
					ed.commit();
				} catch (Exception e) {
					GameLog.error(e, "Failed to clear referrer");
				} 
				referrer = "";
			} else {
				referrer = null;
				try {
					// Only a referrer with no literal & is URL-decoded, so a string already
					// holding several &-separated pairs is kept as is; if decoding throws, the
					// trimmed raw text is used.
					if(!rawReferrer.contains("&"))
						referrer = Uri.decode(rawReferrer.trim());
				} catch (Exception e) {
					GameLog.error(e, "Failed to decode referrer");
				}
				if(referrer == null) referrer = rawReferrer.trim();
				referrerParams = parseReferrer(referrer);
				GameLog.info("CustomInstallReceiver: " + referrer);

				try {
					SharedPreferences.Editor ed = prefs.edit();
					ed.putString("calmenex_referrer", referrer);
					ed.commit();
				} catch (Exception e) {
					GameLog.error(e, "Failed to save referrer");
				} 
			}
		}
	}
}
