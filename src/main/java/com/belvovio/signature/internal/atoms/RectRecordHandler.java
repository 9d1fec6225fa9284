/*
 * Reads and writes a record of four ints, stored as x, y, width and height. read fills a
 * RectRecord in that order and puts it into slot 0 of the array. process writes the values back in
 * the same order, so a read followed by a write gives the same bytes.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.RectRecord;

public class RectRecordHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        RectRecord rec = new RectRecord(baseRecordA[0]);
        // The x, y, width, height order must stay in step with process. Width and height are not
        // checked, so zero or negative sizes are stored as they are.
        rec.setX(di.readInt());
        rec.setY(di.readInt());
        rec.setWidth(di.readInt());
        rec.setHeight(di.readInt());
        baseRecordA[0] = rec;
        return true;
    }

    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        RectRecord rec = TypeUtils.cast(b, RectRecord.class);
        // Mirrors the read order exactly, because the four ints have no markers and only their
        // position tells them apart.
        bw.writeInt(rec.getX());
        bw.writeInt(rec.getY());
        bw.writeInt(rec.getWidth());
        bw.writeInt(rec.getHeight());
    }
}
