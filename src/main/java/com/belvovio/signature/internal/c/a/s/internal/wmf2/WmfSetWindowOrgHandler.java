/*
 * Parses into an IndexedAnchorRecord copied from the incoming header: first an ArgbColor anchor
 * read by a new WmfBrushDataReader, then two signed 16-bit values. The record then replaces
 * records[0], and true is returned unconditionally.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexedAnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetWindowOrgHandler extends RecordReader {
    public WmfSetWindowOrgHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        IndexedAnchorRecord record = new IndexedAnchorRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The brush reader and the readInt16 calls after it consume the same stream in sequence,
        // so first and second start right after the bytes the anchor used.
        record.setAnchor((ArgbColor)(new WmfBrushDataReader()).readRecord(reader));
        record.setFirst(reader.readInt16());
        record.setSecond(reader.readInt16());
        records[0] = record;
        return true;
    }
}
