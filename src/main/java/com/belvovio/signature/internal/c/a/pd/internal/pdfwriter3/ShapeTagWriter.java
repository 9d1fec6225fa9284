/*
 * Writes one complete DefineShape4 tag for an ApsPath. It reserves the tag header, then writes the
 * id, the bounds, the style arrays and the shape records in that order, and TagHeaderWriter
 * patches the header once the length is known.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;

public class ShapeTagWriter extends ContentWriterBase {

    public ShapeTagWriter(PdfWriter pdfWriter) {
        super(pdfWriter);
    }

    public void writeShape(ApsPath path, short characterId) {
        TagHeaderWriter tag = new TagHeaderWriter(getPdfWriter());
        tag.beginTag();

        getBitWriter().writeShort(characterId);

        Rectangle bounds = GeometryBounds.computeBounds(path).getBounds();

        // The same computed bounds rectangle is written twice, once for each box field.
        getBitWriter().writeBox(
                BitTest.toFixed(bounds.getLeft()),
                BitTest.toFixed(bounds.getTop()),
                BitTest.toFixed(bounds.getRight()),
                BitTest.toFixed(bounds.getBottom())
        );

        getBitWriter().writeBox(
                BitTest.toFixed(bounds.getLeft()),
                BitTest.toFixed(bounds.getTop()),
                BitTest.toFixed(bounds.getRight()),
                BitTest.toFixed(bounds.getBottom())
        );

        // Eight zero bits, split 5+1+1+1, sit between the boxes and the style arrays.
        getBitWriter().writeBits(0, 5, false);
        getBitWriter().writeBits(0, 1, false);
        getBitWriter().writeBits(0, 1, false);
        getBitWriter().writeBits(0, 1, false);

        // The path's own brush is used for the fill only when it is non-null and
        // PathShapeChecker.requiresFlatten accepts the path. Every other path gets a transparent
        // solid fill, so a fill style is always written.
        Brush brush = path.getBrush() != null && PathShapeChecker.requiresFlatten(path) ? path.getBrush() : new SolidBrush(DrColor.TRANSPARENT);
        new BrushWriter(getPdfWriter()).writeBrush(brush);

        // A missing pen becomes an empty-colour stroke of width 1, so a line style is always
        // written as well.
        StrokeStyle pen = path.getPen() != null ? path.getPen() : new StrokeStyle(DrColor.EMPTY, 1.0f);
        new SolidBrushWriter(getPdfWriter()).writeSolidBrush(pen);

        getBitWriter().writeBits(1, 4, false);
        getBitWriter().writeBits(1, 4, false);

        // The style-change records must come before the edges PathVisitor writes, and the end
        // record must follow those edges before endTag measures the tag.
        ShapeRecordWriter lines = new ShapeRecordWriter(getPdfWriter());

        lines.writeNewStyleChange();

        lines.writeFillStyleChange();

        new PathVisitor(getPdfWriter()).visit(path);

        lines.writeEndRecord();

        tag.endTag(SwfTagType.DEFINE_SHAPE4);
    }
}
