/*
 * Copies a ChunkSalt record's salt to the writer unchanged and reports the record as handled;
 * passing any other record type fails at the cast.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkSalt;

public class ColorValueHandler extends RecordHandler
{
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        writer.write(((ChunkSalt)record).getSalt());
        return true;
    }
}
