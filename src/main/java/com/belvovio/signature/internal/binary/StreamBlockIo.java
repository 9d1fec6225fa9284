package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Line2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * A utility class that provides static methods for reading and writing size-prefixed path blocks.
 */
public final class StreamBlockIo {
    /**
     * Reads a stream block record.
     */
    public static Line2 readStreamBlock(DataReader reader) {
        Line2 block = new Line2();
        int size = reader.readInt();
        block.setTarget(PathPointsCodec.readPathPoints(reader, true, size));
        return block;
    }

    /**
     * Writes a stream block record preceded by its size in bytes.
     */
    public static void writeStreamBlock(Line2 block, BinaryWriter writer) {
        MemoryStream2 s = new MemoryStream2();
        try {
            BinaryWriter dw = new BinaryWriter(s);
            try {
                PathPointsCodec.writePathPoints(block.getTarget(), dw, true);

                writer.writeInt((int) s.getLength());
                writer.writeBytes(s.toArray());
            } finally {
                dw.dispose();
            }
        } finally {
            s.dispose();
        }
    }
}
