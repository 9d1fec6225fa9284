/*
 * Moves one unsigned 16-bit count between the stream and a ColorTableObject. The two methods
 * mirror each other: read() stores the value through setCount() and write() emits getCount()
 * through the unsigned routine. Each rejects a record of any other class first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ColorTableObject;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class SingleIntRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        ColorTableObject colorTable = TypeHelper.<ColorTableObject>cast(record, ColorTableObject.class);
        if (colorTable == null) {
            // Thrown when the cast yields null. The message includes this handler's type name and
            // the record's type name.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // Only this count is read, with the unsigned 16-bit routine, and the stream position ends
        // right after it.
        colorTable.setCount(reader.readUInt16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ColorTableObject colorTable = TypeHelper.<ColorTableObject>cast(record, ColorTableObject.class);
        if (colorTable == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // This writes the count with the unsigned routine, which pairs with readUInt16 in read().
        writer.writeUInt16(colorTable.getCount());
    }
}
