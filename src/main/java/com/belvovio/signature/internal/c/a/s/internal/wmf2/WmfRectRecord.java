/*
 * Reads four signed 16-bit values in stream order into the first through fourth fields of a
 * ShortQuadRecordAlt that wraps destination[0], then replaces destination[0] with it. Nothing is
 * validated, so it always returns true. It differs from WmfSizeRecord only in the record type it
 * builds.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt;

public class WmfRectRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        ShortQuadRecordAlt result = new com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt(destination[0]);

        BinaryReader br = new BinaryReader(reader);
        result.setFirst(br.readInt16());
        result.setSecond(br.readInt16());
        result.setThird(br.readInt16());
        result.setFourth(br.readInt16());
      
        destination[0] = result;
        return true;
    }
}
