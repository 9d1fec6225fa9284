/*
 * Groups TextBox2 fragments into one line. addChild grows the line's extent, and getWidth and
 * getAdvance place the line from the layout size, the alignment, the direction and vertical mode.
 * draw, getOutline and getShape then put each child at that point plus the child's own offset. In
 * vertical mode the axes swap: x + getWidth is negated and used as the second coordinate.
 * getDescent reads the first child, so a line needs at least one child before it is measured,
 * drawn or outlined.
 */
package com.belvovio.signature.internal.text.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.engine.render.core.drawing.draw.FontDescriptor;
import com.belvovio.signature.internal.engine.render.core.drawing.draw.RenderTarget;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.text.TextLayout2;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

/**
 * A box representing a line of text composed of one or more TextBox2 children.
 */
public class LineBox extends AbstractBox {
    /**
     * Kept in add order. getKerning stops at the first child whose start is at or past the end of
     * the queried range, so children are expected in ascending index order.
     */
    private List<TextBox2> children = new ArrayList<>();
    /**
     * Largest child end position seen so far (offset plus extent). getAscent returns it, and it
     * stays 0 until a child is added.
     */
    private float width = 0.0f;
    private final int startIndex;
    private final int endIndex;
    private String label;

    public LineBox(TextLayout2 layoutInfo, int startIndex, int endIndex, String label) {
        super(layoutInfo);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.label = label;
    }

    public void addChild(TextBox2 child, float offset) {
        children.add(child);
        // Example: a child at offset 40 with extent 30 makes the width 70. A later child at offset
        // 10 with extent 20 leaves it at 70.
        width = Math.max(width, offset + child.getAscent());
    }

    @Override
    public int getGlyphCount() {
        // Returns the line's start index, and getLineCount returns its end index, matching the
        // index getters of TextBox2.
        return startIndex;
    }

    @Override
    public int getLineCount() {
        return endIndex;
    }

    /**
     * Keeps the advance of the last child's part inside [start, end), clipped to that child's
     * range, then adds that child's offset. Example: children [0,5) and [5,10) at offset 40, range
     * 3..7 gives charOffset(5,7) + 40.
     */
    @Override
    public float getKerning(int start, int end) {
        float advance = 0.0f;
        TextBox2 last = null;
        for (TextBox2 child : children) {
            if (end <= child.getGlyphCount()) {
                break;
            }
            if (start >= child.getLineCount()) {
                continue;
            }
            // Clips the query to this child's range. For a child [5,10) and a query 3..7 this
            // gives 5..7.
            int childStart = Math.max(child.getGlyphCount(), start);
            int childEnd = Math.min(child.getLineCount(), end);
            last = child;
            // Each overlapping child overwrites the advance, so only the last one found counts
            // toward the result.
            advance = layoutInfo.getCharOffset(childStart, childEnd);
        }
        if (last != null) {
            advance += last.getOffset();
        }
        return advance;
    }

    @Override
    public float getAscent() {
        return width;
    }

    @Override
    public float getDescent() {
        // On an empty line ArrayList.get(0) throws IndexOutOfBoundsException.
        return children.get(0).getDescent();
    }

    @Override
    public float getWidth() {
        float innerWidth = layoutInfo.getLayoutWidth();
        // A layout width that FloatHelper flags as invalid becomes 0, so the alignment math below
        // starts from zero.
        if (FloatHelper.isInvalid(innerWidth)) {
            innerWidth = 0.0f;
        }

        if (layoutInfo.getTextOptions().isVertical()) {
            if (layoutInfo.getTextOptions().isRightToLeft()) {
                // Right-to-left vertical text subtracts the first child's descent and the layout
                // ascent from the inner width.
                return innerWidth - getDescent() - getLeading();
            }
            if (layoutInfo.getTextOptions().isSpacingDisabled()) {
                // With spacing disabled, the layout leading (getRightMargin) is added in place of
                // computeSpacing, which would return 0 here.
                return getDescent() + getHeight() + getRightMargin();
            }
            return getDescent() + getHeight() + computeSpacing();
        }

        float result;
        // Case 1 centres the line in the space left over. For example, an inner width of 200 with
        // content of 80 gives (200-80)/2 = 60. Case 2 swaps the two expressions used in the
        // default case.
        switch (layoutInfo.getTextOptions().getAlignment()) {
            default:
                result = layoutInfo.getTextOptions().isRightToLeft() ?
                        (innerWidth - getContentWidth() - computeLeadingOffset()) :
                        computeLeadingOffset();
                break;
            case 2:
                result = layoutInfo.getTextOptions().isRightToLeft() ?
                        computeTrailingOffset() :
                        (innerWidth - getContentWidth() - computeLeadingOffset());
                break;
            case 1:
                result = (innerWidth - getContentWidth()) / 2.0f;
                break;
        }
        return result;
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
                    // End placement along the height subtracts only the content width, with no
                    // trailing offset.
                    result = innerHeight - getContentWidth();
                    break;
                case 1:
                    result = (innerHeight - getContentWidth()) / 2.0f;
                    break;
            }
            return result;
        }
        // Horizontally, the position across lines is the first child's descent plus the layout
        // ascent.
        return getDescent() + getLeading();
    }

    @Override
    public void draw(RenderTarget target, float x, float y) {
        if (layoutInfo.getTextOptions().isVertical()) {
            // Vertical text swaps the axes and negates the horizontal position, the same mapping
            // that getOutline and getShape use.
            drawChildren(target, y + getAdvance(), -(x + getWidth()));
        } else {
            drawChildren(target, x + getWidth(), y + getAdvance());
        }
    }

    private void drawChildren(RenderTarget target, float fX, float fY) {
        for (TextBox2 child : children) {
            // Calls the child's glyph drawing directly, so the child's own getWidth and getAdvance
            // are skipped and only its offset is added.
            child.drawGlyphs(target, fX + child.getOffset(), fY);
        }
    }

    @Override
    public Shape getOutline(float x, float y, FontDescriptor font) {
        GeneralPath shape = new GeneralPath();
        for (TextBox2 child : children) {
            // Cloned so that the translate and shear below leave the layout's shared rotation
            // unchanged.
            AffineTransform transform = (AffineTransform) layoutInfo.getRotation().clone();
            if (layoutInfo.getTextOptions().isVertical()) {
                transform.translate(y + getAdvance(), -(x + getWidth()) + child.getOffset());
            } else {
                transform.translate(x + getWidth() + child.getOffset(), y + getAdvance());
            }
            // Applied after the translation and only in the outline; getShape has no shear.
            transform.shear(-0.17, 0.0);
            // Passing false keeps each child's glyphs as separate subpaths, not joined to the
            // previous child's.
            shape.append(child.getGlyphShape(Matrix2.wrap(transform)), false);
        }
        return shape;
    }

    @Override
    public Shape getShape(float x, float y) {
        GeneralPath shape = new GeneralPath();
        for (TextBox2 child : children) {
            AffineTransform t = (AffineTransform) layoutInfo.getRotation().clone();
            if (layoutInfo.getTextOptions().isVertical()) {
                t.translate(y + getAdvance(), -(x + getWidth()) + child.getOffset());
            } else {
                t.translate(x + getWidth() + child.getOffset(), y + getAdvance());
            }
            shape.append(child.getGlyphShape(Matrix2.wrap(t)), false);
        }
        return shape;
    }

    /**
     * The line's content width is its extent from getAscent.
     */
    private float getContentWidth() {
        return getAscent();
    }
}
