/*
 * Builds a FontRef2 from the incoming header record and sets its font to the object a new
 * PaletteReader reads from the stream, cast to ObjectTable. The filled record replaces records[0];
 * the method does no validation and returns true on every path.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PaletteReader;
import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetFontHandler extends RecordReader {
    public WmfSetFontHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        FontRef2 record = new FontRef2(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setFont((ObjectTable)(new PaletteReader()).read(reader));
        records[0] = record;
        return true;
    }
}
