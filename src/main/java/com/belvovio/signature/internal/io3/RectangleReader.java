package com.belvovio.signature.internal.io3;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.core.shared.lib.internal.interop.TypeOps;
import com.belvovio.signature.internal.core.shared.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle;

/**
 * Utilities for reading rectangle objects.
 */
public class RectangleReader {

    ////////////////////////////////////////////////////////////////
    //// Static Methods for Reading Rectangle Types ////
    ////////////////////////////////////////////////////////////////

    /**
     * Reads a single {@link Rectangle} instances from the
     * stream.
     *
     * @param reader The reader.
     * @return The {@link Rectangle} instance.
     */
    public static Rectangle readRect(com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // Fields are read as X, Y, Width, Height, four 32-bit values, 16 bytes per rectangle.
        Rectangle rect = new Rectangle();
        rect.setX(reader.readInt32());
        rect.setY(reader.readInt32());
        rect.setWidth(reader.readInt32());
        rect.setHeight(reader.readInt32());
        return rect;
    }

    /**
     * Reads a array of {@link Rectangle} instances from the
     * stream.
     *
     * @param num    The number to read.
     * @param reader The reader.
     * @return The array of {@link Rectangle} instances.
     */
    public static Rectangle[] readRects(int num, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // A count of zero gives an empty array and reads no bytes.
        Rectangle[] rects = (Rectangle[])
                DotNetArray.unwrap(
                        DotNetArray.createInstance(TypeOps.typeOf(Rectangle.class), num));

        for (int i = 0; i < rects.length; i++) {
            Rectangle rect = new Rectangle();
            rect.setX(reader.readInt32());
            rect.setY(reader.readInt32());
            rect.setWidth(reader.readInt32());
            rect.setHeight(reader.readInt32());
            // Values are copied into the instance already held in each slot rather than storing
            // rect itself.
            rect.copyTo(rects[i]);
        }

        return rects;
    }
}
