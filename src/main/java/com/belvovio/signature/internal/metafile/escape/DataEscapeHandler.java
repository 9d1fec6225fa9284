package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkBody;

/**
 * Keeps the whole payload as raw bytes. The length is ByteCount read unsigned, up to 65535.
 */
public class DataEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkBody r = new ChunkBody(result[0]);
        r.setBody(reader.readBytes(r.getByteCount() & 0xffff));
        result[0] = r;
        return true;
    }
}
