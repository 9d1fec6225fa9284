/*
 * Base for EMF+ records that can be played but not written. Writing always throws, and playing
 * casts the rendering context to an EmfPlusRecorder, prepares it, and dispatches this record by
 * its code to the handler from RecordHandlerRegistry.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.emf.handlers.RecordHandlerRegistry;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.imaging.codec.emf.records.Record;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;

public abstract class EmfPlusRecord2 implements MetafileRecord {
    @Override
    public int writeTo(final byte[] data, final int offset) {
        // Every EMF+ record ends up here, so any code that serializes a metafile must not reach
        // these records.
        throw new NotSupportedException2("Emf+ Record does not implement 'write' method");
    }

    /// Plays this record by passing it to the handler registered for its code.
    @Override
    public final void playRecord(RenderingContext context, Metafile metafile, int offset) throws RenderException {
        // The context must be an EmfPlusRecorder; any other RenderingContext fails here with a
        // ClassCastException.
        final EmfPlusRecorder recorder = (EmfPlusRecorder) context;
        recorder.prepare();
        // Subclasses must also be a Record, because the handler lookup needs getCode.
        final Record record = (Record) this;
        RecordHandlerRegistry.getHandler(record.getCode()).handle(record, recorder, metafile);
    }
}
