/*
 * Transfers one unsigned 16-bit value between the stream and an ImageRenderer record: read stores
 * readUInt16 into its value, and write emits that value back. A record of any other type causes
 * ArgumentException in either direction, with a message naming this handler and the record type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class OneShortRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair remainingRecordSize) {
        ImageRenderer info = TypeHelper.as(record, ImageRenderer.class);
        if (info != null) {
            // Only this one value is read and remainingRecordSize is ignored, so any further bytes
            // of the record are not consumed here.
            info.setValue(reader.readUInt16());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't read object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        // The same type check as read; the message below says "write" so the two failure paths can
        // be told apart.
        ImageRenderer info = TypeHelper.as(record, ImageRenderer.class);
        if (info != null) {
            writer.write(info.getValue());
        } else {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.of(this).getTypeName(), " don't write object ", TypeNameProvider.of(record).getTypeName()}));
        }
    }
}
