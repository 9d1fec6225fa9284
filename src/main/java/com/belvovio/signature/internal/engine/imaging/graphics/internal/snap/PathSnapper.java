/*
 * Rebuilds a path segment by segment, passing points through a CoordinateMapper and keeping the
 * source winding rule. snapPath maps only segment end points and moves curve control points by the
 * shift their neighbouring end points received, which preserves curve shapes. padX and padY carry
 * the last end point's shift into the next segment. mapPath instead maps every point, control
 * points included, so control points move onto the mapper's grid as well.
 */
package com.belvovio.signature.internal.engine.imaging.graphics.internal.snap;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

public class PathSnapper {
    /**
     * A null transform makes the iterator return the shape's own untransformed coordinates.
     */
    public static Shape snap(Shape shape, CoordinateMapper mapper) {
        return snapPath(shape.getPathIterator(null), mapper);
    }

    public static Shape snapPath(PathIterator pi, CoordinateMapper mapper) {
        Path2D path2D = new Path2D.Double();
        // The winding rule is copied so fills of the rebuilt path cover the same regions as the
        // source.
        path2D.setWindingRule(pi.getWindingRule());

        double[] coords = new double[6];
        // The shift starts at zero, so a curve before any move or line segment keeps its first
        // control point unmoved.
        double padX = 0;
        double padY = 0;
        while (!pi.isDone()) {
            int segment = pi.currentSegment(coords);

            switch (segment) {
                case PathIterator.SEG_MOVETO: {
                    double origX = coords[0];
                    double origY = coords[1];
                    double x = mapper.mapX(origX);
                    double y = mapper.mapY(origY);

                    // Records how far this end point moved so the next curve can move its first
                    // control point with it.
                    padX = x - origX;
                    padY = y - origY;

                    path2D.moveTo(x, y);
                    break;
                }

                case PathIterator.SEG_LINETO: {
                    double origX = coords[0];
                    double origY = coords[1];
                    double x = mapper.mapX(origX);
                    double y = mapper.mapY(origY);

                    padX = x - origX;
                    padY = y - origY;

                    path2D.lineTo(x, y);
                    break;
                }

                case PathIterator.SEG_QUADTO: {
                    double controlX = coords[0];
                    double controlY = coords[1];

                    double origX = coords[2];
                    double origY = coords[3];
                    double x = mapper.mapX(origX);
                    double y = mapper.mapY(origY);

                    double padX1 = x - origX;
                    double padY1 = y - origY;

                    // The single control point moves by the average of the start and end shifts.
                    // Example: a start shift of 0.2 and an end shift of -0.4 move the control
                    // point by -0.1.
                    controlX += (padX + padX1) / 2;
                    controlY += (padY + padY1) / 2;

                    padX = padX1;
                    padY = padY1;

                    path2D.quadTo(controlX, controlY, x, y);
                    break;
                }

                case PathIterator.SEG_CUBICTO: {
                    double control1X = coords[0];
                    double control1Y = coords[1];

                    double control2X = coords[2];
                    double control2Y = coords[3];

                    double origX = coords[4];
                    double origY = coords[5];
                    double x = mapper.mapX(origX);
                    double y = mapper.mapY(origY);

                    double padX1 = x - origX;
                    double padY1 = y - origY;

                    // The first control point moves with the start point and the second with the
                    // end point, so both end tangents keep their direction and length.
                    control1X += padX;
                    control1Y += padY;
                    control2X += padX1;
                    control2Y += padY1;

                    padX = padX1;
                    padY = padY1;

                    path2D.curveTo(control1X, control1Y, control2X, control2Y, x, y);
                    break;
                }

                case PathIterator.SEG_CLOSE:
                    path2D.closePath();
                    break;
            }

            pi.next();
        }

        return path2D;
    }

    public static Shape mapPath(PathIterator pi, CoordinateMapper mapper) {
        Path2D path2D = new Path2D.Double();
        path2D.setWindingRule(pi.getWindingRule());

        double[] coords = new double[6];
        while (!pi.isDone()) {
            int segment = pi.currentSegment(coords);

            switch (segment) {
                case PathIterator.SEG_MOVETO:
                    // Unlike snapPath, control points here are mapped independently of their end
                    // points, so a snapping mapper can bend curves.
                    path2D.moveTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]));
                    break;

                case PathIterator.SEG_LINETO:
                    path2D.lineTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]));
                    break;

                case PathIterator.SEG_QUADTO:
                    path2D.quadTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]),
                            mapper.mapX(coords[2]), mapper.mapY(coords[3]));
                    break;

                case PathIterator.SEG_CUBICTO:
                    path2D.curveTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]), mapper.mapX(coords[2]),
                            mapper.mapY(coords[3]), mapper.mapX(coords[4]), mapper.mapY(coords[5]));
                    break;

                case PathIterator.SEG_CLOSE:
                    path2D.closePath();
                    break;
            }

            pi.next();
        }

        return path2D;
    }
}
