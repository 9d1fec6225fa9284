/*
 * Reads and writes a transform record whose payload here is only a header rectangle. read decodes
 * it with RectangleIO into a TransformRecord and swaps that into the caller's one-element array.
 * process casts the record and writes the header back with RectangleIO, so exactly one rectangle
 * is consumed and produced.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord;

public class TransformRecordHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        TransformRecord tr = new TransformRecord(baseRecordA[0]);
        tr.writeHeader(RectangleIO.readRectangle(di));
        // Nothing after the rectangle is read here, so the reader is left just past it.
        baseRecordA[0] = tr;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        // Writes only the header rectangle, matching the single value read consumed.
        RectangleIO.writeRectangle(bw, TypeUtils.cast(b, TransformRecord.class).getHeader());

    }
}
