/*
 * Reads and writes a ColorPointRecord as a color followed by a 16-bit point, in the same order on
 * both sides. read does not consult the size argument, so these two reads fix the body length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.ColorPointRecord;

public class RegionRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair size) {
        // For a record of another type tryCast returns null, and the exception below names this
        // handler and that type.
        ColorPointRecord region = TypeHelper.tryCast(record, ColorPointRecord.class);
        if (region == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));

        // The color comes before the point in the stream. Swapping these reads without swapping
        // the writes below would misread every record.
        region.setColor(reader.readColor());
        region.setPoint(reader.readPoint16().Clone());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // write repeats the type check on its own, so a wrong record type fails here even if read
        // was never called.
        ColorPointRecord region = TypeHelper.tryCast(record, ColorPointRecord.class);
        if (region == null)
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));

        // writeColor pairs with the readColor call in read, and the point is written after it to
        // keep the layout that read expects.
        writer.writeColor(region.getColor());
        writer.write(region.getPoint().Clone());
    }
}
