/*
 * Reads four 16-bit values into a DimensionRecord copied from the incoming header: rows and
 * columns as unsigned, then the row span and column span as signed. The order of the reads fixes
 * which stream value lands in which field, so reordering them changes the result; true is always
 * returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.DimensionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetMapModeHandler extends RecordReader {
    public WmfSetMapModeHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        DimensionRecord record = new DimensionRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setRows(reader.readUInt16());
        record.setColumns(reader.readUInt16());
        record.setRowSpan(reader.readInt16());
        record.setColSpan(reader.readInt16());
        records[0] = record;
        return true;
    }
}
