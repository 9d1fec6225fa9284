/*
 * Reads a count-prefixed list of floats into a PointsRecord.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.reader.PrimitiveReader;
import com.belvovio.signature.internal.metafile.records2.PointsRecord;

class FontRecordReader {

    public static PointsRecord readFont(DataReader reader) {
        PointsRecord style = new PointsRecord();
        int count = reader.readInt32();
        // A negative count, or one larger than a quarter of the bytes left, is rejected before
        // anything is allocated. For example, 20 bytes left allows at most 5 floats.
        if (count < 0 || count > remainingBytes(reader) / 4) {
            throw new ValidationException("Invalid value count");
        }
        style.setCount(count);
        style.setPoints(PrimitiveReader.readFloats(style.getCount(), reader));
        return style;
    }

    /**
     * Returns the end offset minus the current position, then seeks back so reading resumes where
     * it was.
     */
    private static long remainingBytes(DataReader reader) {
        long position = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(0, 2);
        long end = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(position, 0);
        return end - position;
    }

}
