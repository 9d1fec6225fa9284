/*
 * Transfers a text alignment value for a SetTextAlignRecord. read takes an unsigned 16-bit value,
 * and write emits the stored value with writeInt32. Any other record type makes either method
 * throw ArgumentException naming the handler and the record class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetTextAlignRecord;

public class WmfSetTextAlignHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        SetTextAlignRecord alignRecord = TypeHelper.cast(record, SetTextAlignRecord.class);
        if (alignRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }
        // The alignment is the only field read, and parms plays no part.
        alignRecord.setTextAlign(reader.readUInt16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        SetTextAlignRecord alignRecord = TypeHelper.cast(record, SetTextAlignRecord.class);
        if (alignRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }
        // The stored alignment is written through the writer's 32-bit integer method.
        writer.writeInt32(alignRecord.getTextAlign());
    }
}
