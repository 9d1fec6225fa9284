/*
 * Extrudes a 2D path into 3D for a chart shape, with the face layout depending on the mirror mode.
 * createPathShape builds the bounds used for the extrusion. The vertex methods blend each point
 * between a collapsed center position and its full position, using the front or back transform
 * weight.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.geometry4.Bounds;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.BoundsFactory;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;

class ShapeLayout extends PathExtruder {
    public ShapeLayout(GraphicsPath2 path, float depth, float scale, int mirrorMode, FloatPoint2 transform,
                       Nullable<Vector2> texCoords) {
        super(path, depth, scale, mirrorMode, transform, texCoords);
    }

    @Override
    protected Bounds createPathShape() {
        GraphicsPath2 drawingPath = new GraphicsPath2();
        // The front-mirror check comes first, so with both mirror flags and texture coordinates
        // present the front rectangle wins. Without texture coordinates it falls through to the
        // back check.
        if (ChartStyleChecker.hasFrontMirror(mirrorMode)) {
            drawingPath.addBounds(new RectangleF2(getLeft(), 0, getWidth(), MathUtil.abs(scale)));

            if (texCoords.getHasValue()) {
                return BoundsFactory.createBounds(drawingPath, capped,
                        new Nullable<Vector2>(new Vector2(texCoords.getValue().getX(), depth)));
            }
        }

        // This branch reads texCoords without checking it, so a back mirror requires texture
        // coordinates to be set.
        if (ChartStyleChecker.hasBackMirror(mirrorMode)) {
            drawingPath.addBounds(new RectangleF2(getTop(), 0, getHeight(), MathUtil.abs(scale)));
            return BoundsFactory.createBounds(drawingPath, capped,
                    new Nullable<Vector2>(new Vector2(texCoords.getValue().getY(), depth)));
        }

        // Without either mirror the path is still empty here, and no texture origin is passed.
        return BoundsFactory.createBounds(drawingPath, capped, new Nullable<Vector2>());
    }

    @Override
    protected Vector3 createFrontVertex(float x, float y) {
        // t = 0 collapses the point to the center, with vx = centerX - texX and vz = depth -
        // scale/2, ignoring x and y; t = 1 gives vx = x and vz = y.
        float t = transform.getFront();

        // In back-mirror mode x is fixed at the left edge, and the input coordinates drive y and z
        // instead. For example, with depth 10, scale 4, y 3 and t = 1, vz = 20 - 4 - 3 = 13.
        if (ChartStyleChecker.hasBackMirror(mirrorMode)) {
            float vx = getLeft() - texCoords.getValue().getX();
            float vy = -(getCenterY() - texCoords.getValue().getY()) * (1 - t) - x * t;
            float vz = (depth - scale / 2) * (1 - t) + (2 * depth - scale - y) * t;
            return new Vector3(vx, vy, vz);
        }

        float vx = x * t + (getCenterX() - texCoords.getValue().getX()) * (1 - t);
        // vy is the same for every point on the front face, measured from the bottom edge.
        float vy = texCoords.getValue().getY() - getBottom();
        float vz = y * t + (depth - scale / 2) * (1 - t);
        return new Vector3(vx, vy, vz);
    }

    @Override
    protected Vector3 createBackVertex(float x, float y) {
        // Same blending as createFrontVertex, but it uses the back weight, the right edge in
        // mirror mode, and the top edge otherwise.
        float t = transform.getBack();

        if (ChartStyleChecker.hasBackMirror(mirrorMode)) {
            float vx = getRight() - texCoords.getValue().getX();
            float vy = -(getCenterY() - texCoords.getValue().getY()) * (1 - t) - x * t;
            float vz = (depth - scale / 2) * (1 - t) + (2 * depth - scale - y) * t;
            return new Vector3(vx, vy, vz);
        }

        float vx = x * t + (getCenterX() - texCoords.getValue().getX()) * (1 - t);
        float vy = texCoords.getValue().getY() - getTop();
        float vz = y * t + (depth - scale / 2) * (1 - t);
        return new Vector3(vx, vy, vz);

    }
}
