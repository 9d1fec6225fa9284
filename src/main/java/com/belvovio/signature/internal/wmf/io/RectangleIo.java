/*
 * Converts rectangles to and from a binary stream as four consecutive shorts in the fixed order
 * left, top, right, bottom, either one at a time or as a run of known length. Reading and writing
 * use the same order, so what one side writes the other reads back unchanged.
 */
package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.external.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.io.BinaryWriter;

public final class RectangleIo {
    public static Rectangle readRectangle(BinaryReader r) {
        Rectangle result = new Rectangle();
        result.setLeft(r.readShort());
        result.setTop(r.readShort());
        result.setRight(r.readShort());
        result.setBottom(r.readShort());
        return result;
    }

    public static void writeRectangle(BinaryWriter w, Rectangle box) {
        w.writeShort(box.getLeft());
        w.writeShort(box.getTop());
        w.writeShort(box.getRight());
        w.writeShort(box.getBottom());
    }

    /**
     * Reads exactly count rectangles, using the same field order inline, so n rectangles take 4n
     * shorts from the stream. A count of zero gives an empty array without reading anything, and a
     * negative count throws NegativeArraySizeException.
     */
    public static Rectangle[] readRectangles(int count, BinaryReader r) {
        Rectangle[] result = new Rectangle[count];
        for (int i = 0; i < result.length; i++) {
            Rectangle rectangle = new Rectangle();
            rectangle.setLeft(r.readShort());
            rectangle.setTop(r.readShort());
            rectangle.setRight(r.readShort());
            rectangle.setBottom(r.readShort());
            result[i] = rectangle;
        }
        return result;
    }

    /**
     * No count is written ahead of the boxes, so whoever reads them back must learn the length
     * some other way and pass it to readRectangles.
     */
    public static void writeRectangles(BinaryWriter w, Rectangle[] boxes) {
        for (Rectangle rectangle : boxes) {
            w.writeShort(rectangle.getLeft());
            w.writeShort(rectangle.getTop());
            w.writeShort(rectangle.getRight());
            w.writeShort(rectangle.getBottom());
        }
    }

    private RectangleIo() {
    }
}
