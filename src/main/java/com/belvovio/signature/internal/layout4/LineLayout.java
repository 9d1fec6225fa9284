/*
 * Lays out one line of text as a list of RunLayout pieces, each with its own offset along the
 * flow, and then positions, paints or outlines the whole line. Runs are appended through addRun,
 * which also grows the line width. The style's alignment and direction flags then choose the line
 * origin in getBaseline and getOffsetX. draw, getShape and getOutlineWithFont add each run's
 * offset to that origin. Vertical styles swap the axes and negate the flow coordinate.
 */
package com.belvovio.signature.internal.layout4;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.textlayout.TextLayoutEngine;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class LineLayout extends LayoutBox {
    /**
     * Kept in insertion order. getAdvance stops at the first run that starts at or past its end
     * bound, so runs must be added in ascending text order.
     */
    private List<RunLayout> runs = new ArrayList<RunLayout>();
    private float width = 0.0F;
    private final int startIndex;
    private final int endIndex;
    private String text;

    public LineLayout(TextLayoutEngine context, int startIndex, int endIndex, String text) {
        super(context);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.text = text;
    }

    /**
     * Width is the farthest edge seen so far, not a sum: a run of width 30 at offset 10 makes it
     * 40, and a later run ending at 25 leaves it at 40. The offset argument affects only width;
     * painting uses run.getOffset().
     */
    public void addRun(RunLayout run, float offset) {
        this.runs.add(run);
        this.width = Math.max(this.width, offset + run.getWidth());
    }

    @Override
    public int getStartOffset() {
        return this.startIndex;
    }

    @Override
    public int getEndOffset() {
        return this.endIndex;
    }

    @Override
    public float getAdvance(int startIndex, int length) {
        float advance = 0.0F;
        RunLayout run = null;

        // Treats length as an exclusive end index and clips each overlapping run to it. Each match
        // overwrites advance. With runs spanning 0 to 5 and 5 to 10, startIndex 3 and length 7,
        // the result is measureAdvance(5, 7) plus the second run's offset.
        for (RunLayout next : runs) {
            if (length <= next.getStartOffset()) break;
            if (startIndex >= next.getEndOffset()) continue;

            int runStart = Math.max(next.getStartOffset(), startIndex);
            int runEnd = Math.min(next.getEndOffset(), length);
            advance = this.context.measureAdvance(runStart, runEnd);
            run = next;
        }

        // add the offset of the last run that was measured
        if (run != null) {
            advance += run.getOffset();
        }

        return advance;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    /**
     * Throws IndexOutOfBoundsException until a run is added. This carries into getBaseline for
     * vertical styles and getOffsetX for horizontal ones.
     */
    @Override
    public float getLeading() {
        return runs.get(0).getLeading();
    }

    @Override
    public float getBaseline() {
        // An unbounded maximum width counts as 0, so centring then gives minus half the line
        // width.
        float flowWidth = this.context.getMaxWidth();
        if (SingleUtils.isPositiveInfinity(flowWidth))
            flowWidth = 0.0f;

        if (this.context.getStyle().isVertical()) {
            if (this.context.getStyle().isRightToLeft())
                return flowWidth - this.getLeading() - this.getDescent();
            else if (this.context.getStyle().isExactHeight())
                return this.getLeading() + this.getHeight() + this.getStart();
            else
                return this.getLeading() + this.getHeight() + this.computeTrailing();
        }

        // Alignment 1 centres, 2 goes to the far edge, and any other value uses the start offset;
        // right-to-left mirrors the start and far cases. A maximum width of 200 and a line width
        // of 50 centre at 75.
        switch (context.getStyle().getAlignment()) {
            case 1: // centre
                return (flowWidth - getLineWidth()) / 2;
            case 2: // far
                return (context.getStyle().isRightToLeft()) ? computeTop() : flowWidth - getLineWidth() - computeStart();
            default:
                return context.getStyle().isRightToLeft() ? flowWidth - getLineWidth() - computeStart() : computeStart();
        }
    }

    @Override
    public float getOffsetX() {
        if (context.getStyle().isVertical()) {
            float flowWidth = this.context.getMaxHeight();
            if (SingleUtils.isPositiveInfinity(flowWidth))
                flowWidth = 0.0f;

            switch (context.getStyle().getAlignment()) {
                case 1: // centre
                    return (flowWidth - getLineWidth()) / 2;
                case 2: // far
                    return flowWidth - getLineWidth();
                default:
                    return computeStart();
            }
        }

        return getLeading() + getDescent();
    }

    @Override
    public void draw(GraphicsContext g, float x, float y) {
        // Vertical text swaps the roles of x and y and negates the flow coordinate before
        // painting.
        if (context.getStyle().isVertical())
            paintRuns(g, y + getOffsetX(), -(x + getBaseline()));
        else
            paintRuns(g, x + getBaseline(), y + getOffsetX());
    }

    private void paintRuns(GraphicsContext g, float x, float y) {
        for (RunLayout run : runs) {
            run.paint(g, x + run.getOffset(), y);
        }
    }

    @Override
    public Shape getOutlineWithFont(float x, float y, TextFont font) {
        GeneralPath textPath = new GeneralPath();
        for (RunLayout run : runs) {
            // A fresh clone for each run stops translations from piling up across runs and leaves
            // the engine's transform untouched.
            AffineTransform tx = (AffineTransform) context.getTransform().clone();
            if (context.getStyle().isVertical())
                tx.translate(y + getOffsetX() + run.getOffset(), -(x + getBaseline()));
            else
                tx.translate(x + getBaseline() + run.getOffset(), y + getOffsetX());
            // slant the outline
            tx.shear(-0.17, 0);
            // Passing false for connect keeps each run's outline as its own subpath.
            textPath.append(run.createShape(Matrix2.wrap(tx)), false);
        }

        return textPath;
    }

    @Override
    public Shape getShape(float x, float y) {
        GeneralPath textPath = new GeneralPath();
        for (RunLayout run : runs) {
            AffineTransform tx = (AffineTransform) context.getTransform().clone();
            if (context.getStyle().isVertical())
                tx.translate(y + getOffsetX() + run.getOffset(), -(x + getBaseline()));
            else
                tx.translate(x + getBaseline() + run.getOffset(), y + getOffsetX());
            textPath.append(run.createShape(Matrix2.wrap(tx)), false);
        }

        return textPath;
    }

    private float getLineWidth() {
        return getWidth();
    }
}
