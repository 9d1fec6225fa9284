package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ByteArrayTag;

/**
 * Keeps the whole payload as raw bytes. The length is ByteCount read unsigned, up to 65535.
 */
public class EscapeDataHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ByteArrayTag r = new ByteArrayTag(result[0]);
        r.setData(reader.readBytes(r.getByteCount() & 0xffff));
        result[0] = r;
        return true;
    }
}
