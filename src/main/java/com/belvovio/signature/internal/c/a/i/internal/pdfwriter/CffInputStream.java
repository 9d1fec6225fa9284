/*
 * Tracks the graphics state of a PDF content stream as it is written, so each setter emits its
 * operator only when the value changes. reset must run before any other call, because state is
 * null until then. saveState and restoreState write q and Q and push or pop a state on stateStack,
 * so they must be paired in the same nesting as in the output. Every matrix that is emitted is
 * also multiplied into the tracked matrix, which transformBounds and transformPoint then use to
 * map coordinates.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectStack;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

class CffInputStream {
    private final DocumentContext context;
    /**
     * Holds the snapshots pushed by saveState; each restoreState pops the most recent one.
     */
    private final ObjectStack stateStack = new ObjectStack();
    private GradientFormatEffectiveData state;

    CffInputStream(DocumentContext context) {
        this.context = context;
    }

    void reset() {
        state = new GradientFormatEffectiveData();
    }

    void saveState(PdfStreamObject output) {
        output.writeKeyword("q");
        {
            // A copy is pushed because the live state keeps changing in place afterward, for
            // example through emitMatrix.
            stateStack.push(state.copy());
        }
    }

    void restoreState(PdfStreamObject output) {
        output.writeKeyword("Q");
        {
            state = (GradientFormatEffectiveData) stateStack.pop();
        }
    }

    // Apply the convert matrix to the current state.
    void applyMatrix(Matrix2 matrix, PdfStreamObject output) {
        if (matrix == null) {
            return;
        }

        // If this returns 4 for an offset of (100, 40), four translations of (25, 10) are written,
        // followed by the linear part with a zero offset.
        final int maxExpScale = PdfWriter2.bitsForRange(matrix.getOffsetX(), matrix.getOffsetY());
        if (maxExpScale > 1) {
            // Emit the offset as several equal translations, then the linear part without offset.
            Matrix2 expScale = new Matrix2();
            expScale.translate(matrix.getOffsetX() / maxExpScale, matrix.getOffsetY() / maxExpScale);
            for (int i = 0; i < maxExpScale; i++) {
                emitMatrix(expScale, output);
            }

            Matrix2 fracMatrix = new Matrix2(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), 0, 0);
            emitMatrix(fracMatrix, output);
        } else {
            emitMatrix(matrix, output);
        }
    }

    private void emitMatrix(Matrix2 matrix, PdfStreamObject output) {
        output.writeColorOperator(matrix, "cm");
        // Keeps the tracked matrix in step with the cm operator just written.
        state.getMatrix().multiply(matrix, 0);
    }

    // Apply the color space to the current state.
    void setColorSpace(ColorSpace2 space, boolean stroking, PdfStreamObject output) {
        if (stroking) {
            // Compares by reference, so an equal but distinct ColorSpace2 instance is written
            // again.
            if (space == state.getStrokeSpace()) {
                return;
            }
            state.setStrokeSpace(space);
        } else {
            if (space == state.getFillSpace()) {
                return;
            }
            state.setFillSpace(space);
        }
        // Produces a line such as "/<name> CS" for stroking or "/<name> cs" for filling.
        output.writeOperandsLine3("/{0} {1}", space.getName(), stroking ? "CS" : "cs");
    }

    // Apply the color to the current state.
    void setColor(Color2 color2, boolean stroking, PdfStreamObject output) {
        if (stroking) {
            // Skips only when this side is already in DeviceRGB with an equal color; otherwise the
            // space is also recorded as DeviceRGB, because RG and rg select that space in PDF.
            if (state.getStrokeSpace() == ColorSpace2.deviceRgb() && Color2.isEqual(color2, state.getStrokeColor())) {
                return;
            }
            state.setStrokeSpace(ColorSpace2.deviceRgb());
            state.setStrokeColor(color2);
        } else {
            if (state.getFillSpace() == ColorSpace2.deviceRgb() && Color2.isEqual(color2, state.getFillColor())) {
                return;
            }
            state.setFillSpace(ColorSpace2.deviceRgb());
            state.setFillColor(color2);
        }

        // A partly transparent color needs a new ExtGState; an alpha of 128 becomes 128 / 255,
        // about 0.502.
        if (color2.getAlpha() < 255) {
            final ExtGState gs = context.getDocument().createExtGState();
            final float alpha = color2.getAlpha() / 255f;
            if (stroking) {
                state.setStrokeAlpha(alpha);
            } else {
                state.setFillAlpha(alpha);
            }

            // Both alphas go into the ExtGState, so the side not being changed keeps its current
            // transparency.
            gs.setFillAlpha(state.getFillAlpha());
            gs.setStrokeAlpha(state.getStrokeAlpha());
            applyExtGState(gs, output);
        } else if (hasTransparency()) {
            final ExtGState gs = context.getDocument().createExtGState();
            if (stroking) {
                state.setStrokeAlpha(1);
            } else {
                state.setFillAlpha(1);
            }

            gs.setFillAlpha(state.getFillAlpha());
            gs.setStrokeAlpha(state.getStrokeAlpha());
            applyExtGState(gs, output);
        }

        // When a gs operator is needed, it is written before this color operator.
        output.writeOperandsLine3("{0} {1}", PdfWriter2.colorToString(color2), stroking ? "RG" : "rg");
    }

    // Apply the leading to the current state.
    void setLeading(float value, PdfStreamObject output) {
        // Uses exact float comparison; the setters below follow the same pattern, so only an
        // identical value skips the operator.
        if (value == state.getLeading()) {
            return;
        }
        state.setLeading(value);
        output.writeOperandsLine("{0} TL", PdfWriter2.formatFloat(value));
    }

    // Apply the font to the current state.
    void setFont(FontResource font, float fontSize, PdfStreamObject output) {
        if (font == state.getFont() && fontSize == state.getFontSize()) {
            return;
        }
        state.setFont(font);
        state.setFontSize(fontSize);
        output.writeOperandsLine3("/{0} {1} Tf", font.getResourceName(), PdfWriter2.formatFloat(fontSize));
    }

    // Apply the render mode to the current state.
    void setRenderMode(int textRenderingMode, PdfStreamObject output) {
        if (textRenderingMode == state.getRenderMode()) {
            return;
        }
        state.setRenderMode(textRenderingMode);
        output.writeOperandsLine("{0} Tr", com.belvovio.signature.internal.c.a.i.internal.fonts.IntFormatter.format(textRenderingMode));
    }

    // Apply the character spacing to the current state.
    void setCharSpacing(float charSpacing, PdfStreamObject output) {
        if (charSpacing == state.getCharSpacing()) {
            return;
        }
        state.setCharSpacing(charSpacing);
        output.writeOperandsLine("{0} Tc", PdfWriter2.formatFloat(charSpacing));
    }

    // Apply the line width to the current state.
    void setLineWidth(float lineWidth, PdfStreamObject output) {
        if (lineWidth == state.getLineWidth()) {
            return;
        }
        state.setLineWidth(lineWidth);
        output.writeOperandsLine("{0} w", PdfWriter2.formatFloat(lineWidth));
    }

    // Apply the line cap to the current state.
    void setLineCap(int value, PdfStreamObject output) {
        if (value == state.getLineCap()) {
            return;
        }
        state.setLineCap(value);
        output.writeOperandsLine("{0} J", com.belvovio.signature.internal.c.a.i.internal.fonts.IntFormatter.format(value));
    }

    // Apply the line join to the current state.
    void setLineJoin(final int value, final PdfStreamObject output) {
        if (value == state.getLineJoin()) {
            return;
        }
        state.setLineJoin(value);
        output.writeOperandsLine("{0} j", com.belvovio.signature.internal.c.a.i.internal.fonts.IntFormatter.format(value));
    }

    // Apply the miter limit to the current state.
    void setMiterLimit(float value, PdfStreamObject output) {
        if (value == state.getMiterLimit()) {
            return;
        }
        state.setMiterLimit(value);
        output.writeOperandsLine("{0} M", PdfWriter2.formatFloat(value));
    }

    private static void applyExtGState(ExtGState gs, PdfStreamObject output) {
        output.writeOperandsLine("/{0} gs", gs.getStateName());
    }

    /**
     * Maps only the (left, top) and (right, bottom) corners and builds the result from their
     * minimum and absolute differences; under a pure scale by 2, x 1, y 1, width 3, height 2
     * becomes 2, 2, 6, 4.
     */
    RectangleF2 transformBounds(final RectangleF2 bounds) {
        FloatPoint[] points = new FloatPoint[2];
        points[0] = new FloatPoint(bounds.getLeft(), bounds.getTop());
        points[1] = new FloatPoint(bounds.getRight(), bounds.getBottom());
        state.getMatrix().transformPoints(points);
        return new RectangleF2(MathUtils.min(points[0].getX(), points[1].getX()), MathUtils.min(points[0].getY(), points[1].getY()),
                MathUtils.abs(points[0].getX() - points[1].getX()), MathUtils.abs(points[0].getY() - points[1].getY()));
    }

    FloatPoint transformPoint(final FloatPoint point) {
        FloatPoint[] points = new FloatPoint[1];
        // Works on point.copy(), so the transform is written into the new object that is returned.
        points[0] = point.copy();
        state.getMatrix().transformPoints(points);
        return points[0];
    }

    // The state of PDF renderer.
    GradientFormatEffectiveData getState() {
        return state;
    }

    boolean hasTransparency() {
        // True when either alpha is below 1, which setColor uses to decide whether an opaque color
        // must restore full opacity.
        return state.getStrokeAlpha() < 1 || state.getFillAlpha() < 1;
    }
}
