/*
 * Tracks the PDF graphics state of one content stream and writes an operator only when a requested
 * value differs from the tracked one, so repeated settings add nothing to the output. The state is
 * null until resetState is called, so that call must come before any setter or transform.
 * saveState and restoreState pair the q and Q operators with a stack of state copies, keeping the
 * tracked values in step with what a PDF reader restores. Every matrix written with cm is also
 * appended to the tracked matrix, which transformPoint and transformRectangle then use to map
 * coordinates.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.fonts.FontBase;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class GraphicsStateWriter {
    private final ExportContext context;
    /**
     * Current tracked values: replaced as a whole by resetState and restoreState, and changed in
     * place by every setter.
     */
    private DrawingState state;
    private boolean transparencyUsed;
    /**
     * Copies pushed by saveState and popped by restoreState, so calls to the two must be balanced
     * and nested like q and Q.
     */
    private final Stack<DrawingState> savedStates = new Stack<>();

    public GraphicsStateWriter(ExportContext context) {
        this.context = context;
    }

    public final void resetState() {
        this.state = new DrawingState();
    }

    public final void saveState(PdfStream stream) {
        stream.writeOperator("q");
        // A copy is pushed instead of the live object because the setters keep changing this.state
        // after the save.
        this.savedStates.push(this.state.copy());
    }

    public final void restoreState(PdfStream stream) {
        stream.writeOperator("Q");
        // The popped copy becomes the live state, which drops every change made since the matching
        // saveState.
        this.state = (DrawingState) this.savedStates.pop();
    }

    public final void concatMatrix(Matrix2 matrix, PdfStream stream) {
        // Large translations are written as several smaller steps
        int steps = matrix != null ? PdfWriter2.computeScale(matrix.getTranslateX(), matrix.getTranslateY()) : 0;
        if (steps > 1) {
            // Example: for a translation of (100000, 0) with steps 4, this step moves by (25000,
            // 0) and is written four times, then the linear part follows with zero translation.
            Matrix2 step = new Matrix2();
            step.translate(matrix.getTranslateX() / (float) steps, matrix.getTranslateY() / (float) steps);

            for (int index = 0; index < steps; ++index) {
                this.appendMatrix(step, stream);
            }

            // Written after the translation steps, so the chain of cm operators maps points the
            // same way as the single original matrix.
            this.appendMatrix(new Matrix2(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), 0.0F, 0.0F), stream);
        } else {
            this.appendMatrix(matrix, stream);
        }

    }

    private void appendMatrix(Matrix2 matrix, PdfStream stream) {
        // Writes the six matrix numbers followed by cm, and mirrors the same matrix into the
        // tracked state so later point transforms match the stream.
        stream.writeNamedObject(matrix, "cm");
        this.state.getMatrix().appendWithOrder(matrix, 0);
    }

    public final void setColor(ColorSpace2 colorSpace, boolean stroke, PdfStream stream) {
        if (stroke) {
            // Colour spaces are compared by reference, so only the same instance counts as
            // unchanged.
            if (colorSpace == this.state.getStrokeColorSpace()) {
                return;
            }

            this.state.setStrokeColorSpace(colorSpace);
        } else {
            if (colorSpace == this.state.getFillColorSpace()) {
                return;
            }

            this.state.setFillColorSpace(colorSpace);
        }

        // For a space named N, filling writes "/N cs" and stroking writes "/N CS".
        stream.writeNamedTriple("/{0} {1}", colorSpace.getName(), stroke ? "CS" : "cs");
    }

    public final void setColor(ArgbColor color, boolean stroke, PdfStream stream) {
        GraphicsState extGState;
        if (stroke) {
            // Counts as unchanged only when this side is already in RGB and the colour is equal,
            // so a colour set after another colour space is always written again.
            if (this.state.getStrokeColorSpace() == ColorSpace2.getRgb() && ArgbColor.opEquality(color, this.state.getStrokeColor())) {
                return;
            }

            this.state.setStrokeColorSpace(ColorSpace2.getRgb());
            this.state.setStrokeColor(color);
        } else {
            if (this.state.getFillColorSpace() == ColorSpace2.getRgb() && ArgbColor.opEquality(color, this.state.getFillColor())) {
                return;
            }

            this.state.setFillColorSpace(ColorSpace2.getRgb());
            this.state.setFillColor(color);
        }

        // Each partial alpha creates a new ExtGState that carries both the fill and the stroke
        // alpha, so setting one side keeps the other side's current alpha. Example: alpha 128 on a
        // fill gives a fill alpha of 128/255 ≈ 0.502, while the stroke alpha stays as tracked.
        if (color.getAlpha() < 255) {
            extGState = this.context.getDocument().createExtGState();
            float alpha = (float) color.getAlpha() / 255.0F;
            if (stroke) {
                this.state.setStrokeAlpha(alpha);
            } else {
                this.state.setFillAlpha(alpha);
            }

            extGState.setAlphaFill(this.state.getFillAlpha());
            extGState.setAlphaStroke(this.state.getStrokeAlpha());
            writeExtGState(extGState, stream);
            this.transparencyUsed = true;
        } else if (this.isTransparent()) {
            // An opaque color must reset a previously set transparency
            extGState = this.context.getDocument().createExtGState();
            float opaque = 1.0F;
            if (stroke) {
                // Only the side being set returns to 1, so an opaque fill that follows a
                // translucent stroke still writes an ExtGState carrying the stroke alpha.
                this.state.setStrokeAlpha(1.0F);
            } else {
                this.state.setFillAlpha(1.0F);
            }

            extGState.setAlphaFill(this.state.getFillAlpha());
            extGState.setAlphaStroke(this.state.getStrokeAlpha());
            writeExtGState(extGState, stream);
        }

        // The colour numbers come from toColorString and are followed by RG for stroking or rg for
        // filling; this runs whether or not an ExtGState was written just before.
        stream.writeNamedTriple("{0} {1}", PdfWriter2.toColorString(color), stroke ? "RG" : "rg");
    }

    public final void setTextLeading(float leading, PdfStream stream) {
        // Like the setters below, compares with the tracked value using exact equality, returns
        // when they are equal, and otherwise stores the value and writes the operator with its
        // operand.
        if (leading == this.state.getWordSpacing()) {
            return;
        }

        this.state.setWordSpacing(leading);
        stream.writeNamedPair("{0} TL", PdfWriter2.toPdfNumber(leading));
    }

    public final void setFont(FontBase font, float size, PdfStream stream) {
        // Skips only when both the font instance (compared by reference) and the size match; a
        // change in either writes Tf again with the font's resource name.
        if (font == this.state.getDashStyle() && size == this.state.getDashPhase()) {
            return;
        }

        this.state.setDashStyle(font);
        this.state.setDashPhase(size);
        stream.writeNamedTriple("/{0} {1} Tf", font.getResourceName(), PdfWriter2.toPdfNumber(size));
    }

    public final void setTextRenderingMode(int mode, PdfStream stream) {
        if (mode == this.state.getBlendMode()) {
            return;
        }

        this.state.setBlendMode(mode);
        stream.writeNamedPair("{0} Tr", InvariantFormat.formatInt(mode));
    }

    public final void setCharacterSpacing(float spacing, PdfStream stream) {
        if (spacing == this.state.getTextRise()) {
            return;
        }

        this.state.setTextRise(spacing);
        stream.writeNamedPair("{0} Tc", PdfWriter2.toPdfNumber(spacing));
    }

    public final void setLineWidth(float width, PdfStream stream) {
        if (width == this.state.getLineWidth()) {
            return;
        }

        this.state.setLineWidth(width);
        stream.writeNamedPair("{0} w", PdfWriter2.toPdfNumber(width));
    }

    public final void setLineCap(int cap, PdfStream stream) {
        if (cap == this.state.getLineCap()) {
            return;
        }

        this.state.setLineCap(cap);
        stream.writeNamedPair("{0} J", InvariantFormat.formatInt(cap));
    }

    public final void setLineJoin(int join, PdfStream stream) {
        if (join == this.state.getLineJoin()) {
            return;
        }

        this.state.setLineJoin(join);
        stream.writeNamedPair("{0} j", InvariantFormat.formatInt(join));
    }

    public final void setMiterLimit(float limit, PdfStream stream) {
        if (limit == this.state.getMiterLimit()) {
            return;
        }

        this.state.setMiterLimit(limit);
        stream.writeNamedPair("{0} M", PdfWriter2.toPdfNumber(limit));
    }

    private static void writeExtGState(GraphicsState extGState, PdfStream stream) {
        // Writes the ExtGState's resource name followed by gs, which selects the alpha values it
        // holds.
        stream.writeNamedPair("/{0} gs", extGState.getResourceName());
    }

    public final RectangleF2 transformRectangle(RectangleF2 rectangle) {
        // Only two opposite corners, top-left and bottom-right, are mapped, and the result is the
        // axis-aligned box they span. Example: with a matrix that scales x by 2 and y by -1, the
        // rectangle at (0, 0) sized 10 by 5 maps its corners to (0, 0) and (20, -5), giving x 0, y
        // -5, width 20, height 5.
        PointF2[] corners = (PointF2[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(PointF2.class), 2));
        corners[0] = new PointF2(rectangle.getLeft(), rectangle.getTop());
        corners[1] = new PointF2(rectangle.getRight(), rectangle.getBottom());
        this.state.getMatrix().transformFloatPoints(corners);
        return new RectangleF2(MathUtil.min(corners[0].getX(), corners[1].getX()), MathUtil.min(corners[0].getY(), corners[1].getY()), MathUtil.abs(corners[0].getX() - corners[1].getX()), MathUtil.abs(corners[0].getY() - corners[1].getY()));
    }

    public final PointF2 transformPoint(PointF2 point) {
        PointF2[] points = (PointF2[]) com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.createInstance(com.belvovio.signature.internal.util2.TypeHelper.typeOf(PointF2.class), 1));
        point.copyTo(points[0]);
        // Maps through the tracked matrix, which holds every cm written through this writer since
        // the last resetState, as restored by restoreState.
        this.state.getMatrix().transformFloatPoints(points);
        return points[0];
    }

    public final DrawingState getState() {
        return this.state;
    }

    public final boolean isTransparent() {
        // True when either the stroke or the fill alpha is below 1; setColor uses it to decide
        // whether an opaque colour must write an ExtGState that resets the alpha.
        return this.state.getStrokeAlpha() < 1.0F || this.state.getFillAlpha() < 1.0F;
    }
}
