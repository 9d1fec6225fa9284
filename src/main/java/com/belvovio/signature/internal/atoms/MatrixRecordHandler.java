/*
 * Reads and writes a matrix record made of a header rectangle followed by a size value. read uses
 * RectangleIO for the header and SizeIO for the matrix, then swaps the typed record into the
 * caller's array. process writes the header and matrix in the same order with the matching
 * writers, so a read followed by a write gives the same payload.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.SizeIO;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.MatrixRecord;

public class MatrixRecordHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        MatrixRecord mrec = new MatrixRecord(baseRecordA[0]);
        // The header must be read before the size, because process writes them in that order and
        // the stream has no markers between them.
        mrec.writeHeader(RectangleIO.readRectangle(di));
        mrec.copyMatrixTo(SizeIO.readSize(di));
        baseRecordA[0] = mrec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        MatrixRecord rec = TypeUtils.cast(b, MatrixRecord.class);

        RectangleIO.writeRectangle(bw, rec.getHeader());
        // Written second to mirror read, and swapping these two writes would shift every byte of
        // the record.
        SizeIO.writeSize(bw, rec.getMatrix());
    }
}
