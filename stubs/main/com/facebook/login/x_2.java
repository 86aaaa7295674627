// Stand-in for the SDK's native-app login handler (obfuscated x_2): turns the Facebook app's answer into a token, or ends with its error.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

import common.OneDimensionalWriter;

public class x_2 extends b_2 {
    public x_2(Activity owner) {
        super(owner);
    }

    public void s(m_2 request, Bundle values) {
        c(OneDimensionalWriter.createTokenFromBundle(values, request.applicationId), null);
    }

    public void r(m_2 request, String errorType, String errorMessage, String errorCode) {
        c(null, errorMessage != null ? errorMessage : errorType);
    }
}
