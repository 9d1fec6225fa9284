/*
 * Holds one run of text in a line, with its own metrics and a TextLayoutPart that draws and
 * outlines its glyphs. Unless the options ask for raw text, the text is normalized and the end
 * index is shortened by the number of characters normalization removed. The width comes from the
 * metrics and is cached, while alignment uses the layout part's advance and adds the run's offset.
 * LineBox calls drawGlyphs and toShape directly with its own coordinates.
 */
package com.belvovio.signature.internal.text.nodes;

import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.hatch2.TransformWrapper;
import com.belvovio.signature.internal.c.a.i.internal.text4.LineLayout;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.RenderContext4;
import com.belvovio.signature.internal.text.metrics.TextMetrics;
import com.belvovio.signature.internal.text.layout3.TextLayoutPart;
import com.belvovio.signature.internal.textutil.TextNormalizer;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class TextRun extends AbstractTextNode {
    private final TextLayoutPart layout;
    private final TextMetrics metrics;

    private final float offset;
    private final float ascent;

    private final int startIndex;
    private final int endIndex;
    private final String text;

    /**
     * A negative value means the value has not been computed yet.
     */
    private float cachedWidth = -1f;
    private float cachedSpaceWidth = -1f;

    public TextRun(LineLayout context, TextLayoutPart layout, TextMetrics metrics,
            float offset, float ascent, int startIndex, int endIndex, String text) {
        super(context);

        this.layout = layout;
        this.metrics = metrics;
        this.offset = offset;
        this.ascent = ascent;

        if (this.context.getLayoutOptions().isRaw()) {
            this.text = text;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        } else {
            this.text = TextNormalizer.normalize(text);

            this.startIndex = startIndex;
            // Only the end moves: a 10-character range [5,15) normalized to 8 characters becomes
            // [5,13). A longer normalized text would move the end forward.
            this.endIndex = endIndex - (text.length() - this.text.length());
        }
    }

    protected String getText() {
        return text;
    }

    protected float getOffset() {
        return offset;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public int getEndIndex() {
        return endIndex;
    }

    @Override
    public float getRangeWidth(int from, int until) {
        // Passed straight to the metrics, without clamping to this run's range.
        return metrics.getWidth(from, until);
    }

    @Override
    public float getWidth() {
        if (cachedWidth < 0) {
            // Computed once over the range adjusted for normalization.
            cachedWidth = metrics.getWidth(startIndex, endIndex);
        }

        return cachedWidth;
    }

    private float getSpaceWidth() {
        if (cachedSpaceWidth < 0) {
            // Alignment uses the layout part's advance rather than getWidth, so the two can
            // differ.
            cachedSpaceWidth = layout.getAdvance();
        }

        return cachedSpaceWidth;
    }

    @Override
    public float getAscent() {
        return ascent;
    }

    @Override
    public float getStartPosition() {
        float lineWidth = context.getMaxWidth();

        if (SingleHelper.isPositiveInfinity(lineWidth)) {
            lineWidth = 0;
        }

        if (context.getLayoutOptions().isRotated()) {
            if (context.getLayoutOptions().isReversed()) {
                return lineWidth - getAscent() - getStartInset();
            } else {
                if (context.getLayoutOptions().isFixedWidth()) {
                    // Unlike LineBox, the fixed-width rotated case here adds no top inset.
                    return getAscent() + getEndInset();
                } else {
                    return getAscent() + getEndInset() + getJustifyPadding();
                }
            }
        } else {
            float start = 0;

            switch (context.getLayoutOptions().getAlignment()) {
                case 1:
                    // With maximum width 200, advance 80 and offset 15, centering gives (200 - 80)
                    // / 2 = 60, and 75 after the offset is added.
                    start = (lineWidth - getSpaceWidth()) / 2;
                    break;

                case 2:
                    if (context.getLayoutOptions().isReversed()) {
                        start = getRightOffset();
                    } else {
                        start = lineWidth - getSpaceWidth() - getLeftOffset();
                    }
                    break;

                default:
                    if (context.getLayoutOptions().isReversed()) {
                        start = lineWidth - getSpaceWidth() - getLeftOffset();
                    } else {
                        start = getLeftOffset();
                    }
                    break;
            }

            // The run's offset is added after every unrotated alignment case.
            return start + offset;

        }
    }

    @Override
    public float getBaseline() {
        if (context.getLayoutOptions().isRotated()) {
            float lineHeight = context.getMaxHeight();

            if (SingleHelper.isPositiveInfinity(lineHeight)) {
                lineHeight = 0;
            }

            float baseline = 0;

            switch (context.getLayoutOptions().getAlignment()) {
                case 1:
                    baseline = (lineHeight - getSpaceWidth()) / 2;
                    break;

                case 2:
                    // The rotated far alignment also subtracts the right offset, and the offset is
                    // added afterwards: maximum height 300, advance 100, right offset 20 and
                    // offset 5 give 185.
                    baseline = lineHeight - getSpaceWidth() - getRightOffset();
                    break;

                default:
                    baseline = getLeftOffset();
                    break;
            }

            return baseline + offset;
        } else {
            return getAscent() + getStartInset();
        }
    }

    @Override
    public void draw(RenderContext4 g, float x, float y) {
        if (context.getLayoutOptions().isRotated()) {
            // Rotated drawing swaps the axes and negates the horizontal position, as LineBox does.
            drawGlyphs(g, y + getBaseline(), -(x + getStartPosition()));
        } else {
            drawGlyphs(g, x + getStartPosition(), y + getBaseline());
        }
    }

    void drawGlyphs(RenderContext4 g, float tabstopX, float tabstopY) {
        layout.draw6(g, tabstopX, tabstopY);
    }

    @Override
    public Shape getOutline(float x, float y, GdiFont font) {
        // Cloned so the translate and shear leave the context's transform unchanged.
        AffineTransform transform = (AffineTransform) context.getTransform().clone();

        if (context.getLayoutOptions().isRotated()) {
            transform.translate(y + getBaseline(), -(x + getStartPosition()));
        } else {
            transform.translate(x + getStartPosition(), y + getBaseline());
        }

        // Shifts x by -0.17 times y, leaning outline points above the baseline to the right;
        // getShape leaves this out.
        transform.shear(-0.17, 0);

        return toShape(TransformWrapper.fromAffine(transform));
    }

    @Override
    public Shape getShape(float x, float y) {
        AffineTransform transform = (AffineTransform) context.getTransform().clone();

        if (context.getLayoutOptions().isRotated()) {
            transform.translate(y + getBaseline(), -(x + getStartPosition()));
        } else {
            transform.translate(x + getStartPosition(), y + getBaseline());
        }

        return toShape(TransformWrapper.fromAffine(transform));
    }

    /**
     * Package-private so LineBox can supply its own per-child transform.
     */
    Shape toShape(TransformWrapper transform) {
        return layout.getOutline4(transform);
    }
}
