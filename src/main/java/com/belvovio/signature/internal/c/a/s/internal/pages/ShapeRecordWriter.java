/*
 * Writes one shape definition tag between beginTag and endTag of a TagLengthWriter. The tag holds
 * the bounds, a fill style, a line style and the edges produced by CurvePathBuilder. A shape whose
 * bounds fall outside the signed 16-bit range writes nothing at all.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.text2.ArgbColor;

public class ShapeRecordWriter extends RecordWriterBase {
    public ShapeRecordWriter(ExportContext context) {
        super(context);
    }

    public final void writeShape(GlyphPath shape, short id) {
        // BoundsCalculator covers the whole shape, and its raw values, before toUnits, are what
        // the range test checks.
        RectangleF2 r = BoundsCalculator.calculate(shape).getBounds();
        // Bounds have to fit into signed 16-bit values, otherwise the shape is skipped
        if (r.getLeft() < -32768 || r.getLeft() > 32767 || r.getTop() < -32768 || r.getTop() > 32767 || r.getRight() < -32768 || r.getRight() > 32767 || r.getBottom() < -32768 || r.getBottom() > 32767) {
            return;
        }
        TagLengthWriter shapeWriter = new TagLengthWriter(getContext());
        shapeWriter.beginTag();
        getWriter().writeShort(id);
        getWriter().writeRect(GeometryConverter.toUnits(r.getLeft()), GeometryConverter.toUnits(r.getTop()), GeometryConverter.toUnits(r.getRight()), GeometryConverter.toUnits(r.getBottom()));
        getWriter().writeRect(GeometryConverter.toUnits(r.getLeft()), GeometryConverter.toUnits(r.getTop()), GeometryConverter.toUnits(r.getRight()), GeometryConverter.toUnits(r.getBottom()));
        getWriter().writeUnsignedBits(0, 5, false);
        getWriter().writeUnsignedBits(0, 1, false);
        getWriter().writeUnsignedBits(0, 1, false);
        getWriter().writeUnsignedBits(0, 1, false);
        // A solid Preset141 brush replaces the shape's brush when there is none or when
        // ChangeDetector.canSkip returns false; only a present brush with canSkip true is written
        // as it is.
        BrushBase fillBrush = shape.getBrush() == null || !ChangeDetector.canSkip(shape) ? new SolidBrush2(ArgbColor.Preset141) : shape.getBrush();
        FillWriter fillWriter = new FillWriter(getContext());
        fillWriter.writeFill(fillBrush);
        // Without a pen, a transparent width-1 pen is written, so a line style is always present.
        Pen2 pen = shape.getPen() != null ? shape.getPen() : new Pen2(ArgbColor.Transparent, 1.0f);
        LineStyleWriter lineWriter = new LineStyleWriter(getContext());
        lineWriter.writeLineStyle(pen);
        // Two 4-bit fields, each holding 1, are written before any edge records.
        getWriter().writeUnsignedBits(1, 4, false);
        getWriter().writeUnsignedBits(1, 4, false);
        ShapeWriter drawer = new ShapeWriter(getContext());
        // The style selections precede the edges, and writeEndShape follows the builder's walk.
        drawer.writeFillStyleSelect();
        drawer.writeLineStyleSelect();
        // Built from the context, the builder makes its own ShapeWriter on the same context
        // instead of reusing drawer.
        CurvePathBuilder builder = new CurvePathBuilder(getContext());
        builder.visitShape(shape);
        drawer.writeEndShape();
        shapeWriter.endTag(83);
    }
}
