/*
 * Base for EMF+ records that plays each one by switching the renderer into EMF+ mode and handing
 * the record to the handler registered for its record type.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.processors.RecordProcessorRegistry;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

public abstract class VisitableNode implements MetafileRecord {
    @Override
    public final void play(AbstractRenderer renderer, Metafile metafile, int typeCode) throws ChainedException {
        // The renderer must be an EmfRenderer and the subclass a RecordBase, or the casts throw
        // ClassCastException; play is final, so every subclass dispatches the same way.
        EmfRenderer emfRenderer = (EmfRenderer) renderer;
        emfRenderer.beginEmfPlus();
        RecordBase record = (RecordBase) this;
        RecordProcessorRegistry.getHandler(record.getRecordType()).processRecord(record, emfRenderer, metafile);
    }
}
