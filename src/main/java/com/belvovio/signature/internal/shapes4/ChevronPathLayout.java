/*
 * Builds the closed outline of a block arrow, a rectangular shaft ending in a triangular head,
 * inside a bounding rectangle. createPath reads the shaft length and thickness from the static
 * adjustment list on PathRecorder, taking each value as a fraction of 21600 of the width or
 * height, and uses fixed fractions where values are missing. Degenerate sizes give a set of open
 * lines or a plain triangle. Otherwise PathRecorder.layoutMode picks which side the head points
 * to, and seven points are joined into one closed figure.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.AngleConverter;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.graphics.engine.shapes.platform.system.drawing.drawing2d.GraphicsPath2;

class ChevronPathLayout extends ShapeBase
{
    ChevronPathLayout(RenderContext3 context, float scaleX, float scaleY, DrawableShape nestedShape)
    {
        super(context, scaleX, scaleY, nestedShape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 seed)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // rectWidth is the shaft length along x, measured up to the base of the head; rectHeight
        // is the shaft thickness, centred vertically in the bounds.
        float rectWidth;
        float rectHeight;
        final float shapeHeight = seed.getHeight(), shapeWidth = seed.getWidth();

        // The number of adjustment values decides which dimensions come from the values and which
        // fall back to defaults.
        switch (PathRecorder.adjustments.values.size())
        {
            case 2:
                // Example: a parsed first value of 16200 with width 100 gives a shaft
                // 16200/21600*100 = 75 long.
                rectWidth = AngleConverter.parseAngle(PathRecorder.adjustments.values.get(0).getValue()) / 21600f * shapeWidth;
                // The second value is the gap above and below the shaft, so it is subtracted
                // twice: a value of 5400 with height 40 gives 40 - 2*10 = 20.
                rectHeight = shapeHeight - 2f * (AngleConverter.parseAngle(PathRecorder.adjustments.values.get(1).getValue()) / 21600f * shapeHeight);
                break;
            case 1:
                // A single value sets the length when its kind is 0x147 and the gap otherwise; the
                // other dimension keeps the same default as the default case.
                if (PathRecorder.adjustments.values.get(0).getKind() == 0x147)
                {
                    rectWidth = AngleConverter.parseAngle(PathRecorder.adjustments.values.get(0).getValue()) / 21600f * shapeWidth;
                    rectHeight = shapeHeight - 2f * (shapeHeight * 0.2336574f);
                }
                else
                {
                    rectHeight = shapeHeight - 2f * (AngleConverter.parseAngle(PathRecorder.adjustments.values.get(0).getValue()) / 21600f * shapeHeight);
                    rectWidth = shapeWidth * 0.74703705f;
                }
                break;
            default:
                // With no values, or with more than two, both dimensions use fixed fractions of
                // the size.
                rectHeight = shapeHeight - 2f * (shapeHeight * 0.2336574f);
                rectWidth = shapeWidth * 0.74703705f;
                break;
        }

        // A shaft with no thickness that spans the full width leaves no room for a head. Only
        // three unclosed lines are added: one along the middle, and two down the right edge that
        // meet at its midpoint.
        if (rectHeight <= 0 && rectWidth == seed.getWidth())
        {
            PointF2 A = new PointF2(seed.getX(), seed.getHeight() / 2f + seed.getY());
            PointF2 B = new PointF2(seed.getWidth() + seed.getX(), seed.getY());
            PointF2 C = new PointF2(seed.getWidth() + seed.getX(), seed.getHeight() / 2f + seed.getY());
            PointF2 D = new PointF2(seed.getWidth() + seed.getX(), seed.getHeight() + seed.getY());
            path.addLine(A, C);
            path.addLine(B, C);
            path.addLine(C, D);

            return path;
        }
        else if (rectHeight <= 0 && rectWidth <= 0)
        {
            // just an arrow
            PointF2 A = new PointF2(seed.getX(), seed.getY());
            PointF2 B = new PointF2(seed.getWidth() + seed.getX(), seed.getHeight() / 2f + seed.getY());
            PointF2 C = new PointF2(seed.getX(), seed.getHeight() + seed.getY());
            // The triangle takes the whole box, running from the left corners to the midpoint of
            // the right edge.
            path.addLine(A, B);
            path.addLine(B, C);
            path.addLine(C, A);

            return path;
        }

        // The seven points trace the shaft's top edge, the head's top corner, the tip, the head's
        // bottom corner and the shaft's bottom edge. A thickness at or below zero with a length
        // between zero and the full width still reaches this point.
        PointF2[] linesPoints = new PointF2[7];
        switch (PathRecorder.layoutMode)
        {
            // Modes 1 and 2 build the same points: the shaft starts at the left edge and the tip
            // is at the midpoint of the right edge. For bounds (0,0,100,40) with length 75 and
            // thickness 20, the points are (0,10), (75,10), (75,0), (100,20), (75,40), (75,30),
            // (0,30).
            case 1:
                linesPoints[0] = new PointF2(seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[1] = new PointF2(rectWidth + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[2] = new PointF2(rectWidth + seed.getX(), seed.getY());
                linesPoints[3] = new PointF2(seed.getWidth() + seed.getX(), seed.getHeight() / 2f + seed.getY());
                linesPoints[4] = new PointF2(rectWidth + seed.getX(), seed.getHeight() + seed.getY());
                linesPoints[5] = new PointF2(rectWidth + seed.getX(),
                        (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                linesPoints[6] = new PointF2(seed.getX(),
                        (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                break;
            case 2:
                linesPoints[0] = new PointF2(seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[1] = new PointF2(rectWidth + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[2] = new PointF2(rectWidth + seed.getX(), seed.getY());
                linesPoints[3] = new PointF2(seed.getWidth() + seed.getX(), seed.getHeight() / 2f + seed.getY());
                linesPoints[4] = new PointF2(rectWidth + seed.getX(), seed.getHeight() + seed.getY());
                linesPoints[5] = new PointF2(rectWidth + seed.getX(),
                       (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                linesPoints[6] = new PointF2(seed.getX(),
                        (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                break;
            // Modes 3 and 4 are the mirror image and again match each other: the tip is at the
            // midpoint of the left edge, the head base is at width - rectWidth, and the shaft runs
            // to the right edge.
            case 3:
                linesPoints[0] = new PointF2(seed.getX(), seed.getHeight() / 2f + seed.getY());
                linesPoints[1] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), seed.getY());
                linesPoints[2] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[3] = new PointF2(seed.getWidth() + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[4] = new PointF2(seed.getWidth() + seed.getX(),
                        (seed.getHeight() - rectHeight) / 2f + rectHeight + seed.getY());
                linesPoints[5] = new PointF2(seed.getWidth() - rectWidth + seed.getX(),
                        (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                linesPoints[6] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), seed.getHeight() + seed.getY());
                break;
            case 4:
                linesPoints[0] = new PointF2(seed.getX(), seed.getHeight() / 2f + seed.getY());
                linesPoints[1] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), seed.getY());
                linesPoints[2] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[3] = new PointF2(seed.getWidth() + seed.getX(), (seed.getHeight() - rectHeight) / 2f + seed.getY());
                linesPoints[4] = new PointF2(seed.getWidth() + seed.getX(),
                        (seed.getHeight() - rectHeight) / 2f + rectHeight + seed.getY());
                linesPoints[5] = new PointF2(seed.getWidth() - rectWidth + seed.getX(),
                        (seed.getHeight() - (seed.getHeight() - rectHeight) / 2f) + seed.getY());
                linesPoints[6] = new PointF2(seed.getWidth() - rectWidth + seed.getX(), seed.getHeight() + seed.getY());
                break;
        }

        // Each point joins the next and the last joins the first, and closeFigure ends them as one
        // closed outline.
        path.addLine(linesPoints[0], linesPoints[1]);
        path.addLine(linesPoints[1], linesPoints[2]);
        path.addLine(linesPoints[2], linesPoints[3]);
        path.addLine(linesPoints[3], linesPoints[4]);
        path.addLine(linesPoints[4], linesPoints[5]);
        path.addLine(linesPoints[5], linesPoints[6]);
        path.addLine(linesPoints[6], linesPoints[0]);
        path.closeFigure();

        return path;
    }
}
