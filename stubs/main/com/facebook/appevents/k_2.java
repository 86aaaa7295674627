// Stand-in for the SDK's internal app-events logger (obfuscated k_2): every logged event is kept in c, in order.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class k_2 {
    public static final List<e_2> c = Collections.synchronizedList(new ArrayList<>());

    // Context and app id only select the app's logger, and there is one app here.
    public k_2(Context context, String applicationId) {
    }

    public void d(Bundle parameters, String eventName) {
        e_2 event = new e_2(eventName, parameters == null ? new Bundle() : new Bundle(parameters));
        c.add(event);
        System.out.println("facebook " + event);
    }

    public void g(Bundle parameters, String eventName) {
        d(parameters, eventName);
    }

    public void a(Bundle parameters, String eventName) {
        d(parameters, eventName);
    }

    // A purchase is the SDK's fb_mobile_purchase event: the amount as _valueToSum, the currency as fb_currency.
    public void h(BigDecimal amount, Currency currency, Bundle parameters, boolean implicit, r operationalData) {
        // This stub ignores implicit and operationalData, while the SDK's purchase logging passes
        // both on with the event.
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putDouble("_valueToSum", amount.doubleValue());
        event.putString("fb_currency", currency.getCurrencyCode());
        d(event, "fb_mobile_purchase");
    }
}
