/*
 * Groups the TextRun children that form one line and positions them as a unit. The line width
 * grows as children are added, and start position and baseline come from the context's alignment,
 * reversal, rotation and maximum sizes. Drawing, outlines and shapes place each child at the line
 * origin plus that child's own offset. getAscent reads the first child, so at least one child must
 * be added before positioning or drawing.
 */
package com.belvovio.signature.internal.text.nodes;

import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.hatch2.TransformWrapper;
import com.belvovio.signature.internal.c.a.i.internal.text4.LineLayout;
import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.RenderContext4;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class LineBox extends AbstractTextNode {
    /**
     * Kept in insertion order, which getRangeWidth assumes is index order.
     */
    private List<TextRun> children = new ArrayList<TextRun>();

    private final int startIndex;
    private final int endIndex;

    private float width = 0;
    private String text;

    public LineBox(LineLayout context, int startIndex, int endIndex, String text) {
        super(context);

        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.text = text;
    }

    public void addChild(TextRun child, float offset) {
        children.add(child);

        // Width is the farthest right edge seen so far: after a child at offset 0 with width 60, a
        // child at offset 30 with width 20 leaves the width at 60.
        width = Math.max(width, offset + child.getWidth());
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
        float width = 0;

        TextRun last = null;

        // Children are expected in index order. The loop keeps the overlap of [from, until) with
        // the last child it reaches and stops at the first child starting at or after until.
        for (TextRun child : children) {
            if (until <= child.getStartIndex())
                break;

            if (from >= child.getEndIndex())
                continue;

            int start = Math.max(child.getStartIndex(), from);
            int end = Math.min(child.getEndIndex(), until);

            // Assigned, not added, so only the last overlapping child's part counts. Children
            // [0,5) at offset 0 and [5,10) at offset 40, queried with [3,8), give the context
            // width of [5,8) plus 40.
            width = context.getRangeWidth(start, end);

            last = child;
        }

        // The last overlapped child's offset turns its partial width into a distance from the line
        // start; the result is 0 when nothing overlaps.
        if (last != null)
            width += last.getOffset();

        return width;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getAscent() {
        return children.get(0).getAscent();
    }

    @Override
    public float getStartPosition() {
        float lineWidth = context.getMaxWidth();

        // An unbounded maximum width counts as 0, so a centered line of width 100 starts at (0 -
        // 100) / 2 = -50.
        if (SingleHelper.isPositiveInfinity(lineWidth)) {
            lineWidth = 0;
        }

        // Rotated lines are placed across the line direction from the ascent and insets; reversed
        // ones count back from the maximum width.
        if (context.getLayoutOptions().isRotated()) {
            if (context.getLayoutOptions().isReversed()) {
                return lineWidth - getAscent() - getStartInset();
            } else {
                if (context.getLayoutOptions().isFixedWidth()) {
                    return getAscent() + getEndInset() + getTopInset();
                } else {
                    return getAscent() + getEndInset() + getJustifyPadding();
                }
            }
        } else {
            float start = 0;

            // Alignment 1 centers; 2 puts the line at the far side, or at the right offset when
            // reversed; any other value uses the near side. Reversal swaps the near and far cases.
            // With maximum 200, width 120 and left offset 10, alignment 2 gives 200 - 120 - 10 =
            // 70.
            switch (context.getLayoutOptions().getAlignment()) {
                case 1:
                    start = (lineWidth - getLineWidth()) / 2;
                    break;

                case 2:
                    if (context.getLayoutOptions().isReversed()) {
                        start = getRightOffset();
                    } else {
                        start = lineWidth - getLineWidth() - getLeftOffset();
                    }
                    break;

                default:
                    if (context.getLayoutOptions().isReversed()) {
                        start = lineWidth - getLineWidth() - getLeftOffset();
                    } else {
                        start = getLeftOffset();
                    }
                    break;
            }

            return start;
        }
    }

    @Override
    public float getBaseline() {
        if (context.getLayoutOptions().isRotated()) {
            // Rotated, the alignment runs along the maximum height, with infinity treated as 0 as
            // for the width.
            float lineHeight = context.getMaxHeight();

            if (SingleHelper.isPositiveInfinity(lineHeight)) {
                lineHeight = 0;
            }

            float baseline = 0;

            switch (context.getLayoutOptions().getAlignment()) {
                case 1:
                    baseline = (lineHeight - getLineWidth()) / 2;
                    break;

                case 2:
                    baseline = lineHeight - getLineWidth();
                    break;

                default:
                    baseline = getLeftOffset();
                    break;
            }

            return baseline;
        } else {
            return getAscent() + getStartInset();
        }
    }

    @Override
    public void draw(RenderContext4 g, float x, float y) {
        if (context.getLayoutOptions().isRotated()) {
            // Rotated drawing swaps the axes: the baseline position becomes x and the negated
            // start position becomes y.
            drawChildren(g, y + getBaseline(), -(x + getStartPosition()));
        } else {
            drawChildren(g, x + getStartPosition(), y + getBaseline());
        }
    }

    private void drawChildren(RenderContext4 g, float tabstopX, float tabstopY) {
        for (TextRun child : children)
            child.drawGlyphs(g, tabstopX + child.getOffset(), tabstopY);
    }

    @Override
    public Shape getOutline(float x, float y, GdiFont font) {
        GeneralPath outline = new GeneralPath();

        AffineTransform transform;

        for (TextRun child : children) {
            // Cloned per child, so the translate and shear neither change the context's transform
            // nor build up from one child to the next.
            transform = (AffineTransform) context.getTransform().clone();

            if (context.getLayoutOptions().isRotated()) {
                transform.translate(y + getBaseline(), -(x + getStartPosition()) + child.getOffset());
            } else {
                transform.translate(x + getStartPosition() + child.getOffset(), y + getBaseline());
            }

            // The shear shifts x by -0.17 times y, so outline points above the baseline (negative
            // y) lean right; getShape leaves this out.
            transform.shear(-0.17, 0);

            // Passing false keeps each child's outline as separate subpaths rather than joining
            // them.
            outline.append(child.toShape(TransformWrapper.fromAffine(transform)), false);
        }

        return outline;
    }

    @Override
    public Shape getShape(float x, float y) {
        GeneralPath shape = new GeneralPath();

        AffineTransform transform;

        for (TextRun child : children) {
            transform = (AffineTransform) context.getTransform().clone();

            if (context.getLayoutOptions().isRotated()) {
                transform.translate(y + getBaseline(), -(x + getStartPosition()) + child.getOffset());
            } else {
                transform.translate(x + getStartPosition() + child.getOffset(), y + getBaseline());
            }

            shape.append(child.toShape(TransformWrapper.fromAffine(transform)), false);
        }

        return shape;
    }

    private float getLineWidth() {
        return getWidth();
    }
}
