package com.belvovio.signature.internal.c.a.s.internal.pathsnap;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

/**
 * Rebuilds a {@link Shape} path by mapping each segment's coordinates through a
 * {@link CoordinateMapper}.
 */
public class PathTransform {
    /**
     * Transforms all coordinates of a shape path using the given mapper with error compensation.
     *
     * @param shape  the source shape
     * @param mapper the coordinate mapper
     * @return a new shape with transformed coordinates (preserves winding rule)
     */
    public static Shape transformShape(Shape shape, CoordinateMapper mapper) {
        // A null transform hands back the path's own coordinates, and curves are not flattened, so
        // their control points reach the compensating rebuild.
        return mapPathCompensated(shape.getPathIterator(null), mapper);
    }

    /**
     * Rebuilds a path by passing every command's end point through the mapper with error compensation.
     *
     * <p>Control points are not mapped themselves; they are shifted by the offsets the
     * mapper applied to the neighbouring end points (a quadratic control point by the
     * mean of the previous and the current end point offsets).</p>
     *
     * @param it     the source path iterator
     * @param mapper the coordinate mapper
     * @return the rebuilt shape
     */
    public static Shape mapPathCompensated(PathIterator it, CoordinateMapper mapper) {
        Path2D.Double path = new Path2D.Double();
        // The winding rule is copied so that the rebuilt path fills the same area as the source.
        path.setWindingRule(it.getWindingRule());

        // Six slots hold the largest segment, a cubic with two control points and an end point.
        double[] coords = new double[6];
        // These hold the shift the mapper gave the last end point. They start at zero, so a curve
        // with no earlier end point has its first control point left in place.
        double prevDx = 0, prevDy = 0;

        while (!it.isDone()) {
            int type = it.currentSegment(coords);
            switch (type) {
                case PathIterator.SEG_MOVETO: {
                    double ox = coords[0];
                    double oy = coords[1];
                    double mx = mapper.mapX(ox);
                    double my = mapper.mapY(oy);
                    double dx = mx - ox;
                    double dy = my - oy;
                    // The start point's shift is kept for the first control point of the segment
                    // that follows.
                    prevDx = dx;
                    prevDy = dy;
                    path.moveTo(mx, my);
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    double ox = coords[0];
                    double oy = coords[1];
                    double mx = mapper.mapX(ox);
                    double my = mapper.mapY(oy);
                    double dx = mx - ox;
                    double dy = my - oy;
                    prevDx = dx;
                    prevDy = dy;
                    path.lineTo(mx, my);
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    double cx = coords[0];
                    double cy = coords[1];
                    double ox = coords[2];
                    double oy = coords[3];
                    double mx = mapper.mapX(ox);
                    double my = mapper.mapY(oy);
                    double dx2 = mx - ox;
                    double dy2 = my - oy;

                    // The control point moves by the average of the start and end shifts. For
                    // example, a start shifted 0.5 and an end shifted -0.25 move the control point
                    // by 0.125.
                    double mcx = cx + (prevDx + dx2) / 2;
                    double mcy = cy + (prevDy + dy2) / 2;
                    prevDx = dx2;
                    prevDy = dy2;
                    path.quadTo(mcx, mcy, mx, my);
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    double c1x = coords[0];
                    double c1y = coords[1];
                    double c2x = coords[2];
                    double c2y = coords[3];
                    double ox = coords[4];
                    double oy = coords[5];
                    double mx = mapper.mapX(ox);
                    double my = mapper.mapY(oy);
                    double dxEnd = mx - ox;
                    double dyEnd = my - oy;

                    // The first control point moves with the start point and the second with the
                    // end point. This keeps each end's tangent direction as it was.
                    double mc1x = c1x + prevDx;
                    double mc1y = c1y + prevDy;
                    double mc2x = c2x + dxEnd;
                    double mc2y = c2y + dyEnd;
                    prevDx = dxEnd;
                    prevDy = dyEnd;
                    path.curveTo(mc1x, mc1y, mc2x, mc2y, mx, my);
                    break;
                }
                case PathIterator.SEG_CLOSE:
                    path.closePath();
                    break;
            }
            it.next();
        }

        return path;
    }

    /**
     * Rebuilds a path by passing every command's coordinates through the mapper (stateless).
     *
     * @param it     the source path iterator
     * @param mapper the coordinate mapper
     * @return the rebuilt shape
     */
    public static Shape mapPath(PathIterator it, CoordinateMapper mapper) {
        Path2D.Double path = new Path2D.Double();
        path.setWindingRule(it.getWindingRule());

        double[] coords = new double[6];
        while (!it.isDone()) {
            int type = it.currentSegment(coords);
            switch (type) {
                case PathIterator.SEG_MOVETO:
                    path.moveTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]));
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]));
                    break;
                case PathIterator.SEG_QUADTO:
                    // Control points are mapped the same way as end points here, so a snapping
                    // mapper puts them on the grid as well.
                    path.quadTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]),
                            mapper.mapX(coords[2]), mapper.mapY(coords[3]));
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.curveTo(mapper.mapX(coords[0]), mapper.mapY(coords[1]),
                            mapper.mapX(coords[2]), mapper.mapY(coords[3]),
                            mapper.mapX(coords[4]), mapper.mapY(coords[5]));
                    break;
                case PathIterator.SEG_CLOSE:
                    path.closePath();
                    break;
            }
            it.next();
        }
        return path;
    }
}
