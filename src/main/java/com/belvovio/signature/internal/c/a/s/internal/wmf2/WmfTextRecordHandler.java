/*
 * Reads a color through WmfBrushDataReader into an ItemHolder built from record[0], and always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.ItemHolder;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfTextRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ItemHolder colorRecord = new ItemHolder(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The reader's result is cast to ArgbColor, so a different result type would fail here
        // with a ClassCastException.
        colorRecord.setItem(((ArgbColor) new WmfBrushDataReader().readRecord(recordReader)));
        record[0] = colorRecord;
        return true;
    }
}
