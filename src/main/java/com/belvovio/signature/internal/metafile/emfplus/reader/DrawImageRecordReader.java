/*
 * Reads an IndexedShapeRecord whose first int32 (X) is reused as a flag mask. Its lowest bit
 * chooses between a string record and an entries block. The whole value is then passed to
 * ImageFlagsReader for the optional trailing parts.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.IndexedShapeRecord;
import com.belvovio.signature.internal.metafile.records2.ShapeRecord;

class DrawImageRecordReader {

    public static IndexedShapeRecord readDrawImageRecord(DataReader reader) {
        IndexedShapeRecord draw = new IndexedShapeRecord();
        draw.setX(reader.readInt32());
        draw.setY(reader.readInt32());
        draw.setWidth(ValueReader.readInt(reader));
        draw.copyPositionTo(PointReader.readPoint(reader).copy());
        int count = reader.readInt32();
        // The count is checked before any allocation. It must not be negative and may be at most a
        // quarter of the bytes left, so 40 bytes left allows up to 10 indices.
        if (count < 0 || count > remainingBytes(reader) / 4) {
            throw new ValidationException("Invalid index count");
        }
        draw.setCount(count);
        draw.setIndices(ValueReader.readIntArray(draw.getCount(), reader));
        ShapeRecord obj = null;
        // Odd X values, such as 5, read a string record here. Even values, such as 4, read an
        // entries block instead.
        if ((draw.getX() & 1) == 1) {
            obj = StringRecordReader.readStringRecord(reader);
        } else {
            obj = EntriesReader.readEntries(reader);
        }
        draw.setTarget(obj);
        draw.setInfo(new ImageFlagsReader(draw.getX()).readImageFlags(reader));
        return draw;
    }

    /**
     * Measures the bytes after the current position by seeking to the end and then back. The
     * caller's position is unchanged when it returns.
     */
    private static long remainingBytes(DataReader reader) {
        long position = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(0, 2);
        long end = reader.getBaseStream().getPosition();
        reader.getBaseStream().seek(position, 0);
        return end - position;
    }

}
