package com.belvovio.signature.internal.imaging.engine.drawing.core.brushes;

import com.belvovio.signature.internal.imaging.engine.drawing.PointF2;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents a gradient shape based on point path.
 */
@Metadata
public abstract class PointPathShape extends TransformableBase {
    /**
     * The gradient path.
     */
    private PointF2[] points;

    /**
     * The center.
     */
    private PointF2 center = new PointF2();

    /**
     * The start.
     */
    private PointF2 start = new PointF2();

    /**
     * The path.
     */
    private GraphicsPath2 path;

    /**
     * Initializes a new instance of the {@link PointPathShape} class.
     *
     * @param points The gradient path.
     */
    protected PointPathShape(PointF2[] points) {
        // Validation runs before any field is set. Null, or fewer than 2 points, throws.
        validatePoints(points);

        this.points = buildPath(points);
        // The center is the mean of the stored points. For example, (0,0), (4,0) and (4,2) give
        // about (2.67, 0.67). The start point stays at its initial value.
        centroid(this.points).copyTo(center);
    }

    /**
     * Initializes a new instance of the{@link PointPathShape} class.
     *
     * @param path The path.
     */
    protected PointPathShape(GraphicsPath2 path) {
        // With a path, points stay null and center stays at its initial value, so getPoints
        // returns null for such an instance.
        if (path == null) {
            throw new ArgumentNullException2("Gradient path can not be null");
        }

        this.path = path;
    }

    /**
     * Gets the gradient path.
     *
     * @return The gradient path.
     */
    public PointF2[] getPoints() {
        return points;
    }

    /**
     * Gets the path.
     *
     * @return The path.
     */
    public GraphicsPath2 getPath() {
        return this.path;
    }

    /**
     * Gets the center point.
     */
    public PointF2 getCenter() {
        return center;
    }

    /**
     * Sets the center point.
     */
    public void copyCenter(PointF2 value) {
        // The value is copied into the existing center, so references from getCenter stay valid.
        value.copyTo(center);
    }

    /**
     * Gets the starting point.
     */
    public PointF2 getStart() {
        return start;
    }

    /**
     * Sets the starting point.
     */
    public void copyStart(PointF2 value) {
        // The value is copied into the existing start, so references from getStart stay valid.
        value.copyTo(start);
    }

    /**
     * Builds the path.
     *
     * @param points The gradient path.
     * @return The path.
     */
    private static PointF2[] buildPath(PointF2[] points) {
        return ArrayUtils.cloneAll(points);
    }

    /**
     * Validates the gradient path.
     *
     * @param points The gradient path.
     */
    private static void validatePoints(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }

        // Duplicate points are not rejected. Only the count is checked.
        if (points.length < 2) {
            throw new ArgumentException2("The points array should contain at least 2 points.");
        }
    }

    /**
     * Translates an array of points to a single point.
     *
     * @param points The gradient path.
     * @return The center point.
     */
    private static PointF2 centroid(PointF2[] points) {
        double x = 0;
        double y = 0;
        // Each point has weight 1/n. The only caller validates first, so n is at least 2 and never
        // 0. The sums are kept in double and narrowed to float at the end.
        double weight = 1.0 / points.length;

        for (int i = 0; i < points.length; i++) {
            x += weight * points[i].getX();
            y += weight * points[i].getY();
        }

        return new PointF2((float) x, (float) y);
    }
}
