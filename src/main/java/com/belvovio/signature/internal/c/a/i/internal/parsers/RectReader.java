/*
 * Reads float rectangles of 16 bytes each. Values come in the order x, y, width and height, both
 * for a single rectangle and for each array element.
 */
package com.belvovio.signature.internal.c.a.i.internal.parsers;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.bundled.ported.core.internal.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.cache.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class RectReader {
    public static RectangleF2 readRect(BinaryReader reader) {
        RectangleF2 result = new RectangleF2();
        result.setX(reader.readSingle());
        result.setY(reader.readSingle());
        result.setWidth(reader.readSingle());
        result.setHeight(reader.readSingle());

        return result;
    }

    /**
     * A count of 0 returns an empty array. Otherwise the four floats per element are passed to the
     * constructor in stream order and copied into the element at index i.
     */
    public static RectangleF2[] readRects(int count, BinaryReader reader) {
        RectangleF2[] result = (RectangleF2[]) BaseArray.unwrapArray(BaseArray.createInstance(TypeHelper.typeOf(RectangleF2.class), count));
        for (int i = 0; i < result.length; i++) {
            new RectangleF2(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle()).copyTo(result[i]);
        }

        return result;
    }
}
