/*
 * Reads and writes a TileBlock as a count, width, height, a run of points and a closing 16-bit
 * field. read rejects an odd count before reading the points. write takes the count from the
 * points array.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.TileBlock;
import com.belvovio.signature.internal.bundled.lib.graphics.errors.InvalidChecksumException;

public final class WmfScanObjectSerializer {
    public static void read(TileBlock wmfScanObject, StreamReader2 streamReader) {
        wmfScanObject.setCount(streamReader.readUnsignedShort());

        // An odd count cannot be split into whole points, so InvalidChecksumException is thrown
        // before width and height are read. A count of 6 passes and gives 3 points.
        if (wmfScanObject.getCount() % 2 != 0) {
            throw new InvalidChecksumException("WmfScanObject.Count MUST be a multiple of 2");
        }

        wmfScanObject.setWidth(streamReader.readUnsignedShort());
        wmfScanObject.setHeight(streamReader.readUnsignedShort());
        // The count holds 16-bit values; each point entry takes two of them.
        wmfScanObject.setPoints(streamReader.readShortPoints(wmfScanObject.getCount() / 2));
        wmfScanObject.setTrailer(streamReader.readUnsignedShort());
    }

    public static void write(TileBlock wmfScanObject, BinaryRecordWriter streamWriter) {
        // The count is recomputed from the array, so 3 points are written as 6.
        streamWriter.writeUInt16(wmfScanObject.getPoints().length * 2);
        streamWriter.writeUInt16(wmfScanObject.getWidth());
        streamWriter.writeUInt16(wmfScanObject.getHeight());
        streamWriter.writePoints(wmfScanObject.getPoints());
        // The closing field repeats the recomputed count rather than the trailer value that read
        // stored.
        streamWriter.writeUInt16(wmfScanObject.getPoints().length * 2);
    }
}
