package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.geometry4.Bounds;
import com.belvovio.signature.internal.c.a.s.internal.drawing3d.ShapeBuilder;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

/**
 * A path extruder that builds its shape from a rectangle.
 */
class BentConnectorShape extends PathExtruder {
    /**
     * Initializes a new instance of the {@link BentConnectorShape} class.
     *
     * @param path      The path.
     * @param width     The width.
     * @param depth     The depth.
     * @param mirrorMode The mirroring mode.
     * @param origin    The origin.
     * @param texCoords          The texture coords.
     */
    public BentConnectorShape(
            GraphicsPath2 path,
            float width,
            float depth,
            int mirrorMode,
            FloatPoint2 origin,
            Nullable<Vector2> texCoords) {
        super(path, width, depth, mirrorMode, origin, texCoords);
    }


    /**
     * Creates the shape from a rectangular path.
     *
     * @return The built shape.
     */
    @Override
    protected Bounds createPathShape() {
        GraphicsPath2 path = new GraphicsPath2();
        // Math.abs keeps the rectangle height non-negative even when scale is negative.
        if (ChartStyleChecker.isMirroredX(this.mirrorMode)) {
            path.addBounds(new RectangleF2(
                    this.getLeft(),
                    0,
                    this.getWidth(),
                    MathUtil.abs(this.scale)));
            // With texture coordinates present, the X branch returns at once and the Y check is
            // skipped. Without them, control falls through, so with both mirror flags set the path
            // can receive both rectangles.
            if (this.texCoords.getHasValue()) {
                return ShapeBuilder.build(
                        path,
                        this.capped,
                        new Nullable<Vector2>(new Vector2(this.texCoords.getValue().getX(), this.depth)));
            }
        }

        if (ChartStyleChecker.isMirroredY(this.mirrorMode)) {
            path.addBounds(new RectangleF2(
                    this.getTop(),
                    0,
                    this.getHeight(),
                    MathUtil.abs(this.scale)));
            // The Y-mirrored result pairs the Y texture coordinate with depth, where the X branch
            // uses X.
            return ShapeBuilder.build(
                    path,
                    this.capped,
                    new Nullable<Vector2>(new Vector2(this.texCoords.getValue().getY(), this.depth)));
        }

        // Reached when there is no Y mirroring. The path then holds the X rectangle if X mirroring
        // was set, and is otherwise empty.
        return ShapeBuilder.build(path, this.capped, new Nullable<Vector2>());
    }

    /**
     * Creates a front vertex.
     *
     * @param x The x-coordinate of the vertex.
     * @param y The y-coordinate of the vertex.
     * @return The new vertex.
     */
    @Override
    protected Vector3 createFrontVertex(float x, float y) {
        if (ChartStyleChecker.isMirroredY(this.mirrorMode)) {
            // Axes are swapped here: input x becomes negated Y, and input y becomes Z = 2·depth −
            // scale − y. With depth 5, scale 2 and y 1, Z is 7.
            return new Vector3(this.getLeft() - this.texCoords.getValue().getX(), -x, 2 * this.depth - this.scale - y);
        }
        // Input x and y map to X and Z, and Y is measured from the bottom edge.
        return new Vector3(x, this.texCoords.getValue().getY() - this.getBottom(), y);
    }

    /**
     * Creates a back vertex.
     *
     * @param x The x-coordinate of the vertex.
     * @param y The y-coordinate of the vertex.
     * @return The new vertex.
     */
    @Override
    protected Vector3 createBackVertex(float x, float y) {
        if (ChartStyleChecker.isMirroredY(this.mirrorMode)) {
            // This differs from the front vertex only in using the vertical center instead of the
            // left edge.
            return new Vector3(this.getCenterY() - this.texCoords.getValue().getX(), -x, 2 * this.depth - this.scale - y);
        }
        // Measured from the top edge, where the front vertex uses the bottom edge.
        return new Vector3(x, this.texCoords.getValue().getY() - this.getTop(), y);
    }

}
