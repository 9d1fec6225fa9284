/*
 * Stores up to eight boolean flags in one byte, addressed by bit index: setBit turns a bit on or
 * off and isBitSet reads it, both through private helpers. copy, clone, Clone and CloneTo all go
 * through copyTo, which writes this byte into another instance, and equals compares only that
 * byte.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class ByteFlags extends TypedBase {
    private byte flags;

    public ByteFlags() {
        this.flags = 0;
    }

    public ByteFlags(byte flags) {
        this.flags = flags;
    }

    public final boolean isBitSet(int name) {
        return this.testBit(name);
    }

    public final void setBit(int name, boolean value) {
        if (value) {
            this.enableBit(name);
        } else {
            this.clearBit(name);
        }

    }

    private void enableBit(int name) {
        // Only bit indexes 0 to 7 have an effect, because the cast to byte drops bits 8 to 31.
        // Example: with flags 0, setBit(3, true) gives 8.
        this.flags = (byte)(this.flags & 255 | 1 << name);
    }

    private void clearBit(int name) {
        this.flags = (byte)(this.flags & 255 & ~(1 << name));
    }

    private boolean testBit(int name) {
        // The & 255 undoes sign extension so that bit 7 reads correctly: flags -128 becomes 128,
        // and 128 & (1 << 7) is nonzero.
        return (this.flags & 255 & 1 << name) != 0;
    }

    public void copyTo(ByteFlags values) {
        values.flags = this.flags;
    }

    public ByteFlags copy() {
        ByteFlags result = new ByteFlags();
        this.copyTo(result);
        return result;
    }

    private boolean sameFlags(ByteFlags values) {
        return values.flags == this.flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            return !(obj instanceof ByteFlags) ? false : this.sameFlags((ByteFlags)obj);
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object other) {
        this.copyTo((ByteFlags)other);
    }
}
