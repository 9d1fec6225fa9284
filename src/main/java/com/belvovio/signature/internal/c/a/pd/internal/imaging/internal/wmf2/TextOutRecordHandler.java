/*
 * Reads and writes a TextOutInfo as a start point, an end point and a flipped rectangle, using the
 * same field order in both directions. The layout matches the shape-context handler field for
 * field. The only difference is the record type it accepts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.TextOutInfo;

public class TextOutRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        // Any record that is not a TextOutInfo is rejected with an ArgumentException naming this
        // handler and the record's type.
        TextOutInfo value = TypeHelper.tryCast(record, TextOutInfo.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        value.setStart(reader.readPoint16());
        value.setEnd(reader.readPoint16());
        // The rectangle is read in flipped form. Write uses writeRectangleFlipped so the round
        // trip keeps the same coordinate order.
        value.setBounds(reader.readRectangleFlipped());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        TextOutInfo value = TypeHelper.tryCast(record, TextOutInfo.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
        }
        // Start is written before end, matching the read sequence.
        writer.writePoint16(value.getStart());
        writer.writePoint16(value.getEnd());
        writer.writeRectangleFlipped(value.getBounds());
    }
}
