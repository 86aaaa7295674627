// Stand-in for the SDK's FacebookServiceException: a FacebookException carrying the service's request error (c).
package com.facebook;

public class FacebookServiceException extends FacebookException {
    public final o c;

    public FacebookServiceException(o error, String message) {
        super(message);
        c = error;
    }
}
