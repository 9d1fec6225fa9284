/*
 * Moves Rectangle2 values to and from a binary stream as four ints, in the order left, top, right,
 * bottom. The reads and writes here keep that same order, so a rectangle written by one method
 * reads back with the other. Changing the order on one side alone would put values into the wrong
 * fields.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class RectangleIO {

    public static Rectangle2 readRectangle(DataReader reader) {
        Rectangle2 rect = new Rectangle2();
        rect.setLeft(reader.readInt());
        rect.setTop(reader.readInt());
        rect.setRight(reader.readInt());
        rect.setBottom(reader.readInt());
        return rect;
    }

    public static void writeRectangle(BinaryWriter writer, Rectangle2 rect) {
        writer.writeInt(rect.getLeft());
        writer.writeInt(rect.getTop());
        writer.writeInt(rect.getRight());
        writer.writeInt(rect.getBottom());
    }

    /**
     * The count comes from the caller, not from the stream. A count of zero gives an empty array
     * with no reads, and a negative count throws NegativeArraySizeException.
     */
    public static Rectangle2[] readRectangles(int count, DataReader reader) {
        Rectangle2[] rects = new Rectangle2[count];
        for (int index = 0; index < rects.length; index++) {
            Rectangle2 rect = new Rectangle2();
            rect.setLeft(reader.readInt());
            rect.setTop(reader.readInt());
            rect.setRight(reader.readInt());
            rect.setBottom(reader.readInt());
            rects[index] = rect;
        }
        return rects;
    }

    /**
     * No count is written ahead of the rectangles, so the reader has to get it some other way
     * before calling readRectangles.
     */
    public static void writeRectangles(BinaryWriter writer, Rectangle2[] rects) {
        for (int i = 0; i < rects.length; i++) {
            writer.writeInt(rects[i].getLeft());
            writer.writeInt(rects[i].getTop());
            writer.writeInt(rects[i].getRight());
            writer.writeInt(rects[i].getBottom());
        }
    }

}
