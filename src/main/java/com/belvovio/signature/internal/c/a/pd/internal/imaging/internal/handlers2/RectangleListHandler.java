/*
 * Serializes a RectangleList as a bare sequence of rectangles, each written as x, y, width and
 * height. The number of rectangles is not stored here: read sizes its array from the record's
 * count, and write emits every element of the rectangle array. The record's compact flag selects
 * one-byte or two-byte fields on both sides.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.RectangleList;

public class RectangleListHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        RectangleList rect = new RectangleList(obj[0]);

        // The array length comes from getCount on the list built from obj[0], so the count must
        // already be known there. The loops call setters on each element directly, so every slot
        // must already hold a Rectangle2.
        Rectangle2[] rectangles = (Rectangle2[]) ArrayUtils.toTypedArray(ArrayUtils.createArray(TypeHelper.arrayTypeOf(Rectangle2.class), rect.getCount()));

        // Compact lists store each value as an unsigned byte, others as 16-bit values.
        if (rect.isCompact()) {
            for (int i = 0; i < rectangles.length; i++) {
                // Masking with 0xFF maps the signed byte into 0..255. For example, a byte that
                // reads as -56 without the mask becomes 200.
                rectangles[i].setX(reader.readByte() & 0xFF);
                rectangles[i].setY(reader.readByte() & 0xFF);
                rectangles[i].setWidth(reader.readByte() & 0xFF);
                rectangles[i].setHeight(reader.readByte() & 0xFF);
            }
        } else {
            for (int i = 0; i < rectangles.length; i++) {
                // Short fields stay signed, so they range from -32768 to 32767.
                rectangles[i].setX(reader.readShort());
                rectangles[i].setY(reader.readShort());
                rectangles[i].setWidth(reader.readShort());
                rectangles[i].setHeight(reader.readShort());
            }
        }

        rect.setRectangles(rectangles);

        obj[0] = rect;
        return true;
    }

    @Override
    public void write(PdfObjectBase objectBase, DataWriter writer, WriteContext context) {
        RectangleList rect = TypeHelper.cast(objectBase, RectangleList.class);

        // write emits rectangles.length entries, which must equal the count read uses later;
        // otherwise read would consume too few or too many values.
        Rectangle2[] rectangles = rect.getRectangles();
        if (rect.isCompact()) {
            for (int i = 0; i < rectangles.length; i++) {
                // The byte cast keeps only the low 8 bits. A value of 200 is written as -56 and
                // reads back as 200, but 300 would read back as 44.
                writer.write((byte) rectangles[i].getX());
                writer.write((byte) rectangles[i].getY());
                writer.write((byte) rectangles[i].getWidth());
                writer.write((byte) rectangles[i].getHeight());
            }
        } else {
            for (int i = 0; i < rectangles.length; i++) {
                // The short cast keeps the low 16 bits, so values outside -32768..32767 wrap
                // around.
                writer.write((short) rectangles[i].getX());
                writer.write((short) rectangles[i].getY());
                writer.write((short) rectangles[i].getWidth());
                writer.write((short) rectangles[i].getHeight());
            }
        }
    }
}
