/*
 * Replaces the generic record in the first slot of the input array with a rectangle-array record
 * whose body is an unsigned 32-bit count followed by that many rectangles.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord2;

public class RectArrayReader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        RectArrayRecord2 image = new RectArrayRecord2(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        image.setCount(reader.readUInt32());
        // Flag bit 14 picks the rectangle layout; the count is set first because both readers take
        // it from the record.
        if (image.hasFlagBit14()) {
            image.setRectData(RecordArrayReader.readShortRectangles(image.getCount(), reader));
        } else {
            image.setRectData(RecordArrayReader.readRectangles(image.getCount(), reader));
        }
        input[0] = image;
        return true;
    }
}
