/*
 * Builds a StrokeStyle from an AWT stroke and paint. The paint goes through PaintConverter. The
 * stroke, unwrapped from StrokeWrapper when needed, is cast to BasicStroke, and its width, caps,
 * join, miter limit and dash pattern are copied, with AWT constants mapped to integer codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.device;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.StrokeWrapper;

import java.awt.BasicStroke;
import java.awt.Paint;
import java.awt.Stroke;

public class StrokeConverter
{
    public static StrokeStyle convertStroke(Stroke stroke, Paint paint)
    {
        Brush2 mono = null;
        Brush2 brush = PaintConverter.convertPaint(paint);
        BasicStroke bs = null;
        if (stroke instanceof StrokeWrapper)
        {
            // A stroke that is not a BasicStroke, whether direct or inside the wrapper, fails this
            // cast with ClassCastException.
            bs = (BasicStroke) ((StrokeWrapper) stroke).getStroke();
        }
        else
        {
            bs = (BasicStroke) stroke;
        }

        StrokeStyle strokeStyle = new StrokeStyle(brush, bs.getLineWidth());
        // One cap code serves both start and end, because BasicStroke has a single end cap.
        int cap = StrokeConverter.convertCap(bs.getEndCap());
        strokeStyle.setStartCap(cap);
        strokeStyle.setEndCap(cap);
        strokeStyle.setLineJoin(StrokeConverter.convertJoin(bs.getLineJoin()));
        strokeStyle.setMiterLimit(bs.getMiterLimit());
        if (bs.getDashArray() != null)
        {
            float[] dashes = new float[bs.getDashArray().length];
            float dashScale = 1;
            // When the line width exceeds 1, dashes and phase are divided by it. For example,
            // width 4 turns dashes {8, 4} into {2, 1} and phase 4 into 1. Widths up to 1 keep the
            // values as given.
            if (bs.getLineWidth() > 1)
            {
                dashScale = 1 / bs.getLineWidth();
            }

            for (int i = 0; i < dashes.length; i++)
            {
                dashes[i] = bs.getDashArray()[i] * dashScale;
            }

            strokeStyle.setDashArray(dashes);
            strokeStyle.setDashPhase(bs.getDashPhase() * dashScale);
            // Only round caps carry over to dashes; square and butt caps both give 0 there.
            strokeStyle.setDashCap(convertDashCap(bs.getEndCap()));
        }

        return strokeStyle;
    }

    private static int convertCap(int awtCap)
    {
        switch (awtCap)
        {
            // Round maps to 2 and square to 1. Butt and any unknown value give 0.
            case BasicStroke.CAP_BUTT:
                return 0;
            case BasicStroke.CAP_ROUND:
                return 2;
            case BasicStroke.CAP_SQUARE:
                return 1;
            default:
                return 0;
        }
    }

    private static int convertDashCap(int awtCap)
    {
        switch (awtCap)
        {
            case BasicStroke.CAP_ROUND:
                return 2;
            default:
                return 0;
        }
    }

    private static int convertJoin(int awtJoin)
    {
        switch (awtJoin)
        {
            // Miter and any unknown join give 0.
            case BasicStroke.JOIN_BEVEL:
                return 1;
            case BasicStroke.JOIN_ROUND:
                return 2;
            default:
                return 0;
        }
    }
}
