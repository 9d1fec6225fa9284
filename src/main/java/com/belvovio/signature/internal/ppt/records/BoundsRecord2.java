/*
 * Keeps a rectangle as left, top, width and height in memory, while the stream form is four 32-bit
 * edges, left, top, right and bottom. read and write convert between the two forms, and the body
 * is always 16 bytes.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class BoundsRecord2 extends Record {
    public BoundsRecord2() {
        super(61449, (byte) 1);
    }

    private int left = 0;

    private int top = 0;

    private int width = 0;

    private int height = 0;

    // stored as left, top, right, bottom
    @Override
    protected void read(BinaryReader inStream) {
        left = inStream.readInt32();
        top = inStream.readInt32();
        // Width and height come from the right and bottom edges: left 10 and right 110 give width
        // 100. write adds them back, so a round trip keeps the edges.
        width = inStream.readInt32() - left;
        height = inStream.readInt32() - top;
    }

    @Override
    public void write(BinaryWriter outStream) {
        outStream.writeInt32(left);
        outStream.writeInt32(top);
        outStream.writeInt32(left + width);
        outStream.writeInt32(top + height);
    }

    @Override
    public int getSize() {
        // Four 32-bit integers.
        return 16;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /**
     * Copies all four values from the rectangle and replaces any values read earlier.
     */
    public final void setBounds(Rectangle2 value) {
        left = value.getX();
        top = value.getY();
        width = value.getWidth();
        height = value.getHeight();
    }
}
