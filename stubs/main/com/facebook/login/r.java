// Stand-in for the SDK's static login result callback (obfuscated r): the same handling, with no game callback to tell.
package com.facebook.login;

public class r extends q_2 {
    public r(u manager) {
        super(manager, null);
    }
}
