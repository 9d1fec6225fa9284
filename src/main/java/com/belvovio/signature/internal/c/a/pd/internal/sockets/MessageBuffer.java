/*
 * Holds a byte array and a separate length value for a send or receive. The copy and clone methods
 * all go through copyTo, which copies the array reference, so a copy and its source share one
 * array. Equality compares the length and the array by way of ObjectHelper.equals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.sockets;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * Specifies a byte data buffer to send or receive.
 */
@SerializableMarker
public class MessageBuffer extends BaseObject {

    /**
     * Nothing ties this length to the array's length, so callers must keep the two consistent.
     */
    private int length;

    /**
     * Gets the original user-designated data length
     */
    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    private byte[] buffer;

    /**
     * Gets the array containing the bytes to either receive or send.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }

    public MessageBuffer() {
    }

    public void copyTo(MessageBuffer target) {
        // A null target throws NullPointerException.
        target.length = length;
        target.buffer = buffer;
    }

    public MessageBuffer deepCopy() {
        MessageBuffer target = new MessageBuffer();
        copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.deepCopy();
    }

    @Override
    public Object Clone() {
        return this.deepCopy();
    }

    @Override
    public void CloneTo(Object value) {
        // Any value that is not a MessageBuffer throws ClassCastException.
        this.copyTo((MessageBuffer) value);
    }

    private boolean valueEquals(MessageBuffer another) {
        return another.length == length && ObjectHelper.equals(another.buffer, buffer);
    }

    @Override
    public boolean equals(Object another) {
        // With assertions enabled, a null argument fails here with an AssertionError. Without
        // them, the next check returns false.
        assert another != null;
        if (ObjectHelper.referenceEquals(null, another)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, another)) {
            return true;
        }
        if (!(another instanceof MessageBuffer)) {
            return false;
        }
        return valueEquals((MessageBuffer) another);
    }

    public static boolean areEqual(MessageBuffer objA, MessageBuffer objB) {
        // objA must not be null, but a null objB yields false.
        return objA.equals(objB);
    }
}
