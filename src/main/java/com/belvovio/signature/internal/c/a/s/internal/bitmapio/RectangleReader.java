/*
 * Reads float rectangles as four singles, x, y, width and height, either singly or into an array
 * of a caller-given length.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.imaging.RectangleF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class RectangleReader {
    public static RectangleF2 readRectangle(BinaryReader reader) {
        RectangleF2 entry = new RectangleF2();
        entry.setX(reader.readSingle());
        entry.setY(reader.readSingle());
        entry.setWidth(reader.readSingle());
        entry.setHeight(reader.readSingle());

        return entry;
    }

    public static RectangleF2[] readRectangleArray(int arrayLength, BinaryReader reader) {
        // A zero length gives an empty array and reads nothing; otherwise exactly 16 bytes are
        // consumed per element.
        RectangleF2[] rectangles = (RectangleF2[]) (RectangleF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(RectangleF2.class), arrayLength));
        for (int i = 0; i < rectangles.length; i++) {
            // Arguments are evaluated left to right, matching the field order that readRectangle
            // uses.
            new RectangleF2(reader.readSingle(), reader.readSingle(), reader.readSingle(), reader.readSingle()).copyTo(rectangles[i]);
        }

        return rectangles;
    }
}
