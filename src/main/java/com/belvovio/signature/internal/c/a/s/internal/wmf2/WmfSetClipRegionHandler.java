/*
 * Wraps the incoming header record in a StyleRef2 and sets its style to the object that a new
 * WmfBrushDataReader reads from the stream, cast to ArgbColor. The result replaces records[0], and
 * true is returned on every path because this method has no check that could yield false.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef2;

public class WmfSetClipRegionHandler extends RecordReader {
    public WmfSetClipRegionHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        StyleRef2 record = new StyleRef2(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setStyle((ArgbColor)(new WmfBrushDataReader()).readRecord(reader));
        records[0] = record;
        return true;
    }
}
