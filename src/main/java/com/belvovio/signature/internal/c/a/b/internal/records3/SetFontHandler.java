/*
 * Strokes a path: it takes a pen source and a path table from the stream's object table, converts
 * them through PenConverter and PathConverter, and passes both to the render context's
 * drawContext.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PathConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FlagRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Bitmask6Record;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetFontHandler implements RecordHandler {

    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        Bitmask6Record rec = (Bitmask6Record)register;

        // The count goes through Long.intValue, which keeps only the low 32 bits. For example,
        // 4294967297 becomes index 1, and a value above Integer.MAX_VALUE that fits in 32 bits
        // turns negative.
        FlagRecord fileInfo = (FlagRecord) stream.getObject(new Long(rec.getCount()).intValue());
        // The table index is masked to its low eight bits, so only object slots 0 to 255 can hold
        // the path table.
        TableRecord metricTable = (TableRecord) stream.getObject((rec.getTableIndex() & 0xFF));

        Pen2 pen = PenConverter.convertPen(fileInfo);
        GraphicsPath2 path = PathConverter.convertPath(metricTable);

        RenderContext2 renderContext = stream.getRenderContext();
        // The pen and the path are both fully converted before drawing, so a failed conversion or
        // cast stops the record before anything is drawn.
        renderContext.drawContext(pen, path);
    }
}
