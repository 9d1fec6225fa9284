/*
 * Reads a StyleRecord field by field in a fixed order: four single bytes, three 16-bit values, two
 * more bytes, then a rectangle. A hatch brush follows only when isStroked() is true. The record
 * then replaces slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.HatchBrushReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.RectangleFReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.StyleRecord;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RecordProcessor extends RecordTypeHandler {

    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        StyleRecord obj = new StyleRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        // Each single byte is passed through TypeHelper.bitsOf with 6 before it is stored; the
        // other byte fields below are handled the same way.
        obj.setBrushStyle(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setPenStyle(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setBrushHatch(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setPenWidth(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setOriginX(sr.readInt16());
        obj.setOriginY(sr.readInt16());
        obj.setExtent(sr.readInt16());
        obj.setFlags(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setMode(TypeHelper.bitsOf(sr.readByte(), 6));
        obj.setFont(RectangleFReader.readRectangleF(sr));
        // isStroked() is checked only after every fixed field has been set; when it is false, no
        // brush is read and the stream stops right after the rectangle.
        if (obj.isStroked()) {
            obj.setImage(HatchBrushReader.readHatchBrush(sr));
        }

        records[0] = obj;
        return true;
    }
}
