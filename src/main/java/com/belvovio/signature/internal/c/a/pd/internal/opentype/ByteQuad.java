/*
 * Holds four separate byte values, each read and written through its own accessor; nothing here
 * packs them into a wider number, orders them or checks them, and all start at zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class ByteQuad {
    private byte byte0;
    public byte getByte0() {
        return byte0;
    }
    public void setByte0(byte byte0) {
        this.byte0 = byte0;
    }
    private byte byte1;
    public byte getByte1() {
        return byte1;
    }
    public void setByte1(byte byte1) {
        this.byte1 = byte1;
    }
    private byte byte2;
    public byte getByte2() {
        return byte2;
    }
    public void setByte2(byte byte2) {
        this.byte2 = byte2;
    }
    private byte byte3;
    public byte getByte3() {
        return byte3;
    }
    public void setByte3(byte byte3) {
        this.byte3 = byte3;
    }

}
