/*
 * Reads and writes a record of four ints for left, top, right and bottom. read fills a QuadRecord
 * in that order and returns it through the caller's one-element array. process writes the four
 * values back in the same order, so the layout round-trips exactly.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.QuadRecord;

public class QuadRecordHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        QuadRecord rec = new QuadRecord(baseRecordA[0]);
        // The order left, top, right, bottom must match process. No check is made that left is at
        // most right or that top is at most bottom.
        rec.setLeft(di.readInt());
        rec.setTop(di.readInt());
        rec.setRight(di.readInt());
        rec.setBottom(di.readInt());
        baseRecordA[0] = rec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        QuadRecord rec = TypeUtils.cast(b, QuadRecord.class);
        // Written in the same order read consumed them, so any reordering here would swap the
        // edges on a later read.
        bw.writeInt(rec.getLeft());
        bw.writeInt(rec.getTop());
        bw.writeInt(rec.getRight());
        bw.writeInt(rec.getBottom());
    }
}
