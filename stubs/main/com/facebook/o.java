// Stand-in for the SDK's FacebookRequestError (obfuscated o): a Graph API error's code (c), type (f) and message (c()).
package com.facebook;

public final class o {
    public final int c;
    public final String f;
    private final String message;

    public o(int code, String type, String message) {
        c = code;
        f = type;
        this.message = message;
    }

    public String c() {
        return message;
    }
}
