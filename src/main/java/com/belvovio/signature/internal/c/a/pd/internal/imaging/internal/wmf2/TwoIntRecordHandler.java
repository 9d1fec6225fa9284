/*
 * Reads and writes an OffsetPair record as two consecutive unsigned 16-bit values, the first
 * offset and then the second. Each method narrows the record with TypeHelper.as and throws
 * ArgumentException when the record is not an OffsetPair, naming this handler and the record's
 * type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.OffsetPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class TwoIntRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        // remainingRecordSize is not used: exactly two 16-bit reads are made, whatever remains in
        // the record.
        OffsetPair info = TypeHelper.as(record, OffsetPair.class);
        if (info != null) {
            // These reads depend on their order: swapping them would swap the offsets, because
            // write emits the first and then the second.
            info.setFirstOffset(reader.readUInt16());
            info.setSecondOffset(reader.readUInt16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        OffsetPair info = TypeHelper.as(record, OffsetPair.class);
        if (info != null) {
            writer.write(info.getFirstOffset());
            writer.write(info.getSecondOffset());
        } else {
            // Reached before anything is written, so a rejected record adds nothing to the
            // writer's output.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }
}
