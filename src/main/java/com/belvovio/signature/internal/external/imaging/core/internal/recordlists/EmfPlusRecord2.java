/*
 * Base for EMF+ records that can only be played, not read, sized or written: the three byte-level
 * methods always throw NotImplementedException2, and subclasses supply just the record type.
 * Playing prepares the render target, then hands the record to the handler that RecordHandlers
 * picks by the record's first value. The concrete subclass must also be a Register and the
 * renderer a RenderTarget, or play fails with a ClassCastException.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.external.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.external.imaging.core.internal.handlers.RecordHandlers;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.external.imaging.core.internal.render.RenderTarget;

import java.io.IOException;

public abstract class EmfPlusRecord2 implements RecordBase {
    /**
     * Always throws, so EMF+ records cannot be filled from raw bytes through this path.
     */
    public void writeBytes(byte[] bytes, int offset, int length) throws FormatException2, IOException {
        throw new NotImplementedException2("Emf+ Record does not implement 'read' method");
    }

    @Override
    public abstract int getRecordType();

    @Override
    public int getRecordSize() {
        throw new NotImplementedException2("Emf+ Record does not implement 'getInheritedSize' method");
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        throw new NotImplementedException2("Emf+ Record does not implement 'write' method");
    }

    @Override
    public final void play(MetafileRenderer renderer, Metafile metafile, int i) throws FormatException2 {
        ((RenderTarget) renderer).prepare();
        // The record itself supplies the handler key through getFirst and is passed on as the
        // handler's input.
        Register register = (Register) this;
        RecordHandlers.forType(register.getFirst()).play(register, (RenderTarget) renderer, metafile);
    }
}
