/*
 * Holds four raw byte fields and derives three values from the ob byte. When ob's unsigned value
 * is 0x80 or more, isDc and isDn return false and getPo returns 0. Otherwise isDc and isDn are
 * true when bit 1 or bit 0 is clear, and getPo is the bits above those two. toString prints every
 * value unsigned.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CharBoundaryInfo {
    static final byte NIL_A = (byte) 0x80;
    static final byte NIL_B = (byte) 0x80;
    private byte sb;
    private byte nc;
    private byte ob;
    private byte r;

    byte getSb() {
        return sb;
    }

    void setSb(byte value) {
        sb = value;
    }

    byte getNc() {
        return nc;
    }

    void setNc(byte value) {
        nc = value;
    }

    byte getOb() {
        return ob;
    }

    void setOb(byte value) {
        ob = value;
    }

    byte getR() {
        return r;
    }

    void setR(byte value) {
        r = value;
    }

    boolean isDc() {
        return (getOb() & 0xFF) >= 0x80 ? false : ((getOb() >> 1) & 1) == 0;
    }

    boolean isDn() {
        return (getOb() & 0xFF) >= 0x80 ? false : (getOb() & 1) == 0;
    }

    byte getPo() {
        // Example: ob = 5 (binary 101). Bit 1 is clear, so isDc is true. Bit 0 is set, so isDn is
        // false. getPo returns 5 >> 2 = 1. The guard above means a negative byte is never shifted.
        return (getOb() & 0xFF) >= 0x80 ? (byte) 0 : (byte) (getOb() >> 2);
    }

    @Override
    public String toString() {
        return StringHelper.format(
                "<SB={0}, NC={1}, OB={2}, DC={3}, DN={4}, PO={5}, R={6}",
                new Object[]{getSb() & 0xFF, getNc() & 0xFF, getOb() & 0xFF, isDc(), isDn(), getPo() & 0xFF, getR() & 0xFF});
    }
}
