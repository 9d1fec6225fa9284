/*
 * Reads and writes a Point2 as two 32-bit integers, x then y. That makes 8 bytes in all, in the
 * same order both ways.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Point2;

public final class PairCodec {
    public static Point2 readPair(DataReader reader) {
        Point2 pair = new Point2();
        pair.setX(reader.readInt32());
        pair.setY(reader.readInt32());
        return pair;
    }

    public static void writePair(BinaryWriter writer, Point2 pair) {
        writer.writeInt(pair.getX());
        writer.writeInt(pair.getY());
    }
}
