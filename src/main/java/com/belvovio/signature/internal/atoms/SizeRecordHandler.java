/*
 * Reads and writes a size record whose single payload value goes through ColorIo as a color
 * reference. read stores that value with setSize2 and returns the typed record through slot 0 of
 * the array. process casts the record and writes getSize5 back with ColorIo.writeColorRef.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.ColorIo;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.SizeRecord;

public class SizeRecordHandler extends ResultHandler {


    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        SizeRecord rec = new SizeRecord(baseRecordA[0]);
        rec.setSize2(ColorIo.readColorRef(di));
        baseRecordA[0] = rec;
        // Always reports success, because the value read is not validated.
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        // Writes one color reference, the same kind of value read consumed, so the payload length
        // matches on both sides.
        ColorIo.writeColorRef(bw, TypeUtils.cast(b, SizeRecord.class).getSize5());
    }
}
