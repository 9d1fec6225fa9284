/*
 * Reads and writes a SingleEraCalendar record laid out as an unsigned 16-bit value, a color, then
 * two signed 16-bit values. The write side emits the fields in the same sequence and writes the
 * color through writeInt32. Records of another type are rejected with ArgumentException in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.SingleEraCalendar;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class ShortPairRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        SingleEraCalendar info = TypeHelper.as(record, SingleEraCalendar.class);
        if (info != null) {
            info.setFirst(reader.readUInt16());
            // The color sits between the first value and the two signed values. This order must
            // match write, or fields would shift on a round trip.
            info.setSecond(reader.readColor());
            info.setThird(reader.readInt16());
            info.setFourth(reader.readInt16());
            return;
        }
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        SingleEraCalendar info = TypeHelper.as(record, SingleEraCalendar.class);
        if (info != null) {
            writer.write(info.getFirst());
            writer.writeInt32(info.getSecond());
            writer.write(info.getThird());
            writer.write(info.getFourth());
            return;
        }
        // Thrown when TypeHelper.as finds the record is not a SingleEraCalendar; nothing has been
        // written at that point.
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
    }
}
