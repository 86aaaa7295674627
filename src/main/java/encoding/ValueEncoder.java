/*
 * getModule returns an untyped Object, so callers cast it themselves.
 */
package encoding;

/**
 * An encoder of serialized values; its module holds the registered serializers.
 */
public interface ValueEncoder {
    Object getModule();
}
