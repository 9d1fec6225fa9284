/*
 * Reads and writes rectangles as four ints each, in the fixed order left, top, right, bottom, so
 * writeRectangle and readRectangle round-trip the same fields. The array methods repeat that
 * layout without storing a count, so callers must record how many rectangles were written.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class RectangleIo {
    
    private RectangleIo() {}
    
    public static Rectangle2 readRectangle(DataReader reader) {
        Rectangle2 rc = new Rectangle2();
        rc.setLeft(reader.readInt());
        rc.setTop(reader.readInt());
        rc.setRight(reader.readInt());
        rc.setBottom(reader.readInt());
        
        return rc;
    }
    
    public static void writeRectangle(DataWriter writer, Rectangle2 rectangle) {
        writer.writeInt(rectangle.getLeft());
        writer.writeInt(rectangle.getTop());
        writer.writeInt(rectangle.getRight());
        writer.writeInt(rectangle.getBottom());
    }
    
    /**
     * A count of zero returns an empty array without reading. A negative count throws
     * NegativeArraySizeException before any read.
     */
    public static Rectangle2[] readRectangles(int count, DataReader reader) {
        Rectangle2[] rectangles = new Rectangle2[count];
        
        for (int i = 0; i < rectangles.length; i++) {
            Rectangle2 rc = new Rectangle2();
            rc.setLeft(reader.readInt());
            rc.setTop(reader.readInt());
            rc.setRight(reader.readInt());
            rc.setBottom(reader.readInt());
            
            rectangles[i] = rc;
        }
        return rectangles;
    }
    
    /**
     * Writes nothing for an empty array and fails on a null element. The count is not written, so
     * the caller must record it.
     */
    public static void writeRectangles(DataWriter writer, Rectangle2[] rectangles) {
        for (int i = 0; i < rectangles.length; i++) {
            writer.writeInt(rectangles[i].getLeft());
            writer.writeInt(rectangles[i].getTop());
            writer.writeInt(rectangles[i].getRight());
            writer.writeInt(rectangles[i].getBottom());
        }
    }
}
