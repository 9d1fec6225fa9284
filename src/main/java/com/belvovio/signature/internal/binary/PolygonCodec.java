/*
 * Stores a polygon as a 32-bit point count followed by its path points, with the flag true in both
 * directions.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Link;

public final class PolygonCodec {
    public static Link readPolygon(DataReader reader) {
        Link result = new Link();
        // The count is read before the path points because Java evaluates the argument list left
        // to right before the call.
        result.setTarget(PathPointsCodec.readPathPoints(reader, true, reader.readInt()));
        return result;
    }

    public static void writePolygon(Link record, BinaryWriter writer) {
        writer.writeInt(record.getTarget().getPoints().length);
        PathPointsCodec.writePathPoints(record.getTarget(), writer, true);
    }
}
