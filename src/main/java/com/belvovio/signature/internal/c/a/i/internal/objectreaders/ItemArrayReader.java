/*
 * Fills an ArrayRecord with rectangles read from the stream, taking the rectangle count from the
 * base record's index rather than from the stream. Flag7 selects a compact form of one byte per
 * edge; otherwise each edge is a short.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.c.a.i.internal.properties.ArrayRecord;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ItemArrayReader extends RecordReader {

    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        ArrayRecord arrayRecord = new ArrayRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The array length equals arrayRecord.getIndex(), so a count of 3 makes three rectangles
        // and consumes 12 bytes in the compact form or 24 in the short form.
        Rectangle2[] rectangles = (Rectangle2[]) BaseArray.unwrapArray(BaseArray.createInstance(TypeHelper.typeOf(Rectangle2.class), arrayRecord.getIndex()));
        if (arrayRecord.isFlag7()) {
            for (int i = 0; i < rectangles.length; i++) {
                // Edges are read in left, top, right, bottom order, and each byte goes through
                // TypeHelper.convert before it is stored.
                rectangles[i].setLeft(TypeHelper.convert(reader.readByte(), 6));
                rectangles[i].setTop(TypeHelper.convert(reader.readByte(), 6));
                rectangles[i].setRight(TypeHelper.convert(reader.readByte(), 6));
                rectangles[i].setBottom(TypeHelper.convert(reader.readByte(), 6));
            }
        } else {
            for (int i = 0; i < rectangles.length; i++) {
                // Shorts are passed to the setters without conversion, so negative edge values
                // keep their sign.
                rectangles[i].setLeft(reader.readShort());
                rectangles[i].setTop(reader.readShort());
                rectangles[i].setRight(reader.readShort());
                rectangles[i].setBottom(reader.readShort());
            }
        }

        arrayRecord.setEntries(rectangles);
        records[0] = arrayRecord;
        return true;
    }
}
