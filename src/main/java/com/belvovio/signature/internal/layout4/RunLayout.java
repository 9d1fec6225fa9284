/*
 * Represents one run of text within a line. It holds a glyph renderer that paints and outlines the
 * glyphs, a metrics object for advances, and the run's offset and height. Width and the renderer's
 * advance are computed on first use and cached. The positioning methods follow LineLayout's
 * formulas but fold the run offset into the horizontal result. paint and createShape are
 * package-level hooks that LineLayout calls with coordinates that already include the offset.
 */
package com.belvovio.signature.internal.layout4;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.FontHelper2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.text.GlyphRenderer;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.internal.textmeasure.TextLayoutMetrics;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class RunLayout extends LayoutBox {
    private final GlyphRenderer glyphs;
    private final TextLayoutMetrics measurer;
    private final float offset;
    private final float height;
    private final int start;
    private final int end;
    private final String text;
    /**
     * A value of -1 marks a value not yet computed. getWidth and getAscent fill it on first use; a
     * negative measured value would be measured again on each call.
     */
    private float cachedWidth = -1;
    private float cachedAscent = -1;

    public RunLayout(TextLayoutEngine context, GlyphRenderer glyphs, TextLayoutMetrics measurer, float offset, float height, int start, int end, String text) {
        super(context);
        this.glyphs = glyphs;
        this.measurer = measurer;
        this.offset = offset;
        this.height = height;
        // When the style measures trailing spaces, the text and indices are kept as given.
        // Otherwise, if the helper drops two trailing spaces from text spanning 4 to 8, the run
        // spans 4 to 6.
        if (this.context.getStyle().isMeasureTrailingSpaces()) {
            this.text = text;
            this.start = start;
            this.end = end;
        } else {
            // the end index shrinks by the number of removed characters
            this.text = FontHelper2.trimTrailingWhitespace(text);
            this.start = start;
            this.end = end - (text.length() - this.text.length());
        }
    }

    protected float getOffset() {
        return this.offset;
    }

    @Override
    public int getStartOffset() {
        return this.start;
    }

    @Override
    public int getEndOffset() {
        return this.end;
    }

    @Override
    public float getAdvance(int startIndex, int length) {
        return measurer.getAdvance(startIndex, length);
    }

    @Override
    public float getWidth() {
        if (cachedWidth < 0) {
            // Measures between the stored bounds, so characters removed in the constructor add no
            // width.
            cachedWidth = measurer.getAdvance(start, end);
        }

        return cachedWidth;
    }

    private float getAscent() {
        if (this.cachedAscent < 0) {
            // The alignment formulas in getBaseline and getOffsetX subtract this renderer advance,
            // not getWidth, from the flow extent.
            this.cachedAscent = this.glyphs.getAdvance();
        }

        return this.cachedAscent;
    }

    @Override
    public float getLeading() {
        // The height passed to the constructor doubles as the leading, which LineLayout reads from
        // its first run.
        return this.height;
    }

    @Override
    public float getBaseline() {
        // An unbounded maximum width counts as 0.
        float flowHeight = this.context.getMaxWidth();
        if (SingleUtils.isPositiveInfinity(flowHeight))
            flowHeight = 0.0f;

        if (this.context.getStyle().isVertical()) {
            if (this.context.getStyle().isRightToLeft())
                return flowHeight - this.getLeading() - this.getDescent();
            else if (this.context.getStyle().isExactHeight())
                return this.getLeading() + this.getHeight();
            else {
                return this.getLeading() + this.getHeight() + this.computeTrailing();
            }
        }

        // Each horizontal case adds the run offset to the line-style origin. With maximum width
        // 200, renderer advance 40 and offset 10, centring gives 80 + 10 = 90. The vertical
        // branches above do not add it.
        switch (context.getStyle().getAlignment()) {
            case 1: // centre
                return (flowHeight - getAscent()) / 2 + offset;
            case 2: // far
                return (context.getStyle().isRightToLeft()) ? computeTop() + offset : flowHeight - getAscent() - computeStart() + offset;
            default:
                return context.getStyle().isRightToLeft() ? flowHeight - getAscent() - computeStart() + offset : computeStart() + offset;
        }
    }

    @Override
    public float getOffsetX() {
        if (context.getStyle().isVertical()) {
            float flowHeight = context.getMaxHeight();
            if (SingleUtils.isPositiveInfinity(flowHeight))
                flowHeight = 0.0f;

            switch (context.getStyle().getAlignment()) {
                case 1: // centre
                    return (flowHeight - getAscent()) / 2 + offset;
                case 2: // far
                    return flowHeight - getAscent() - computeTop() + offset;
                default:
                    return computeStart() + offset;
            }
        }

        return this.getLeading() + this.getDescent();
    }

    @Override
    public void draw(GraphicsContext g, float x, float y) {
        // Uses the same axis swap as LineLayout.draw, but the offset is already inside getBaseline
        // or getOffsetX, so paint is called directly.
        if (context.getStyle().isVertical())
            paint(g, y + getOffsetX(), -(x + getBaseline()));
        else
            paint(g, x + getBaseline(), y + getOffsetX());
    }

    @Override
    public Shape getOutlineWithFont(float x, float y, TextFont font) {
        AffineTransform tx = (AffineTransform) context.getTransform().clone();
        if (context.getStyle().isVertical())
            tx.translate(y + getOffsetX(), -(x + getBaseline()));
        else
            tx.translate(x + getBaseline(), y + getOffsetX());
        // slant the outline
        tx.shear(-0.17, 0);
        return createShape(Matrix2.wrap(tx));
    }

    @Override
    public Shape getShape(float x, float y) {
        AffineTransform tx = (AffineTransform) context.getTransform().clone();
        if (context.getStyle().isVertical())
            tx.translate(y + getOffsetX(), -(x + getBaseline()));
        else
            tx.translate(x + getBaseline(), y + getOffsetX());
        return createShape(Matrix2.wrap(tx));
    }

    /**
     * Package-private so that LineLayout can paint at coordinates that already include this run's
     * offset.
     */
    void paint(GraphicsContext g, float x, float y) {
        glyphs.draw7(g, x, y);
    }

    Shape createShape(Matrix2 matrix) {
        return glyphs.getOutline6(matrix);
    }
}
