/*
 * Reads a record that holds a color-usage value, a brush style and a bitmap block. After the base
 * handler's read, two unsigned 16-bit fields are taken, a new DataBlock is attached, and
 * WmfBitmapHelper fills it. write outputs the two fields and then the bitmap through the helper,
 * without calling the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DibRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class WmfDibBitmapHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        DibRecord dibRecord = TypeHelper.cast(record, DibRecord.class);
        if (dibRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // The base read runs before any field here, so whatever it consumes comes first in the
        // stream.
        super.read(record, reader, parms);
        dibRecord.setColorUsage(reader.readUInt16());
        dibRecord.setBrushStyle(reader.readUInt16());
        // A fresh DataBlock replaces any existing one, so reading the record again does not mix in
        // old bitmap bytes.
        dibRecord.setData(new DataBlock());
        // The brush style is passed as the helper's colors argument: 0 aligns gap bytes to four, 1
        // to two, and any other value drops them.
        WmfBitmapHelper.readDibBitmap(dibRecord.getData(), reader, dibRecord.getBrushStyle(), parms.getFirst());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        DibRecord dibRecord = TypeHelper.cast(record, DibRecord.class);
        if (dibRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        writer.writeUInt16(dibRecord.getColorUsage());
        writer.writeUInt16(dibRecord.getBrushStyle());
        WmfBitmapHelper.writeDibBitmap(dibRecord.getData(), writer);
    }
}
