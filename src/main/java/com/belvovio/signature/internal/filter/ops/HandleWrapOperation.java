/*
 * Reads and writes a record whose whole body is one rectangle in the RectCodec form, stored as the
 * source of a Reference header. There is no flag and no count, so readHeader and writeRecord each
 * make a single codec call and the layout is fixed.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Reference;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.RectCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class HandleWrapOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Reference header = new Reference(recordRef[0]);
        header.setSource(RectCodec.readRect(reader));
        // Puts the Reference in the caller's slot, so later steps see the typed record instead of
        // the base one.
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        // The cast expects a Reference, which is the type readHeader produces.
        Reference header = TypeUtils.cast(record, Reference.class);
        RectCodec.writeRect(header.getSource(), writer);
    }
}
