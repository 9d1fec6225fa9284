/*
 * Groups raw record fields with their constructor defaults, plus a flags bit set that is read and
 * written by bit index.
 */
package com.belvovio.signature.internal.shapes4;

class StyleRecord {
    byte[] buffer;
    int lowerBound;
    int upperBound;
    int threshold;
    int flags;
    int mask;
    byte mode;
    byte kind;
    byte state;
    char separator;
    int count;
    String name;
    byte[] data;
    int length;
    byte style;
    byte flag;
    byte status;

    StyleRecord() {
        // flags starts at 27, binary 11011, so bits 0, 1, 3 and 4 are set.
        this.flags = 27;
        this.threshold = -2147483642;
        this.lowerBound = -2147483630;
        this.upperBound = -2147483633;
        this.separator = '\0';
        this.mask = 458753;
    }

    boolean isFlagSet(final int n) {
        // n is a bit index: isFlagSet(2) tests the value 4 and is false for the default 27; Java
        // masks int shift counts to 0..31, so n of 32 addresses bit 0.
        return (this.flags & 1 << n) != 0x0;
    }

    void setFlag(final int n, final boolean b) {
        // Sets or clears one bit and leaves the others alone, so setFlag(0, false) turns 27 into
        // 26.
        final int n2 = 1 << n;
        if (b) {
            this.flags |= n2;
        }
        else {
            this.flags &= ~n2;
        }
    }
}
