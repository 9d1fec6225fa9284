/*
 * Builds a Pen2 from an EMF+ pen record. When the record has a brush object, that brush is
 * converted through BrushConverter and paired with the pen width. If optional data is also
 * present, it supplies the dash style, alignment, dash pattern, compound array, dash offset, miter
 * limit, caps and line join. A pen without a brush object is built from Color2.EMPTY, and none of
 * its pen data is read.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusPen;
import com.belvovio.signature.internal.core.api.imaging.fileformats.emf.emfplus.objects.EmfPlusPenOptionalData;

public final class PenConverter2 {
    private PenConverter2() {
    }

    public static com.belvovio.signature.internal.drawing.color.Pen2 convertPen(EmfPlusPen pen) {
        com.belvovio.signature.internal.drawing.color.Pen2 result;
        if (pen.getBrushObject() != null) {
            com.belvovio.signature.internal.drawing.color.Brush2 brush = BrushConverter.toBrush(pen.getBrushObject());
            result = new com.belvovio.signature.internal.drawing.color.Pen2(brush, pen.getPenData().getPenWidth());

            // Without optional data no setter is called, so the pen carries only its brush and
            // width.
            if (pen.getPenData().getOptionalData() != null) {
                EmfPlusPenOptionalData optData = pen.getPenData().getOptionalData();

                // The dash style is set before any dash pattern below, so a pattern present in the
                // data is applied after the style.
                applyLineStyle(result, optData);

                result.setAlignment(optData.getPenAlignment());

                // A pattern needs at least two entries, so {3, 1} is applied while {3} or an empty
                // array leaves the pattern unset; each null level in the chain also skips it.
                if (optData.getDashedLineData() != null && optData.getDashedLineData().getDashedLineData() != null && optData.getDashedLineData().getDashedLineData().length > 1) {
                    result.setDashPattern(optData.getDashedLineData().getDashedLineData());
                }

                // The compound array is taken whenever its wrapper object exists, and its inner
                // array is passed on as it is.
                if (optData.getCompoundLineData() != null) {
                    result.setCompoundArray(optData.getCompoundLineData().getCompoundLineData());
                }
                // These six values are copied on every pen with optional data, whatever its dash
                // or compound settings are.
                result.setDashOffset(optData.getDashOffset());
                result.setMiterLimit(optData.getMiterLimit());
                result.setDashCap(optData.getDashedLineCapType());
                result.setStartCap(optData.getStartCap());
                result.setEndCap(optData.getEndCap());
                result.setLineJoin(optData.getJoin());
            }
        } else {
            result = new com.belvovio.signature.internal.drawing.color.Pen2(com.belvovio.signature.internal.drawing.color.Color2.EMPTY);
        }

        return result;
    }

    // Line styles 1 to 4 map one to one; any other value falls back to 0.
    private static void applyLineStyle(com.belvovio.signature.internal.drawing.color.Pen2 result, EmfPlusPenOptionalData optData) {
        int style;
        switch (optData.getLineStyle()) {
            case 1:
                style = 1;
                break;
            case 2:
                style = 2;
                break;
            case 3:
                style = 3;
                break;
            case 4:
                style = 4;
                break;
            default:
                style = 0;
        }

        result.setDashStyle(style);
    }
}
