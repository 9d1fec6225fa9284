/*
 * Builds the outline of a rectangle with one rounded corner and one diagonally cut corner, and the
 * box its text is laid out in. The rounded-corner size and the cut size come from the first two
 * shape adjustment values, each scaled by the shorter side of the bounds. With no adjustment list,
 * both sizes default to 16% of the shorter side. shapeType 1 to 4 picks which pair of adjacent
 * corners is changed. insetBounds repeats the same sizing so the text box drawn by drawText
 * follows the outline from createGeometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.common.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.runtime.common.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;

class CalloutGeometry3 extends ShapeTextRenderer3 {
    CalloutGeometry3(RenderContext3 context, float x, float y, ShapeProperties4 shape)
            throws Exception {
        super(context, x, y, shape);
    }

    /**
     * Builds one closed figure from bounds. r1 is the radius of the rounded corner, whose arc is
     * drawn in a 2*r1 square, and r2 is the leg length of a 45-degree cut. In the switching
     * branches, a shapeType outside 1 to 4 adds nothing before closeFigure.
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float o1 = 0;
        float o2 = 0;
        float offset = 0;
        // Six slots fit the outlines with two modified corners; the outlines with one modified
        // corner use only the first five.
        PointF2[] points = new PointF2[6];
        GraphicsPath2 path = new GraphicsPath2();
        // With an empty adjustment list both sizes stay zero and the outline falls through to a
        // plain rectangle; a missing list uses the default sizing further down.
        if (shape.getAdjustments() != null) {
            float x1;
            float y1;
            float r1;
            float r2;
            if (shape.getAdjustments().values.size() > 0) {
                // adjustment values are scaled by the shorter side, in units of 1/100000
                x1 = (AngleConverter.convert(shape.getAdjustments().values
                        .get(0)) * Math.min(bounds.getWidth(),
                        bounds.getHeight())) / 100000;
                y1 = (AngleConverter.convert(shape.getAdjustments().values
                        .get(1)) * Math.min(bounds.getWidth(),
                        bounds.getHeight())) / 100000;
                // r1 comes from the first adjustment and r2 from the second; for 200 by 100 bounds
                // a converted value of 25000 gives 25000 * 100 / 100000 = 25.
                r1 = x1;
                r2 = y1;
            } else {
                r1 = 0;
                r2 = 0;
            }
            // The arc box starts as a 2*r1 square at the top-left corner; types that round another
            // corner move it to that corner with setLeft and setTop before addArc.
            SizeF3 s1 = new SizeF3(r1 * 2, r1 * 2);
            RectangleF2 r = new RectangleF2(bounds.getLocation(), s1);
            // Both sizes are nonzero, so one corner is rounded with r1 and an adjacent one is cut
            // with r2.
            if (r1 != 0 && r2 != 0) {
                switch (shape.shapeType) {
                    // Type 1: the top-left corner is rounded by an arc from 180 through 90
                    // degrees, running from the left edge to the top edge, and the top-right
                    // corner is cut; closeFigure then supplies the left edge back to the arc
                    // start.
                    case 1: {
                        points[0] = new PointF2(bounds.getLeft() + r1,
                                bounds.getTop());
                        points[1] = new PointF2(bounds.getRight() - r2,
                                bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getTop() + r2);
                        points[3] = new PointF2(bounds.getRight(),
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(),
                                bounds.getBottom());
                        points[5] = new PointF2(bounds.getLeft(), bounds.getTop() + r1);

                        path.addArc(r, 180, 90);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        path.addLine(points[3], points[4]);
                        break;
                    }
                    // Type 2: the bottom-right corner is cut, and the bottom-left corner is
                    // rounded by an arc from 90 through 90 degrees, running from the bottom edge
                    // to the left edge, after its box is moved down to sit on the bottom edge.
                    case 2: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom()
                                - r2);
                        points[3] = new PointF2(bounds.getRight() - r2,
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft() + r1, bounds
                                .getBottom());
                        points[5] = new PointF2(bounds.getLeft(), bounds.getBottom()
                                - r1);

                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        r.setTop(bounds.getBottom() - r1 * 2);
                        path.addArc(r, 90, 90);
                        break;
                    }
                    // Type 3: the bottom-right corner is rounded with r1 by an arc from 0 through
                    // 90 degrees, running from the right edge to the bottom edge. The bottom-left
                    // corner is cut with r2, and the last line runs up the left edge to the
                    // top-left point.
                    case 3: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom()
                                - r1);
                        points[3] = new PointF2(bounds.getRight() - r1,
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft() + r2, bounds
                                .getBottom());
                        points[5] = new PointF2(bounds.getLeft(), bounds.getBottom()
                                - r2);

                        path.addLine(points[0], points[1]);
                        r.setLeft(bounds.getRight() - r1 * 2);
                        r.setTop(bounds.getBottom() - r1 * 2);
                        path.addArc(r, 0, 90);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[0]);
                        break;
                    }
                    // Type 4: the top-right corner is rounded by an arc from 270 through 90
                    // degrees, running from the top edge to the right edge. The top-left corner is
                    // cut, and the final line is that cut, from (left, top + r2) to (left + r2,
                    // top).
                    case 4: {
                        points[0] = new PointF2(bounds.getLeft() + r2,
                                bounds.getTop());
                        points[1] = new PointF2(bounds.getRight() - r1,
                                bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), r1);
                        points[3] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getBottom());
                        points[5] = new PointF2(bounds.getLeft(), bounds.getTop() + r2);

                        r.setLeft(bounds.getRight() - r1 * 2);
                        path.addArc(r, 270, 90);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[5]);
                        path.addLine(points[5], points[0]);
                        break;
                    }
                }
            } else if (r1 == 0 && r2 != 0) {
                // Cut only: each type gives a five-point polygon in which the same corner as above
                // is replaced by the r2 diagonal (1 top-right, 2 bottom-right, 3 bottom-left, 4
                // top-left).
                switch (shape.shapeType) {
                    case 1: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight() - r2,
                                bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getTop() + r2);
                        points[3] = new PointF2(bounds.getRight(),
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(),
                                bounds.getBottom());
                        break;
                    }
                    case 2: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom()
                                - r2);
                        points[3] = new PointF2(bounds.getRight() - r2,
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getBottom());
                        break;
                    }
                    case 3: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[3] = new PointF2(bounds.getLeft() + r2, bounds
                                .getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getBottom()
                                - r2);
                        break;
                    }
                    case 4: {
                        points[0] = new PointF2(bounds.getLeft() + r2,
                                bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[3] = new PointF2(bounds.getLeft(), bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getTop() + r2);
                        break;
                    }
                }
                // The lines are added after the switch because every cut-only outline is traced
                // from points[0] to points[4] and back in the same way.
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[3]);
                path.addLine(points[3], points[4]);
                path.addLine(points[4], points[0]);
            } else if (r1 != 0 && r2 == 0) {
                // Rounded only: each type rounds the same corner as in the two-size branch with
                // radius r1 and leaves the other three corners square; types 3 and 4 are listed in
                // swapped order but map as before.
                switch (shape.shapeType) {
                    case 1: {
                        points[0] = new PointF2(bounds.getLeft() + r1,
                                bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[3] = new PointF2(bounds.getLeft(), bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getTop() + r1);

                        path.addArc(r, 180, 90);
                        path.addLine(points[1], points[2]);
                        path.addLine(points[2], points[3]);
                        break;
                    }
                    case 2: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom());
                        points[3] = new PointF2(bounds.getLeft() + r1, bounds
                                .getBottom());
                        points[4] = new PointF2(bounds.getLeft(), bounds.getBottom()
                                - r1);

                        path.addLine(points[0], points[1]);
                        path.addLine(points[1], points[2]);
                        r.setTop(bounds.getBottom() - r1 * 2);
                        path.addArc(r, 90, 90);
                        break;
                    }
                    case 4: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight() - r1,
                                bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getTop() + r1);
                        points[3] = new PointF2(bounds.getRight(),
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(),
                                bounds.getBottom());

                        r.setLeft(bounds.getRight() - r1 * 2);
                        path.addArc(r, 270, 90);
                        path.addLine(points[3], points[4]);
                        path.addLine(points[4], points[0]);
                        break;
                    }
                    case 3: {
                        points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                        points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                        points[2] = new PointF2(bounds.getRight(), bounds.getBottom()
                                - r1);
                        points[3] = new PointF2(bounds.getRight() - r1,
                                bounds.getBottom());
                        points[4] = new PointF2(bounds.getLeft(),
                                bounds.getBottom());

                        path.addLine(points[0], points[1]);
                        r.setLeft(bounds.getRight() - r1 * 2);
                        r.setTop(bounds.getBottom() - r1 * 2);
                        path.addArc(r, 0, 90);
                        path.addLine(points[3], points[4]);
                        break;
                    }
                }
            } else {
                // Reached when both sizes are zero, so the result is a plain rectangle whatever
                // the shapeType.
                path.addRectangle(bounds);
            }
        } else {
            // Default sizing: for 200 by 100 bounds, o1 = o2 = 100 * 0.16 = 16 and the arc box is
            // 32 square.
            o1 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
            o2 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
            offset = o1 * 2;
            SizeF3 s = new SizeF3(offset, offset);
            RectangleF2 r = new RectangleF2(bounds.getLocation(), s);
            // Uses the same corner layout per type as the two-size branch, with o1 in the role of
            // r1 and o2 in the role of r2.
            switch (shape.shapeType) {
                case 1: {
                    points[0] = new PointF2(bounds.getLeft() + o1, bounds.getTop());
                    points[1] = new PointF2(bounds.getRight() - o2,
                            bounds.getTop());
                    points[2] = new PointF2(bounds.getRight(), bounds.getTop() + o2);
                    points[3] = new PointF2(bounds.getRight(), bounds.getBottom());
                    points[4] = new PointF2(bounds.getLeft(), bounds.getBottom());
                    points[5] = new PointF2(bounds.getLeft(), bounds.getTop() + o1);

                    path.addArc(r, 180, 90);
                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    path.addLine(points[3], points[4]);
                    break;
                }
                case 2: {
                    points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                    points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                    points[2] = new PointF2(bounds.getRight(), bounds.getBottom() - o2);
                    points[3] = new PointF2(bounds.getRight() - o2,
                            bounds.getBottom());
                    points[4] = new PointF2(bounds.getLeft() + o1, bounds.getBottom());
                    points[5] = new PointF2(bounds.getLeft(), bounds.getBottom() - o1);

                    path.addLine(points[0], points[1]);
                    path.addLine(points[1], points[2]);
                    path.addLine(points[2], points[3]);
                    r.setTop(bounds.getBottom() - offset);

                    path.addArc(r, 90, 90);
                    break;
                }
                case 3: {
                    points[0] = new PointF2(bounds.getLeft(), bounds.getTop());
                    points[1] = new PointF2(bounds.getRight(), bounds.getTop());
                    points[2] = new PointF2(bounds.getRight(), bounds.getBottom() - o1);
                    points[3] = new PointF2(bounds.getRight() - o1,
                            bounds.getBottom());
                    points[4] = new PointF2(bounds.getLeft() + o2, bounds.getBottom());
                    points[5] = new PointF2(bounds.getLeft(), bounds.getBottom() - o2);

                    path.addLine(points[0], points[1]);
                    r.setLeft(bounds.getRight() - offset);
                    r.setTop(bounds.getBottom() - offset);

                    path.addArc(r, 0, 90);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[0]);
                    break;
                }
                case 4: {
                    points[0] = new PointF2(bounds.getLeft() + o2, bounds.getTop());
                    points[1] = new PointF2(bounds.getRight() - o1,
                            bounds.getTop());
                    points[2] = new PointF2(bounds.getRight(), bounds.getTop() + o1);
                    points[3] = new PointF2(bounds.getRight(), bounds.getBottom());
                    points[4] = new PointF2(bounds.getLeft(), bounds.getBottom());
                    points[5] = new PointF2(bounds.getLeft(), bounds.getTop() + o2);

                    r.setLeft(bounds.getRight() - offset);

                    path.addArc(r, 270, 90);
                    path.addLine(points[3], points[4]);
                    path.addLine(points[4], points[5]);
                    path.addLine(points[5], points[0]);
                    break;
                }
            }
        }
        // Every branch ends here; closing supplies the missing side for outlines that start with
        // an arc or stop one side short.
        path.closeFigure();
        return path;
    }

    /**
     * Lays out text in the shape's own bounds, reduced by insetBounds, so the text box is pulled
     * in on the sides next to the modified corners.
     */
    @Override
    void drawText() throws Exception {
        super.layoutText(insetBounds(shape.getBounds()));
    }

    /**
     * Recomputes the corner sizes exactly as createGeometry does, then returns a copy of bounds
     * pulled in by a third of o1 and half of o2. When neither size is positive, it returns the
     * bounds object itself.
     */
    private RectangleF2 insetBounds(RectangleF2 bounds) {
        float x1 = 0;
        float y1 = 0;
        float o1;
        float o2;

        // An empty adjustment list leaves both values at zero, so the early return below hands
        // back bounds.
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                x1 = (AngleConverter.convert(shape.getAdjustments().values
                        .get(0)) * Math.min(bounds.getWidth(),
                        bounds.getHeight())) / 100000;
                y1 = (AngleConverter.convert(shape.getAdjustments().values
                        .get(1)) * Math.min(bounds.getWidth(),
                        bounds.getHeight())) / 100000;
            }
            o1 = x1;
            o2 = y1;
        } else {
            o1 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
            o2 = (Math.min(bounds.getWidth(), bounds.getHeight()) * 0.16f);
        }

        // Skipped only when both sizes are zero or negative; one positive size is enough to apply
        // the insets.
        if (!(o1 <= 0 && o2 <= 0)) {
            RectangleF2 r = new RectangleF2(bounds.getLeft(),
                    bounds.getTop(), bounds.getWidth(), bounds.getHeight());
            float top = 0, bottom = 0, left = 0, right = 0;
            // For the default 200 by 100 case this gives 16 / 3 ≈ 5.33 and 16 / 2 = 8.
            o1 /= 3;
            o2 /= 2;
            // A shapeType outside 1 to 4 leaves every inset at zero, so a same-size copy is
            // returned.
            switch (shape.shapeType) {
                case 1: {
                    // Type 1: top takes the larger value, 8 in the default example, bottom takes
                    // 5.33 and left 8, giving a box at left + 8, top + 8 that is 192 wide and
                    // about 86.67 tall.
                    top = o1 > o2 ? o1 : o2;
                    bottom = o1;
                    left = o2;
                    break;
                }
                case 2: {
                    bottom = o1;
                    right = o1 > o2 ? o1 : o2;
                    left = o2;
                    break;
                }
                case 3: {
                    left = o1;
                    right = o1 > o2 ? o1 : o2;
                    bottom = o2;
                    break;
                }
                case 4: {
                    top = o1 > o2 ? o1 : o2;
                    left = o1;
                    bottom = o2;
                    break;
                }
            }
            // Each left or top inset shifts that edge and takes the same amount off the width or
            // height, so the opposite edge stays put; the right and bottom insets only take from
            // the size.
            r.setLeft(r.getLeft() + left);
            r.setWidth(r.getWidth() - left);
            r.setWidth(r.getWidth() - right);
            r.setTop(r.getTop() + top);
            r.setHeight(r.getHeight() - top);
            r.setHeight(r.getHeight() - bottom);
            return r;
        }
        return bounds;
    }
}
