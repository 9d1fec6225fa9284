/*
 * Holds one level of warp data and writes it as a fixed 26-byte block: kind and subKind as shorts,
 * then x, y, width, height and extra as ints, then one byte for each flag.
 * WarpDataRecord.writeRecord calls write once per level, and its getLength multiplies the level
 * count by 26, so adding or resizing a field here must be matched there.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class WarpLevel {
    private short kind;
    private short subKind;
    private int x;
    private int y;
    private int width;
    private int height;
    private int extra;
    private boolean flagA;
    private boolean flagB;

    public short getKind() {
        return kind;
    }

    public void setKind(short value) {
        this.kind = value;
    }

    public short getSubKind() {
        return subKind;
    }

    public void setSubKind(short value) {
        this.subKind = value;
    }

    public int getX() {
        return x;
    }

    public void setX(int value) {
        this.x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        this.y = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int value) {
        this.extra = value;
    }

    public boolean isFlagA() {
        return flagA;
    }

    public void setFlagA(boolean value) {
        this.flagA = value;
    }

    public boolean isFlagB() {
        return flagB;
    }

    public void setFlagB(boolean value) {
        this.flagB = value;
    }

    /**
     * A null container is rejected before any byte is written, so no partial block reaches the
     * stream.
     */
    public void write(StreamContainer streamContainer, int version) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        streamContainer.write(BitConverter2.shortToBytes(kind));
        streamContainer.write(BitConverter2.shortToBytes(subKind));
        streamContainer.write(BitConverter2.intToBytes(x));
        streamContainer.write(BitConverter2.intToBytes(y));
        streamContainer.write(BitConverter2.intToBytes(width));
        streamContainer.write(BitConverter2.intToBytes(height));
        streamContainer.write(BitConverter2.intToBytes(extra));

        // Each flag takes a single byte, 1 for true and 0 for false, which keeps the block at 2 +
        // 2 + 5 * 4 + 1 + 1 = 26 bytes.
        streamContainer.writeByte(flagA ? (byte)1: (byte)0);
        streamContainer.writeByte(flagB ? (byte)1: (byte)0);
    }

}
