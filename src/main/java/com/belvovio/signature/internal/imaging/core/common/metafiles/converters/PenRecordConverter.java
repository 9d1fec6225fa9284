/*
 * Builds a stroke Pen2 from an EMF+ pen section. The section's fill becomes the brush through
 * EmfPlusBrushConverter.createBrush, and its position supplies the width. An optional Style adds
 * dash style, alignment, dash pattern, compound array, dash offset, miter limit, caps and join. A
 * section without a fill gives a transparent pen.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.records4.Section;
import com.belvovio.signature.internal.c.a.a.g.records4.Style;

public final class PenRecordConverter {
    public static Pen2 createStrokePen(Section logPenRecord) {
        Pen2 pen;
        if (logPenRecord.getFill() != null) {
            // createBrush can return null (for example for an unsupported image primitive) or
            // throw for an unknown type; a null result is passed into the pen as is.
            Brush2 brush = EmfPlusBrushConverter.createBrush(logPenRecord.getFill());
            pen = new Pen2(brush, logPenRecord.getPosition().getWidth());

            if (logPenRecord.getPosition().getStyle() != null) {
                Style extendedPen = logPenRecord.getPosition().getStyle();

                applyDashStyle(pen, extendedPen);

                pen.setAlignment(extendedPen.getRank());

                // Check for custom dash pattern
                if (extendedPen.getBackground() != null && extendedPen.getBackground().getComponents()
                        != null && extendedPen.getBackground().getComponents().length > 1) {
                    pen.setDashPattern(extendedPen.getBackground().getComponents());
                }

                // Check for compound array
                if (extendedPen.getCoords() != null) {
                    pen.setCompoundArray(extendedPen.getCoords().getComponents());
                }

                pen.setDashOffset(extendedPen.getRatio());
                pen.setMiterLimit(extendedPen.getSpacing());

                // The cap and join values are passed straight through, with no mapping table as in
                // PenConverter.
                pen.setDashCap(extendedPen.getLineCount());
                pen.setStartCap(extendedPen.getLeftIndent());
                pen.setEndCap(extendedPen.getTopIndent());
                pen.setLineJoin(extendedPen.getRightIndent());
            }
        } else {
            // Without a fill, the position and style are never read.
            pen = new Pen2(Color2.Transparent);
        }

        return pen;
    }

    private static void applyDashStyle(Pen2 pen, Style extendedPen) {
        int dashStyle = 0;
        // Values 0 to 4 pass through. Any other value sets 0, because dashStyle starts at 0 and is
        // always applied.
        switch (extendedPen.getFirstLine()) {
            case 0:
                dashStyle = 0;
                break;
            case 1:
                dashStyle = 1;
                break;
            case 2:
                dashStyle = 2;
                break;
            case 3:
                dashStyle = 3;
                break;
            case 4:
                dashStyle = 4;
                break;
            default:
                break;
        }

        pen.setDashStyle(dashStyle);
    }
}
