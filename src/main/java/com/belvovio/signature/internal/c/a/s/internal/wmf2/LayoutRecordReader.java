/*
 * Reads an unsigned 16-bit layout value and accepts it only if ExtensionBase defines it. It then
 * reads a signed 16-bit flag and stores both in an IndexFlagRecord placed in result[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.ExtensionBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.util2.TypeHelper;

public class LayoutRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        IndexFlagRecord r = new IndexFlagRecord(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        int layout = reader.readUInt16();
        // On rejection only the two layout bytes are consumed: the flag is not read, and result[0]
        // stays unchanged.
        if (!Enum.isDefined(TypeHelper.typeOf(ExtensionBase.class), layout)) {
            Debug2.logLine("Invalid Layout for WmfSetLayout");
            return false;
        }
        r.setIndex(layout & 0xFFFF);
        // A signed read, unlike the layout, so the flag can be negative.
        r.setFlag(reader.readInt16());
        result[0] = r;
        return true;
    }
}
