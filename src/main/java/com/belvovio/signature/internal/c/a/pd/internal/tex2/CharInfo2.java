/*
 * Holds per-character index fields and packs every one except the width index into four bytes:
 * byte 0 is the height index, byte 1 holds depth in the high nibble and italic in the low nibble,
 * byte 2 holds tag in the high six bits and remainder in the low two, and byte 3 is the last byte.
 * fromBytes unpacks the same layout and leaves the width index at zero, so the width index does
 * not survive a round trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CharInfo2 {
    static CharInfo2 DEFAULT = new CharInfo2();

    private char widthIndex;
    private byte heightIndex;
    private byte depthIndex;
    private byte italicIndex;
    private byte tag;
    private int remainder;
    private byte lastByte;

    char getWidthIndex() {
        return widthIndex;
    }

    void setWidthIndex(char value) {
        widthIndex = value;
    }

    byte getHeightIndex() {
        return heightIndex;
    }

    void setHeightIndex(byte value) {
        heightIndex = value;
    }

    byte getDepthIndex() {
        return depthIndex;
    }

    void setDepthIndex(byte value) {
        depthIndex = value;
    }

    byte getItalicIndex() {
        return italicIndex;
    }

    void setItalicIndex(byte value) {
        italicIndex = value;
    }

    byte getTag() {
        return tag;
    }

    void setTag(byte value) {
        tag = value;
    }

    int getRemainder() {
        return remainder;
    }

    void setRemainder(int value) {
        remainder = value;
    }

    byte getLastByte() {
        return lastByte;
    }

    void setLastByte(byte value) {
        lastByte = value;
    }

    /**
     * The 0xFFFF mask turns the signed byte into a non-negative value, so stored indices 128 to
     * 255, which are negative as bytes, still count as a height; only zero means no height.
     */
    boolean hasHeight() {
        return (getHeightIndex() & 0xFFFF) > 0;
    }

    static byte[] toBytes(CharInfo2 charInfo) {
        byte[] data = new byte[4];
        data[0] = charInfo.getHeightIndex();
        // The parts are added, not ORed, so the round trip is exact only when depth and italic
        // each fit in four bits; for example, depth 3 and italic 5 give 0x35.
        data[1] = (byte) ((charInfo.getDepthIndex() << 4) + charInfo.getItalicIndex());
        // This is exact only when tag fits in six bits and remainder in two; for example, tag 10
        // and remainder 1 give 41.
        data[2] = (byte) ((charInfo.getTag() << 2) + charInfo.getRemainder());
        data[3] = charInfo.getLastByte();
        return data;
    }

    static CharInfo2 fromBytes(byte[] data) {
        CharInfo2 result = new CharInfo2();
        result.setHeightIndex(data[0]);
        result.setDepthIndex((byte) ((data[1] & 0xFF) >> 4));
        result.setItalicIndex((byte) (data[1] & 0x0F));
        result.setTag((byte) ((data[2] & 0xFF) >> 2));
        result.setRemainder(data[2] & 0x03);
        result.setLastByte(data[3]);
        return result;
    }

    @Override
    public String toString() {
        return StringHelper.format("<{0}: WI={1}, HI={2}, DI={3}, II={4}, T={5}, R={6}>",
                new Object[]{getWidthIndex(), (getHeightIndex() & 0xFF),
                getDepthIndex(), getItalicIndex(), getTag(), getRemainder(), (getLastByte() & 0xFF)});
    }
}
