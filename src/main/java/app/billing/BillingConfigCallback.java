/*
 * Handles the bundle returned by a getBillingConfig service call. It turns the bundle's response
 * code and debug message into a BillingOutcome and logs each failure to the AnalyticsHub, tagged
 * with the stored requestId. On success it reads the countryCode field from the BILLING_CONFIG
 * JSON string and saves it to the Cocos2d-x shared preferences. Every failure path logs an event
 * and returns without writing a preference.
 */
package app.billing;

import android.content.Context;
import android.os.Bundle;

import callbacks.CompleteListener;

import com.calmenex.analytis.AnalyticsHub;
import com.google.android.gms.internal.play_billing.zzaf;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;
import com.google.android.gms.internal.play_billing.zzjz;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConfigCallback extends zzaf {
    public final CompleteListener listener;
    public final AnalyticsHub tracker;
    /**
     * Passed with every logged event so that failures can be matched to the request that produced
     * them.
     */
    public final int requestId;

    public BillingConfigCallback(CompleteListener listener, AnalyticsHub tracker, int requestId) {
        this.listener = listener;
        this.tracker = tracker;
        this.requestId = requestId;
    }

    @Override
    public final void zza(Bundle bundle) {
        int i = this.requestId;
        AnalyticsHub tracker = this.tracker;
        CompleteListener listener = this.listener;
        // A null bundle has no response code to read, so the shared errorResult outcome is logged
        // in its place.
        if (bundle == null) {
            tracker.logEvent(BillingEvents.createFailure(zzjs.NULL_BUNDLE_FROM_GET_BILLING_CONFIG_SERVICE_CALL, 13, BillingOutcomes.errorResult, null, zzjz.BROADCAST_ACTION_UNSPECIFIED), i);
            listener.getClass();
            BillingOutcomes.errorResult.getClass();
            return;
        }
        int responseCode = zzc.zzb(bundle, "BillingClient");
        String debugMessage = zzc.zzj(bundle, "BillingClient");
        BillingOutcomeBuilder builder = BillingOutcome.newBuilder();
        builder.responseCode = responseCode;
        builder.debugMessage = debugMessage;
        // Any nonzero code counts as a failure, and the code and debug message are logged exactly
        // as received.
        if (responseCode != 0) {
            zzc.zzn("BillingClient", "getBillingConfig() failed. Response code: " + responseCode);
            tracker.logEvent(BillingEvents.createFailure(zzjs.BILLING_RESULT_RECEIVED_FROM_PHONESKY, 13, builder.build(), null, zzjz.BROADCAST_ACTION_UNSPECIFIED), i);
            listener.getClass();
            return;
        }
        // A success code with no config key is changed to 6 before logging, so the event never
        // reports success for a call that returned nothing usable.
        if (!bundle.containsKey("BILLING_CONFIG")) {
            zzc.zzn("BillingClient", "getBillingConfig() returned a bundle with neither an error nor a billing config response");
            builder.responseCode = 6;
            tracker.logEvent(BillingEvents.createFailure(zzjs.MISSING_BILLING_CONFIG_IN_GET_BILLING_CONFIG_RESPONSE, 13, builder.build(), null, zzjz.BROADCAST_ACTION_UNSPECIFIED), i);
            listener.getClass();
            return;
        }
        String string = bundle.getString("BILLING_CONFIG");
        try {
            // optString does not throw when the key is missing, so only malformed JSON reaches the
            // catch block below.
            String countryCode = new JSONObject(string).optString("countryCode");
            BillingOutcome result = builder.build();
            listener.getClass();
            // responseCode is always 0 at this point because nonzero codes returned above; apply()
            // writes the preference asynchronously under the key as spelled.
            if (result.responseCode == 0) {
                // Store the country code in the Cocos2d-x preferences file
                Cocos2dxHelper.getActivity().getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                        .edit()
                        .putString("google_county_code", countryCode)
                        .apply();
            }
        } catch (JSONException e) {
            // For undecodable config JSON, the shared errorResult outcome is logged and no country
            // code is stored.
            zzc.zzo("BillingClient", "Got a JSON exception trying to decode BillingConfig. \n Exception: ", e);
            BillingOutcome result = BillingOutcomes.errorResult;
            tracker.logEvent(BillingEvents.createFailure(zzjs.ERROR_DECODING_BILLING_CONFIG_DATA, 13, result, null, zzjz.BROADCAST_ACTION_UNSPECIFIED), i);
            listener.getClass();
            result.getClass();
        }
    }
}
