package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.Logger;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Specifies a point in terms of a pair of coordinates.
 */
public class Point2 extends AbstractMlVisitor {
    private int x;
    private int y;

    /**
     * Returns the X coordinate.
     *
     * @return The X coordinate of the point.
     */
    public int getX() {
        return this.x;
    }

    /**
     * Sets the X coordinate.
     *
     * @param value The X coordinate of the point.
     */
    public void setX(int value) {
        this.x = value;
    }

    /**
     * Returns the Y coordinate.
     *
     * @return The Y coordinate of the point.
     */
    public int getY() {
        return this.y;
    }

    /**
     * Sets the Y coordinate.
     *
     * @param value The Y coordinate of the point.
     */
    public void setY(int value) {
        this.y = value;
    }

    public Point2() {
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Each coordinate is a signed 32-bit value, so the record is 8 bytes, with x before y.
        // Every read also logs the pair.
        setX(reader.readInt32());
        setY(reader.readInt32());
        Logger.getInstance().log(StringHelper.format("x: {0}, y: {1}", new Object[]{getX(), getY()}));
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // The order must match read(): x first, then y.
        writer.writeInt32(getX());
        writer.writeInt32(getY());
    }
}
