package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 Represents a payload associated with a key.
 @see  Token
 */
public class TaggedValue extends Token {
    private CustomLineCapData payload;
    private long key;

    /**
     Gets the payload.
     @return  The value associated with the key.
     */
    public final CustomLineCapData getPayload() {
        return payload;
    }

    /**
     Sets the payload.
     @param value  The value associated with the key.
     */
    public final void setPayload(CustomLineCapData value) {
        payload = value;
    }

    /**
     Gets the key.
     @return  The key associated with the payload.
     */
    public final long getKey() {
        return key;
    }

    /**
     Sets the key.
     @param value  The key associated with the payload.
     */
    public final void setKey(long value) {
        key = value;
    }

    /**
     * The payload goes through safeEquals, so a null payload can be compared. The key must match
     * exactly.
     */
    protected final boolean isEqualTo(TaggedValue other) {
        return ObjectUtils.safeEquals(payload, other.payload) &&
                key == other.key;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((TaggedValue) obj);
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of key enter the hash. Keys that differ only above bit 31 hash
        // alike but still compare unequal.
        return (payload != null ? payload.hashCode() : 0) * 397 ^ (int) key;
    }

    @Override
    public int sizeInBytes() {
        // Four bytes for the key plus the payload. The payload must be set first, or this throws
        // NullPointerException.
        return 4 + payload.sizeInBytes();
    }
}
