/*
 * Fills a polygon: it picks a brush from either a direct colour or a stored ShapeItem, decodes a
 * point list from the record's extra data, and passes both to the render context's fillText.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.decoders.PointDecoder;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.records.RangeRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.formats.FormatException2;
import com.belvovio.signature.internal.thirdparty.graphics.core.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PolygonFillHandler implements RecordHandler {

    @Override
    public void handle(Register register, RecordStream stream, Metafile doc) throws FormatException2 {
        RangeRecord rec = (RangeRecord)register;

        Brush2 brush;
        // Bit 15 set means the index value is an ARGB colour. Otherwise it is an object-table
        // index whose entry must be a ShapeItem.
        if (rec.isFlag15())
        {
            brush = new SolidBrush2(DrawingColor.fromArgbInt(rec.getIndex()));
        }
        else
        {
            brush = BrushConverter.convertBrush((ShapeItem) stream.getObject(rec.getIndex()));
        }

        // Bit 11 of the record is handed to the decoder as its first flag, and the second flag is
        // always false. The decoder's reading of the extra bytes therefore depends on bit 11
        // alone.
        PointF2[] points = PointDecoder.decodePoints(rec.getExtra(), rec.isFlag11(), false);

        stream.getRenderContext().fillText(brush, points);
    }

}
