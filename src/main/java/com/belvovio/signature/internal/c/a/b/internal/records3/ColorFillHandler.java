/*
 * Resolves a brush and a start point for a record and passes both to the render context's
 * drawText. The record's index field has two meanings, chosen by bit 15: it is either a direct
 * ARGB colour or an index into the stream's object table. The start point always comes from the
 * object table.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.converters.PointConverter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ItemList;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.records.IndexedFlag;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class ColorFillHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        IndexedFlag rec = (IndexedFlag)register;

        Brush2 brush;
        // When bit 15 is set, the index value itself is the colour, so no object lookup happens.
        if (rec.isBit15Set())
        {
            brush = new SolidBrush2(DrawingColor.fromArgbInt(rec.getIndex()));
        }
        else
        {
            // Otherwise the index names a ShapeItem stored earlier in the stream. An object of
            // another type at that slot fails the cast.
            brush = BrushConverter.convertBrush((ShapeItem) stream.getObject(rec.getIndex()));
        }

        // The list index is masked to its low eight bits, so it can only address object slots 0 to
        // 255.
        Point3 startPoint = PointConverter.convertPoint((ItemList) stream.getObject((rec.getListIndex() & 0xFF)));

        RenderContext2 renderContext = stream.getRenderContext();

        renderContext.drawText(brush, startPoint);
	}

}
