/*
 * Reads two consecutive 32-bit integers into a Range, the first as its start and the second as its
 * end, with no check that start does not exceed end.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Range;

public class ColorReader {
    public static Range readColor(BinaryReader reader) {
        Range result = new Range();

        result.setStart(reader.readInt32());
        result.setEnd(reader.readInt32());

        return result;
    }
}
