/*
 * Holds an address family code and a byte array, with copying, cloning and value comparison over
 * those two fields. The duplicate, clone and Clone methods all go through copyTo, so every copy
 * shares the same data array, while equals compares family and the array contents through
 * TypeUtils.valueEquals.
 */
package com.belvovio.signature.internal.c.a.i.internal.sockets;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.core.platform.runtime.system.SerializableAttribute;

@SerializableAttribute
public class SocketInformation extends CloneableBase {
    private int family;
    private byte[] data;

    public SocketInformation() {
    }

    public int getFamily() {
        return this.family;
    }

    public void setFamily(int value) {
        this.family = value;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    /**
     * Assigns the array reference itself, so changes to its bytes through either instance show in
     * both.
     */
    public void copyTo(SocketInformation dest) {
        dest.family = this.family;
        dest.data = this.data;
    }

    public SocketInformation duplicate() {
        SocketInformation newItem = new SocketInformation();
        this.copyTo(newItem);
        return newItem;
    }

    @Override
    public Object clone() {
        return this.duplicate();
    }

    private boolean contentEquals(SocketInformation other) {
        return (other.family == this.family) && (TypeUtils.valueEquals(other.data, this.data));
    }

    @Override
    public boolean equals(Object other) {
        // With assertions enabled, a null argument fails here with AssertionError; otherwise the
        // next check returns false.
        assert other != null;
        if (TypeUtils.referenceEquals(null, other)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, other)) {
            return true;
        }

        if (!(other instanceof SocketInformation)) {
            return false;
        }

        return this.contentEquals((SocketInformation)other);
    }

    /**
     * The first argument must be non-null, because equals is called on it.
     */
    public static boolean areEqual(SocketInformation a, SocketInformation b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return this.duplicate();
    }

    @Override
    public void CloneTo(Object dest) {
        this.copyTo((SocketInformation)dest);
    }
}
