/*
 * Serializes a ClipRegionRecord body as its clip rectangle, passed to a FourValueSerializer over a
 * BinaryWriter on the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.ClipRegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ValueWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        // The cast throws ClassCastException for any record that is not a ClipRegionRecord.
        final ClipRegionRecord record = (ClipRegionRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        // The rectangle is the entire body; no flags or count are written before it.
        new FourValueSerializer().write(record.getClipRect(), writer);
    }
}
