package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreatePenInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating pen from file meta record.
 */
 public class PenHandler extends RenderContext4 {
    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
     public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreatePenInDirect pen = Operators.as(obj, WmfCreatePenInDirect.class);
        if (pen == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        super.readRecord(obj, reader, r);
        pen.getLogPen().setPenStyle(reader.readUInt16());
        pen.getLogPen().setWidth(reader.readPoint());
        pen.getLogPen().setArgb32ColorRef(reader.readColor());
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreatePenInDirect pen = Operators.as(obj, WmfCreatePenInDirect.class);
        if (pen == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        wmfWriter.writeWord(pen.getLogPen().getPenStyle());
        wmfWriter.writePoint(pen.getLogPen().getWidth());
        wmfWriter.writeRgb(pen.getLogPen().getArgb32ColorRef());
    }
}
