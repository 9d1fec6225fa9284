package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.StringTag;

/**
 * Reads exactly ByteCount bytes and keeps them as text. A zero ByteCount reads nothing.
 */
public class PostScriptDataEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        StringTag r = new StringTag(result[0]);
        byte[] data = reader.readBytes(r.getByteCount() & 0xffff);
        // The decoded text depends on whatever encoding Encoding2.getDefault() returns.
        r.setText(Encoding2.getDefault().getString(data));
        result[0] = r;
        return true;
    }
}
