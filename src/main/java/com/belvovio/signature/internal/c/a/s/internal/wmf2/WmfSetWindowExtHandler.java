/*
 * Builds an AnchorRecord from the incoming header, sets its anchor from a new WmfBrushDataReader
 * cast to ArgbColor, then reads two signed 16-bit values into first and second, storing the record
 * in records[0] and returning true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.AnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetWindowExtHandler extends RecordReader {
    public WmfSetWindowExtHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        AnchorRecord record = new AnchorRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // Both reads share one BinaryReader, so the two shorts are taken from wherever the brush
        // reader leaves the stream. Swapping the order would change what each field receives.
        record.setAnchor((ArgbColor)(new WmfBrushDataReader()).readRecord(reader));
        record.setFirst(reader.readInt16());
        record.setSecond(reader.readInt16());
        records[0] = record;
        return true;
    }
}
