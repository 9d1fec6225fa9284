/*
 * Moves a single point value between a WMF stream and an IntValueInfo record. read fills it with
 * readPoint16, and write sends it back through the writer's write overload for the getter's type.
 * Any record that is not an IntValueInfo makes either method throw ArgumentException naming both
 * types.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.IntValueInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class OneIntRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        // TypeHelper.as yields null for a record of another type, which selects the else branch.
        IntValueInfo info = TypeHelper.as(record, IntValueInfo.class);
        if (info != null) {
            // remainingRecordSize is not consulted, so exactly one readPoint16 is consumed however
            // much of the record is left.
            info.setValue(reader.readPoint16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        IntValueInfo info = TypeHelper.as(record, IntValueInfo.class);
        if (info != null) {
            writer.write(info.getValue());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }
}
