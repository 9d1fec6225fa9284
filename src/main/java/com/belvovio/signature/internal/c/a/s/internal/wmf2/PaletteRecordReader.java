/*
 * Parses a palette object table with PaletteReader into an ObjectValueRecord and checks its count
 * before placing it in result[0]. A bad count throws WmfFormatException instead of returning
 * false, unlike the validation failures in the other readers here.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.c.a.s.internal.errors.WmfFormatException;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectValueRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.wmfrecords.PaletteReader;

public class PaletteRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        ObjectValueRecord record = new ObjectValueRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The cast expects PaletteReader to yield an ObjectTable.
        record.setValue((ObjectTable) new PaletteReader().read(reader));
        // "PalStart" must be 768
        if ((record.getValue().getCount() & 0xFFFF) != 768) {
            // Throwing here leaves result[0] holding the original record.
            throw new WmfFormatException("Invalid Pallete Start value for WmfPallete");
        }
        result[0] = record;
        return true;
    }
}
