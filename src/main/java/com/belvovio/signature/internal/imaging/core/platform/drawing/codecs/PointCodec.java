/*
 * Reads a Bounds record as four 32-bit integers in left, top, right, bottom order, 16 bytes in
 * all. The class only reads.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Bounds;

public final class PointCodec {
    public static Bounds readPoint(DataReader reader) {
        Bounds recordRectangle = new Bounds();
        recordRectangle.setLeft(reader.readInt32());
        recordRectangle.setTop(reader.readInt32());
        recordRectangle.setRight(reader.readInt32());
        recordRectangle.setBottom(reader.readInt32());
        return recordRectangle;
    }
}
