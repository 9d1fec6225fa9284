/*
 * Reads and writes a record body of four 16-bit fields held in a RangePair: two unsigned offsets
 * followed by two signed values. Both directions first narrow the RecordBase through TypeHelper.as
 * and throw ArgumentException when that yields null, so this handler can only be paired with
 * RangePair records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RangePair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class FourIntRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        // A null result means the record is not a RangePair, and control falls through to the
        // throw below.
        RangePair info = TypeHelper.as(record, RangePair.class);
        if (info != null) {
            // The stream order is fixed: two unsigned 16-bit reads, then two signed ones. write
            // emits the fields in the same order.
            info.setFirstOffset(reader.readUInt16());
            info.setSecondOffset(reader.readUInt16());
            info.setMinValue(reader.readInt16());
            info.setMaxValue(reader.readInt16());
            return;
        }
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        RangePair info = TypeHelper.as(record, RangePair.class);
        if (info != null) {
            writer.write(info.getFirstOffset());
            writer.write(info.getSecondOffset());
            writer.write(info.getMinValue());
            writer.write(info.getMaxValue());
            return;
        }
        // The message names both this handler's type and the record's type.
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
    }
}
