/*
 * Reads and writes a record whose only payload is an object index, transferred through readPoint16
 * and writePoint16. Both methods cast the record to SelectObjectRecord, and when the cast gives
 * null they throw ArgumentException naming both the handler and the record type.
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
import com.belvovio.signature.internal.c.a.pd.internal.dib.SelectObjectRecord;

public class WmfSelectObjectHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        SelectObjectRecord selectObjectRecord = TypeHelper.cast(record, SelectObjectRecord.class);
        if (selectObjectRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }
        // The index goes through the reader's point method, and write uses the matching
        // writePoint16, so both directions use the same encoding.
        selectObjectRecord.setObjectIndex(reader.readPoint16());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        SelectObjectRecord selectObjectRecord = TypeHelper.cast(record, SelectObjectRecord.class);
        if (selectObjectRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }
        writer.writePoint16(selectObjectRecord.getObjectIndex());
    }
}
