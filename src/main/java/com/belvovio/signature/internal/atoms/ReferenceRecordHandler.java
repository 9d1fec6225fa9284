/*
 * Reads and writes a reference record whose payload is one header value handled by HeaderCodec.
 * read decodes the header into a ReferenceRecord and returns it through the caller's array.
 * process casts the record and encodes the same value back with HeaderCodec.writeHeader, so both
 * directions share one codec.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.HeaderCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ReferenceRecord;

public class ReferenceRecordHandler extends ResultHandler {


    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        ReferenceRecord rec = new ReferenceRecord(baseRecordA[0]);
        rec.setReference(HeaderCodec.readHeader(di));
        baseRecordA[0] = rec;
        // Always returns true, because the decoded header is stored without further checks.
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        // Uses the same codec as read, so any change to the header layout has to happen in
        // HeaderCodec and not here.
        HeaderCodec.writeHeader(bw, TypeUtils.cast(b, ReferenceRecord.class).getReference());
    }
}
