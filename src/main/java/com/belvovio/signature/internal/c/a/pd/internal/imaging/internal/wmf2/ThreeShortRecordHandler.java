/*
 * Handles a ShortTripleInfo record body made of a color followed by two signed 16-bit values. read
 * fills the second, third and fourth fields, and write emits the same three fields. This layout
 * has no first field, unlike the four-field SingleEraCalendar handler. Either method throws
 * ArgumentException when the record is not a ShortTripleInfo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.records.ShortTripleInfo;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class ThreeShortRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        ShortTripleInfo info = TypeHelper.as(record, ShortTripleInfo.class);
        if (info != null) {
            // Reading starts directly with the color; no leading 16-bit value is consumed before
            // it.
            info.setSecond(reader.readColor());
            info.setThird(reader.readInt16());
            info.setFourth(reader.readInt16());
            return;
        }
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ShortTripleInfo info = TypeHelper.as(record, ShortTripleInfo.class);
        if (info != null) {
            // The color goes out through writeInt32, and the two signed values follow in the order
            // read consumed them.
            writer.writeInt32(info.getSecond());
            writer.write(info.getThird());
            writer.write(info.getFourth());
            return;
        }
        throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
    }
}
