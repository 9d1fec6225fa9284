/*
 * Holds four signed 32-bit edge values and serializes them as 16 bytes.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Rectangle2 extends AbstractMlVisitor
{
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }


    @Override
    protected void readCore(BinaryReader reader) {
        // Wire order is top, bottom, right, left, not the declaration order; writeCore uses the
        // same order, so a rectangle with top 1, bottom 2, right 3, left 4 is written as the ints
        // 1, 2, 3, 4.
        setTop(reader.readInt32());
        setBottom(reader.readInt32());
        setRight(reader.readInt32());
        setLeft(reader.readInt32());
    }

    @Override
    protected void writeCore(BinaryWriter2 writer) {
        writer.writeInt32(getTop());
        writer.writeInt32(getBottom());
        writer.writeInt32(getRight());
        writer.writeInt32(getLeft());
    }
}
