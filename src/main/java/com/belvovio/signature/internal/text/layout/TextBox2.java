/*
 * Represents one text fragment: a glyph run used for drawing and outlines, a TextMeasuring used
 * for advances, a fixed offset along the line, and a fixed value returned as its descent. The
 * constructor can trim trailing characters from the text and shorten the end index to match.
 * Placement follows LineBox, but alignment uses the glyph run's advance and the result is shifted
 * by the offset. LineBox calls drawGlyphs and getGlyphShape directly with its own coordinates.
 */
package com.belvovio.signature.internal.text.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.engine.render.core.drawing.draw.FontDescriptor;
import com.belvovio.signature.internal.engine.render.core.drawing.draw.RenderTarget;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.text.measure.TextMeasuring;
import com.belvovio.signature.internal.engine.render.core.drawing.strings.StringHelper;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;
import com.belvovio.signature.internal.c.a.a.g.textrun.TextRun;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A box representing a single text fragment with its glyphs and metrics.
 */
public class TextBox2 extends AbstractBox {
    private final TextRun glyphRun;
    private final TextMeasuring measurer;
    /**
     * Added to this box's positions, and read by LineBox to place the fragment within a line.
     */
    private final float offset;
    /**
     * Returned unchanged by getDescent.
     */
    private final float advance;
    private final int startIndex;
    private final int endIndex;
    private final String text;
    /**
     * A negative value marks it as not yet computed. A computed negative result would be computed
     * again on every call.
     */
    private float cachedWidth = -1.0f;
    private float cachedHeight = -1.0f;

    public TextBox2(TextLayout2 layoutInfo, TextRun glyphRun, TextMeasuring measurer,
                    float offset, float advance, int startIndex, int endIndex, String text) {
        super(layoutInfo);
        this.glyphRun = glyphRun;
        this.measurer = measurer;
        this.offset = offset;
        this.advance = advance;

        if (layoutInfo.getTextOptions().isMeasureTrailingSpaces()) {
            this.text = text;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        } else {
            // Shorten the end index by the characters removed from the end of the text
            this.text = StringHelper.trimEnd(text);
            this.startIndex = startIndex;
            // Example: if trimEnd drops two characters from a four-character text at [10,14), the
            // end becomes 12 and the start stays 10.
            this.endIndex = endIndex - (text.length() - this.text.length());
        }
    }

    protected float getOffset() {
        return offset;
    }

    @Override
    public int getGlyphCount() {
        return startIndex;
    }

    @Override
    public int getLineCount() {
        return endIndex;
    }

    @Override
    public float getKerning(int start, int end) {
        // Measures the caller's indices directly and is not cached, unlike getAscent.
        return measurer.getAdvanceBetween(start, end);
    }

    @Override
    public float getAscent() {
        if (cachedWidth < 0.0f) {
            // Computed once over the possibly shortened range, so trimmed characters add no width.
            cachedWidth = measurer.getAdvanceBetween(startIndex, endIndex);
        }
        return cachedWidth;
    }

    private float getCachedHeight() {
        if (cachedHeight < 0.0f) {
            // The glyph run's advance drives alignment, not the measured width from getAscent.
            cachedHeight = glyphRun.getAdvance();
        }
        return cachedHeight;
    }

    @Override
    public float getDescent() {
        return advance;
    }

    @Override
    public float getWidth() {
        float innerWidth = layoutInfo.getLayoutWidth();
        if (FloatHelper.isInvalid(innerWidth)) {
            innerWidth = 0.0f;
        }

        if (layoutInfo.getTextOptions().isVertical()) {
            if (layoutInfo.getTextOptions().isRightToLeft()) {
                return innerWidth - getDescent() - getLeading();
            }
            if (layoutInfo.getTextOptions().isSpacingDisabled()) {
                // Unlike LineBox, no right margin term is added when spacing is disabled.
                return getDescent() + getHeight();
            }
            return getDescent() + getHeight() + computeSpacing();
        }

        float result;
        switch (layoutInfo.getTextOptions().getAlignment()) {
            default:
                result = layoutInfo.getTextOptions().isRightToLeft() ?
                        (innerWidth - getCachedHeight() - computeLeadingOffset()) :
                        computeLeadingOffset();
                break;
            case 2:
                result = layoutInfo.getTextOptions().isRightToLeft() ?
                        computeTrailingOffset() :
                        (innerWidth - getCachedHeight() - computeLeadingOffset());
                break;
            case 1:
                result = (innerWidth - getCachedHeight()) / 2.0f;
                break;
        }
        // The offset is added after alignment. For example, centred with an inner width of 200, a
        // run of 50 and an offset of 30 gives 75 + 30 = 105.
        return result + offset;
    }

    @Override
    public float getAdvance() {
        if (layoutInfo.getTextOptions().isVertical()) {
            float innerHeight = layoutInfo.getLayoutHeight();
            if (FloatHelper.isInvalid(innerHeight)) {
                innerHeight = 0.0f;
            }
            float result;
            switch (layoutInfo.getTextOptions().getAlignment()) {
                default:
                    result = computeLeadingOffset();
                    break;
                case 2:
                    // End placement along the height also subtracts the trailing offset.
                    result = (innerHeight - getCachedHeight()) - computeTrailingOffset();
                    break;
                case 1:
                    result = (innerHeight - getCachedHeight()) / 2.0f;
                    break;
            }
            return result + offset;
        }
        // Horizontally, the fixed descent value plus the layout ascent.
        return getDescent() + getLeading();
    }

    @Override
    public void draw(RenderTarget target, float x, float y) {
        if (layoutInfo.getTextOptions().isVertical()) {
            drawGlyphs(target, y + getAdvance(), -(x + getWidth()));
        } else {
            drawGlyphs(target, x + getWidth(), y + getAdvance());
        }
    }

    /**
     * Package-private so that LineBox can draw at positions it has already computed.
     */
    void drawGlyphs(RenderTarget target, float x, float y) {
        glyphRun.draw2(target, x, y);
    }

    @Override
    public Shape getOutline(float x, float y, FontDescriptor font) {
        // Cloned so that the shared rotation is not modified by translate or shear.
        AffineTransform transform = (AffineTransform) layoutInfo.getRotation().clone();
        if (layoutInfo.getTextOptions().isVertical()) {
            transform.translate(y + getAdvance(), -(x + getWidth()));
        } else {
            transform.translate(x + getWidth(), y + getAdvance());
        }
        // Shear is used only for the outline; getShape leaves it out.
        transform.shear(-0.17, 0.0);
        return getGlyphShape(Matrix2.wrap(transform));
    }

    @Override
    public Shape getShape(float x, float y) {
        AffineTransform t = (AffineTransform) layoutInfo.getRotation().clone();
        if (layoutInfo.getTextOptions().isVertical()) {
            t.translate(y + getAdvance(), -(x + getWidth()));
        } else {
            t.translate(x + getWidth(), y + getAdvance());
        }
        return getGlyphShape(Matrix2.wrap(t));
    }

    Shape getGlyphShape(Matrix2 transform) {
        return glyphRun.getOutline2(transform);
    }
}
