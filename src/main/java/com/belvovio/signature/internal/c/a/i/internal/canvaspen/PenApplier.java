/*
 * Sets the context's stroke state from a Pen2: line width, miter limit, cap, join, stroke style
 * from the shared brush factory, and dashes. The width is computed first because the dash offset
 * and dash lengths are both multiplied by it. These settings stay on the context until the next
 * apply. CanvasDrawer and CanvasRenderer call apply before stroking.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvaspen;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.brushes.BrushFactory;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasRenderingContext2D;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.arrays.ArrayConstants;
import com.belvovio.signature.internal.drawing6.EnumFlagMapper;
import com.belvovio.signature.internal.drawing6.MatrixUtils;

public class PenApplier {
    public static final int STYLE_SOLID = 1;

    private final BrushFactory brushStyleProvider;
    private final CanvasRenderingContext2D canvasContext;

    public PenApplier(BrushFactory brushStyleProvider, CanvasRenderingContext2D canvasContext) {
        if (brushStyleProvider == null) {
            throw new ArgumentNullException("brushStyleProvider");
        }
        if (canvasContext == null) {
            throw new ArgumentNullException("canvasContext");
        }

        this.brushStyleProvider = brushStyleProvider;
        this.canvasContext = canvasContext;
    }

    public final void apply(Pen2 pen) {
        if (pen == null) {
            throw new ArgumentNullException("pen");
        }

        float lineWidth = computeLineWidth(pen);
        applyPenAttributes(pen, lineWidth);
        applyDashStyle(pen, lineWidth);
    }

    /**
     * Reports no scale when the transform is null or MatrixUtils finds no non-zero scale in it.
     */
    private static boolean hasScale(Matrix2 transform) {
        return transform != null && MatrixUtils.hasNonZeroScale(transform);
    }

    private static float[] getDashPattern(Pen2 pen, float scale) {
        float[] dashPattern = DashPatterns.getDashArray(pen);
        dashPattern = scaleDashArray(dashPattern, scale);
        return dashPattern;
    }

    /**
     * Writes into a new array, so the shared pattern constants are never altered. abs keeps every
     * length non-negative. Example: {3,2} at width 2 becomes {6,4}.
     */
    private static float[] scaleDashArray(float[] dashArray, float scale) {
        float[] scaledDashes = new float[dashArray.length];
        for (int i = 0; i < scaledDashes.length; i++) {
            scaledDashes[i] = MathUtils.abs(dashArray[i] * scale);
        }

        return scaledDashes;
    }

    // Keeps the stroke at least one device unit wide under the current transform
    private float computeLineWidth(Pen2 pen) {
        if (!hasScale(canvasContext.getTransform())) {
            // With no usable transform, the width is raised to at least 1; for example, 0.5
            // becomes 1.
            return MathUtils.max(pen.getWidth(), 1.0F);
        }

        Matrix2 scale = MatrixUtils.extractScale(canvasContext.getTransform());
        // The pen's own width is kept when it maps to at least one device unit.
        if (MatrixUtils.scaleLength(scale, pen.getWidth()) >= 1.0F) {
            return pen.getWidth();
        }

        // Otherwise the width is one device unit mapped back through the inverse scale. For
        // example, a scale of 0.25 gives a width of 4.
        return MatrixUtils.scaleLength(scale.getInverse(), 1.0F);
    }

    private void applyPenAttributes(Pen2 pen, float lineWidth) {
        canvasContext.setMiterLimit(pen.getMiterLimit());
        canvasContext.setLineWidth(lineWidth);
        canvasContext.setLineCap(EnumFlagMapper.mapForward(pen.getLineCap()));
        canvasContext.setLineJoin(EnumFlagMapper.mapBackward(pen.getLineJoin()));
        canvasContext.setStrokeStyle(brushStyleProvider.createPaint(pen.getBrush()));
    }

    private void applyDashStyle(Pen2 pen, float lineWidth) {
        if (pen.getDashStyle() == 0) {
            clearDash();
        } else {
            applyDashArray(pen, lineWidth);
        }
    }

    private void applyDashArray(Pen2 pen, float lineWidth) {
        // The pen's offset is also in line-width units; for example, offset 1.5 at width 4 becomes
        // 6.
        canvasContext.setLineDashOffset(pen.getDashOffset() * lineWidth);
        if (pen.getDashStyle() != 0) {
            canvasContext.setLineDash(getDashPattern(pen, lineWidth));
        }
    }

    /**
     * Resets both the offset and the pattern so that dashes from an earlier pen do not carry over
     * into a solid stroke.
     */
    private void clearDash() {
        canvasContext.setLineDashOffset(0.0F);
        canvasContext.setLineDash(ArrayConstants.EMPTY_FLOATS);
    }
}
