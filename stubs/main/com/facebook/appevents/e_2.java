// Stand-in for the SDK's AppEvent (obfuscated e_2): an event name with its parameters.
package com.facebook.appevents;

import android.os.Bundle;

public final class e_2 {
    public final String name;
    public final Bundle parameters;

    public e_2(String name, Bundle parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return name + " " + parameters;
    }
}
