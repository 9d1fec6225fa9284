/*
 * Moves a ByteRecord's color, together with the flag byte that comes with it, through a metafile
 * stream. read makes one readColorWithFlag call, stores the returned color as the value and stores
 * the flag as the extra. write passes both back to writeColorWithFlag in a single call. Any other
 * record type raises an ArgumentException, and setSize is not consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.records.ByteRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;

public class ByteHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase br, WmfReader reader, IntPair setSize) {
        ByteRecord recordPoint = TypeHelper.tryCast(br, ByteRecord.class);
        if (recordPoint != null) {
            int i = 0;
            // the reader returns the flag byte through this one-element array
            byte[] flagFromColor = {0};
            recordPoint.setValue(reader.readColorWithFlag(flagFromColor));
            // readColorWithFlag fills flagFromColor[0] while it returns the color, so the extra
            // can only be set after that call; reading the slot earlier would give its initial 0.
            recordPoint.setExtra(flagFromColor[0]);
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(br).getName()}));
        }
    }

    @Override
    public void write(RecordBase br, WmfWriter writer) {
        ByteRecord recordPoint = TypeHelper.tryCast(br, ByteRecord.class);
        if (recordPoint != null) {
            // Value and extra go out in one call, mirroring the single readColorWithFlag call on
            // the read side.
            writer.writeColorWithFlag(recordPoint.getValue(), recordPoint.getExtra());
        } else {
            // The text names this handler and the type of the rejected record, so a mismatched
            // record is easy to spot.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(br).getName()}));
        }
    }
}
