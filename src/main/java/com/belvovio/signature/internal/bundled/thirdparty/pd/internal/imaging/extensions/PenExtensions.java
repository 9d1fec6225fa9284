/*
 * Builds a GdiPen from a Pen by converting its brush and copying its width and line-style
 * settings. It replaces non-positive dash lengths with a tiny positive value and rebuilds any
 * custom start and end caps from their converted paths.
 */
package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.CustomLineCap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Pen;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.GdiPathConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiPen;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gditypes.GdiCustomLineCap;

/**
 * Contains extension methods for <see cref="Pen"/>.
 */
public final class PenExtensions {
    /**
     * Transforms to gdi pen
     * @param pen The pen.
     * @return The gdi pen.
     */
    public static GdiPen toGdiPen(Pen pen) {
        GdiPen gdiPen = new GdiPen(BrushExtensions.toGdiBrush(pen.getBrush()), pen.getWidth());

        gdiPen.setAlignment(pen.getAlignment());
        gdiPen.setDashCap(pen.getDashCap());
        gdiPen.setDashOffset(pen.getDashOffset());
        gdiPen.setDashStyle(pen.getDashStyle());
        gdiPen.setLineJoin(pen.getLineJoin());
        gdiPen.setMiterLimit(pen.getMiterLimit());
        gdiPen.setStartCap(pen.getStartCap());
        gdiPen.setEndCap(pen.getEndCap());

        // Non-positive dash lengths are replaced in a new array, so {3, 0, -2} becomes {3,
        // 0.00001, 0.00001}; a null or empty pattern leaves the GdiPen's dash pattern as
        // constructed.
        float[] dataArray = pen.getDashPattern();
        if (dataArray != null && dataArray.length > 0) {
            int count = dataArray.length;
            float[] newDataArray = new float[count];
            for (int i = 0; i < count; i++) {
                newDataArray[i] = dataArray[i] > 0 ? dataArray[i] : 0.00001f;
            }
            gdiPen.setDashPattern(newDataArray);
        }

        // Each custom cap is rebuilt from its converted fill and stroke paths plus its base cap
        // and inset; a null cap is skipped and the GdiPen's cap is left as it was.
        CustomLineCap customStartCap = pen.getCustomStartCap();
        if (customStartCap != null) {
            gdiPen.setCustomStartCap(new GdiCustomLineCap(
                    GdiPathConverter.convert(customStartCap.getFillPath()),
                    GdiPathConverter.convert(customStartCap.getStrokePath()),
                    customStartCap.getBaseCap(),
                    customStartCap.getBaseInset()));
        }

        CustomLineCap customEndCap = pen.getCustomEndCap();
        if (customEndCap != null) {
            gdiPen.setCustomEndCap(new GdiCustomLineCap(
                    GdiPathConverter.convert(customEndCap.getFillPath()),
                    GdiPathConverter.convert(customEndCap.getStrokePath()),
                    customEndCap.getBaseCap(),
                    customEndCap.getBaseInset()));
        }

        return gdiPen;
    }

    private PenExtensions() {
    }
}
