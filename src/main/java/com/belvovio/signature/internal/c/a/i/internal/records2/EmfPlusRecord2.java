package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.emfplus.dispatch.RecordRegistry;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;

import java.io.IOException;

/**
 * Base for EMF+ records that are only drawn: reading, sizing and writing throw
 * NotImplementedException, and render hands the record to a handler chosen by its header flags.
 * Subclasses supply getType and must also implement RecordHeader. The canvas passed to render must
 * be an EmfStateManager; otherwise the casts throw ClassCastException.
 */
public abstract class EmfPlusRecord2 implements MetafileRecord {

    @Override
    public void read(byte[] data, int ptr, int actualDataSize) throws EmfException2, IOException {
        throw new NotImplementedException("Emf+ Record does not implement 'read' method");
    }

    @Override
    public abstract int getType();

    @Override
    public int getDataSize() {
        throw new NotImplementedException("Emf+ Record does not implement 'getInheritedSize' method");
    }

    @Override
    public int write(byte[] data, int i) {
        throw new NotImplementedException("Emf+ Record does not implement 'write' method");
    }

    @Override
    public final void render(GraphicsCanvas canvas, Metafile meta, int scalePercent) throws EmfException2 {
        ((EmfStateManager) canvas).activateEmfPlus();
        RecordHeader emfPlusRecord = (RecordHeader) this;
        // The canvas is switched into EMF+ mode before the handler runs, so the handler works
        // against that state. The same canvas object is passed on as its EmfStateManager view.
        RecordRegistry.getHandler(emfPlusRecord.getHeaderFlags()).process(emfPlusRecord, (EmfStateManager) canvas, meta);
    }
}
