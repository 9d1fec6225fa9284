/*
 * Reads and writes the resolution block of a ResolutionInfo record as three fields in fixed order:
 * an unsigned 16-bit horizontal resolution, a display size taken as a 32-bit point, and a color.
 * Both methods reject any record that is not a ResolutionInfo with ArgumentException. Read lets
 * the base handler consume its part of the stream first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.model.ResolutionInfo;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class ResolutionInfoHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        ResolutionInfo obj = TypeHelper.tryCast(record, ResolutionInfo.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        super.read(record, stream, header);
        obj.getResolution().setHorizontalResolution(stream.readUInt16());
        obj.getResolution().setDisplaySize(stream.readPoint32());
        obj.getResolution().setColor(stream.readColor());
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        ResolutionInfo obj = TypeHelper.tryCast(record, ResolutionInfo.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }

        // Field order here must match read: resolution, display size, then color; changing one
        // side without the other shifts every later field.
        stream.writeUInt16(obj.getResolution().getHorizontalResolution());
        stream.writeInt32(obj.getResolution().getDisplaySize());
        stream.writeColor(obj.getResolution().getColor());
    }
}
