package com.belvovio.signature.internal.c.a.s.internal.readers;

import com.belvovio.signature.internal.c.a.s.internal.imaging.RectL;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class StructArrayReader {
    /// <summary>
    /// Reads and returns an array of rectangles.
    /// </summary>
    /// <param name="length">The length of the array to return.</param>
    /// <param name="reader">The <see cref="BinaryReader" /> wrapped around the stream to read from.</param>
    /// <returns>
    /// The array.
    /// </returns>
    public static RectL[] readStructArray(int length, BinaryReader reader) {
        // Each RectL is four Int32 values read in left, top, right, bottom order, 16 bytes in all.
        RectL[] rectangles = ((RectL[]) (SystemArray.wrap(
                SystemArray.createInstance(TypeHelper.typeOf(RectL.class), length))));
        for (int i = 0; i < rectangles.length; i++) {
            RectL rectangle = new RectL();
            rectangle.setLeft(reader.readInt32());
            rectangle.setTop(reader.readInt32());
            rectangle.setRight(reader.readInt32());
            rectangle.setBottom(reader.readInt32());
            // Values are copied into the existing slot rather than stored, so every slot must
            // already hold a RectL.
            rectangle.copyTo(rectangles[i]);
        }

        return rectangles;
    }

}
