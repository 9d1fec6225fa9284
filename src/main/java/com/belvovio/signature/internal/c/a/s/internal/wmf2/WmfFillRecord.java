/*
 * Reads a record whose only content is a brush, decoded by WmfLogBrushReader and cast to FillSpec.
 * It stores the brush as the style of a StyleRef that wraps destination[0], replaces
 * destination[0] with that StyleRef, and always returns true. If the reader returns a non-null
 * object of another type, the cast throws ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.FillSpec;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef;
import com.belvovio.signature.internal.wmfrecords.WmfLogBrushReader;

public class WmfFillRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        StyleRef result = new com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef(destination[0]);
        BinaryReader br = new BinaryReader(reader);

        WmfLogBrushReader brushReader = new WmfLogBrushReader();
        result.setStyle((FillSpec)brushReader.readRecord(br));
            
        destination[0] = result;
        return true;
    }
}
