/*
 * An immutable wrapper carrying a single token string.
 */
package bidding;

/**
 * A collected bid token, handed to the ad network's bid token callback.
 */
public final class BidTokenPayload {

    public final String token;

    public BidTokenPayload(String token) {
        this.token = token;
    }
}
