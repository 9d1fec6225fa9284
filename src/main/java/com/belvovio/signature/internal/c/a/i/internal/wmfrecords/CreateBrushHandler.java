package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfCreateBrushInDirect;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for creating brush from file meta record.
 */
 public class CreateBrushHandler extends RenderContext4 {
    /**
     * Read data from file.
     *
     * @param obj    Object to read data.
     * @param reader The binary reader.
     * @param r      The record from reading.
     */
    @Override
    public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        WmfCreateBrushInDirect createBrushInDirect = Operators.as(obj, WmfCreateBrushInDirect.class);
        if (createBrushInDirect == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        super.readRecord(createBrushInDirect, reader, r);
        createBrushInDirect.getLogBrush().setBrushStyle(reader.readInt16());
        createBrushInDirect.getLogBrush().setArgb32ColorRef(reader.readColor());
        createBrushInDirect.getLogBrush().setBrushHatch(reader.readInt16());
    }

    /**
     * Apply to record.
     *
     * @param obj       Object for writing.
     * @param wmfWriter The <see cref="WmfWriter"/> for writing data.
     */
    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfCreateBrushInDirect createBrushInDirect = Operators.as(obj, WmfCreateBrushInDirect.class);
        if (createBrushInDirect == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        wmfWriter.writeShort((short) (int) createBrushInDirect.getLogBrush().getBrushStyle());
        wmfWriter.writeRgb(createBrushInDirect.getLogBrush().getArgb32ColorRef());
        wmfWriter.writeShort((short) (int) createBrushInDirect.getLogBrush().getBrushHatch());
    }
}
