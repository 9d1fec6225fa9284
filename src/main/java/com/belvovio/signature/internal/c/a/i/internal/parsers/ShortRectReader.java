/*
 * Reads rectangles made of four 16-bit values, 8 bytes each. They are read in three forms: as a
 * Rectangle2, as a RectangleF2 with the shorts widened to float, or as an array of Rectangle2.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.imaging.cache.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ShortRectReader {
    public static Rectangle2 readRect(BinaryReader reader) {
        return new Rectangle2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    /**
     * Takes the same 8 bytes as readRect, but the values go to the float rectangle constructor.
     */
    public static RectangleF2 readRectBounds(BinaryReader reader) {
        return new RectangleF2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    /**
     * A count of 0 returns an empty array; each group of four shorts is copied into the element at
     * index i.
     */
    public static Rectangle2[] readRects(int count, BinaryReader reader) {
        Rectangle2[] result = (Rectangle2[]) BaseArray.unwrapArray(BaseArray.createInstance(TypeHelper.typeOf(Rectangle2.class), count));
        for (int i = 0; i < result.length; i++) {
            new Rectangle2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16()).copyTo(result[i]);
        }

        return result;
    }
}
