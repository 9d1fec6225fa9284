/*
 * Builds the outline of a rectangle with a pointer whose tip is placed by two adjust values, plus
 * the rectangle that holds its body. createPath runs buildPaths on the inherited shape, keeps the
 * body path's bounds in bodyBounds and returns the outline. updateBounds later hands bodyBounds to
 * setContentBounds, so it reflects the built path only once createPath has run, and the
 * constructor's position and size rectangle before that. buildAdjustPoints gives edge midpoints
 * and a handle point from the same default adjust values, there as fractions of the size.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.common.util.PathMetrics;
import com.belvovio.signature.internal.thirdparty.office.cells.drawing.core.ValueConverter;
import com.belvovio.signature.internal.thirdparty.office.cells.drawing.core.geometry.FloatPoint;
import com.belvovio.signature.internal.thirdparty.office.cells.drawing.core.geometry.FloatRect;
import com.belvovio.signature.internal.thirdparty.office.cells.drawing.core.geometry.paths.ShapePath;

class PresetShapeGeometry extends ShapeRenderer {
    /**
     * Body rectangle reported as content bounds; set from position and shape size in the
     * constructor, then from the body path in createPath.
     */
    private FloatRect bodyBounds = new FloatRect();

    PresetShapeGeometry(RenderContext context, float x, float y, ShapeInfo shapeInfo) throws Exception {
        super(context, x, y, shapeInfo);
        this.bodyBounds = new FloatRect(x, y, shapeInfo.getSize().getWidth(), shapeInfo.getSize().getHeight());
    }

    @Override
    ShapePath createPath(FloatRect rectangleF) {
        // buildPaths always returns two paths, so the length check holds and bodyBounds is
        // refreshed on every call.
        ShapePath[] pathArr = buildPaths(shape, rectangleF);
        if (pathArr.length > 1) {
            this.bodyBounds = PathMetrics.getBounds(pathArr[1]);
        }
        return pathArr[0];
    }

    /**
     * Builds the outline path (index 0) and the body rectangle path (index 1).
     * Adjust values are given in 1/100000 of the shape size.
     */
    static ShapePath[] buildPaths(ShapeInfo postProcessing, FloatRect rectangleF) {
        // Both paths are created up front so the early return for a tip inside the rectangle still
        // yields two paths.
        ShapePath[] pathArr = new ShapePath[2];
        pathArr[0] = new ShapePath();
        ShapePath pathData = pathArr[0];
        pathArr[1] = new ShapePath();
        ShapePath pathData2 = pathArr[1];
        float startX = 0.0f;
        float startY = 0.0f;
        float endX = 0.0f;
        float endY = 0.0f;
        FloatPoint[] pathPointArr = new FloatPoint[7];
        float adjustX;
        float adjustY;
        // The first two adjust values are read; a missing or empty list falls back to the default
        // values below.
        if (postProcessing.getAdjustValues() != null) {
            if (postProcessing.getAdjustValues().values.size() > 0) {
                adjustX = ValueConverter.toFloat(postProcessing.getAdjustValues().values.get(0));
                adjustY = ValueConverter.toFloat(postProcessing.getAdjustValues().values.get(1));
            } else {
                adjustX = -20473.0f;
                adjustY = 61957.0f;
            }
        } else {
            adjustX = -20473.0f;
            adjustY = 61957.0f;
        }
        // tipX and tipY are distances from the left and top edges: half the size plus the absolute
        // adjust share, so they never fall below half the width or height, and the signs only
        // decide direction later. For a 200 by 100 rectangle with the defaults, tipX = 100 + 200 ×
        // 0.20473 ≈ 140.95 and tipY = 50 + 100 × 0.61957 ≈ 111.96, so tipY exceeds the height and
        // a pointer is built.
        float tipX = rectangleF.getWidth() / 2.0f + rectangleF.getWidth() * Math.abs(adjustX / 100000.0f);
        float tipY = rectangleF.getHeight() / 2.0f + rectangleF.getHeight() * Math.abs(adjustY / 100000.0f);
        // The tip lies inside the rectangle: both paths are the plain rectangle.
        if (tipX <= rectangleF.getWidth() && tipY <= rectangleF.getHeight()) {
            pathData.addRectangle(rectangleF);
            pathData2.addRectangle(rectangleF);
            return pathArr;
        }
        // Angle in degrees of atan(width / height), about 63.43 for the 200 by 100 example; it
        // splits each quadrant into the part whose pointer leaves from a side edge and the part
        // that leaves from the top or bottom edge.
        float diagonalAngle = (float) (Math.atan(rectangleF.getWidth() / rectangleF.getHeight()) * 180.0 / 3.141592653589793);
        float baseAngle = 0.0f;
        float tipAngle;
        // atan(tipY / tipX) gives 0 to 90 degrees, which the signs of the adjust values place in a
        // quadrant: both positive gives 0 to 90, non-positive x with positive y gives 90 to 180,
        // negative x with non-positive y gives 180 to 270, and the rest 270 to 360. In the example
        // atan(111.96 / 140.95) ≈ 38.46, giving 180 − 38.46 ≈ 141.54.
        if (adjustX > 0.0f && adjustY > 0.0f) {
            tipAngle = (float) (Math.atan(tipY / tipX) * 180.0 / 3.141592653589793);
        } else if (adjustX <= 0.0f && adjustY > 0.0f) {
            tipAngle = 180.0f - (float) (Math.atan(tipY / tipX) * 180.0 / 3.141592653589793);
        } else if (adjustX < 0.0f && adjustY <= 0.0f) {
            tipAngle = 180.0f + (float) (Math.atan(tipY / tipX) * 180.0 / 3.141592653589793);
        } else {
            tipAngle = 360.0f - (float) (Math.atan(tipY / tipX) * 180.0 / 3.141592653589793);
        }
        // The side of the rectangle the pointer leaves from depends on the tip direction.
        if (tipAngle >= 0.0f && tipAngle <= 90.0f - diagonalAngle) {
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + tipX, rectangleF.getY() + tipY);
            pathPointArr[1] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight() * 0.83f);
            pathPointArr[2] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[3] = new FloatPoint(rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[4] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[5] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY());
            pathPointArr[6] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight() * 0.58f);
            // The body path is the whole rectangle, rebuilt from two opposite corners; every
            // branch does the same.
            pathData2.addRectangle(new FloatRect(pathPointArr[4].getX(), pathPointArr[4].getY(), pathPointArr[2].getX() - pathPointArr[4].getX(), pathPointArr[2].getY() - pathPointArr[4].getY()));
        } else if (tipAngle >= 90.0f - diagonalAngle && tipAngle <= 90.0f) {
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + tipX, rectangleF.getY() + tipY);
            pathPointArr[1] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth() * 0.58f, rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[2] = new FloatPoint(rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[3] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[4] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY());
            pathPointArr[5] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[6] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth() * 0.83f, rectangleF.getY() + rectangleF.getHeight());
            pathData2.addRectangle(new FloatRect(pathPointArr[3].getX(), pathPointArr[3].getY(), pathPointArr[5].getX() - pathPointArr[3].getX(), pathPointArr[5].getY() - pathPointArr[3].getY()));
        } else if (tipAngle > 90.0f && tipAngle <= 90.0f + diagonalAngle) {
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth() - tipX, tipY + rectangleF.getY());
            pathPointArr[1] = new FloatPoint(0.17f * rectangleF.getWidth() + rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[4] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[5] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[6] = new FloatPoint(0.42f * rectangleF.getWidth() + rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[3].getX(), pathPointArr[3].getY(), pathPointArr[5].getX() - pathPointArr[3].getX(), pathPointArr[5].getY() - pathPointArr[3].getY()));
        } else if (tipAngle >= 90.0f + diagonalAngle && tipAngle <= 180.0f) {
            float overflow = tipX - rectangleF.getWidth();
            pathPointArr[0] = new FloatPoint(rectangleF.getX() - overflow, tipY + rectangleF.getY());
            pathPointArr[1] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() * 0.58f + rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY());
            pathPointArr[4] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[5] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[6] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() * 0.83f + rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[2].getX(), pathPointArr[2].getY(), pathPointArr[4].getX() - pathPointArr[2].getX(), pathPointArr[4].getY() - pathPointArr[2].getY()));
        } else if (tipAngle > 180.0f && tipAngle <= 180.0f + (90.0f - diagonalAngle)) {
            float overflow = tipX - rectangleF.getWidth();
            pathPointArr[0] = new FloatPoint(rectangleF.getX() - overflow, rectangleF.getHeight() - tipY + rectangleF.getY());
            pathPointArr[1] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() * 0.17f + rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY());
            pathPointArr[4] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[5] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[6] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() * 0.42f + rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[2].getX(), pathPointArr[2].getY(), pathPointArr[4].getX() - pathPointArr[2].getX(), pathPointArr[4].getY() - pathPointArr[2].getY()));
        } else if (tipAngle >= 180.0f + (90.0f - diagonalAngle) && tipAngle <= 270.0f) {
            float overflow = tipY - rectangleF.getHeight();
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + rectangleF.getWidth() - tipX, rectangleF.getY() - overflow);
            pathPointArr[1] = new FloatPoint(0.42f * rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[4] = new FloatPoint(rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[5] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[6] = new FloatPoint(rectangleF.getWidth() * 0.17f + rectangleF.getX(), rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[5].getX(), pathPointArr[5].getY(), pathPointArr[3].getX() - pathPointArr[5].getX(), pathPointArr[3].getY() - pathPointArr[5].getY()));
        } else if (tipAngle > 270.0f && tipAngle <= 270.0f + diagonalAngle) {
            float overflow = tipY - rectangleF.getHeight();
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + tipX, rectangleF.getY() - overflow);
            pathPointArr[1] = new FloatPoint(0.83f * rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[4] = new FloatPoint(rectangleF.getX(), rectangleF.getY() + rectangleF.getHeight());
            pathPointArr[5] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[6] = new FloatPoint(0.58f * rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[5].getX(), pathPointArr[5].getY(), pathPointArr[3].getX() - pathPointArr[5].getX(), pathPointArr[3].getY() - pathPointArr[5].getY()));
        } else if (tipAngle >= 270.0f + diagonalAngle && tipAngle <= 360.0f) {
            float overflow = tipX - rectangleF.getWidth();
            pathPointArr[0] = new FloatPoint(rectangleF.getX() + tipX, rectangleF.getY() + rectangleF.getHeight() - tipY);
            pathPointArr[1] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), 0.42f * rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[2] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[3] = new FloatPoint(rectangleF.getX(), rectangleF.getHeight() + rectangleF.getY());
            pathPointArr[4] = new FloatPoint(rectangleF.getX(), rectangleF.getY());
            pathPointArr[5] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getY());
            pathPointArr[6] = new FloatPoint(rectangleF.getWidth() + rectangleF.getX(), rectangleF.getHeight() * 0.17f + rectangleF.getY());
            pathData2.addRectangle(new FloatRect(pathPointArr[4].getX(), pathPointArr[4].getY(), pathPointArr[2].getX() - pathPointArr[4].getX(), pathPointArr[2].getY() - pathPointArr[4].getY()));
        }
        // The seven points become one closed figure; this is reached only when the tip lies
        // outside the rectangle.
        pathData.addPolygon(pathPointArr);
        pathData.closeFigure();
        return pathArr;
    }

    @Override
    void updateBounds() throws Exception {
        // Reports the body rectangle, not the outline with its pointer, as the content bounds.
        super.setContentBounds(this.bodyBounds);
    }

    /**
     * Returns the four edge midpoints of the rectangle followed by the adjust handle point.
     */
    static FloatPoint[] buildAdjustPoints(FloatRect rectangleF, Geometry geometry) {
        float width = rectangleF.getWidth();
        float height = rectangleF.getHeight();
        float left = rectangleF.getX();
        float top = rectangleF.getY();
        float right = rectangleF.getX() + width;
        float bottom = rectangleF.getY() + height;
        float centerX = left + (width / 2.0f);
        float centerY = top + (height / 2.0f);
        // Default handle offsets from the center match the defaults of buildPaths, here as
        // fractions; for a 200 by 100 rectangle at the origin the handle is (100 − 40.95, 50 +
        // 61.96) = (59.05, 111.96), the same tip buildPaths places.
        float adjustX = width * -0.20473f;
        float adjustY = height * 0.61957f;
        // Geometry values are used directly as fractions of width and height, without the division
        // by 100000 done in buildPaths.
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            adjustX = width * ((float) geometry.getShapeAdjustValues().get(0).getValue());
            adjustY = height * ((float) geometry.getShapeAdjustValues().get(1).getValue());
        }
        return new FloatPoint[]{new FloatPoint(centerX, top), new FloatPoint(left, centerY), new FloatPoint(centerX, bottom), new FloatPoint(right, centerY), new FloatPoint(centerX + adjustX, centerY + adjustY)};
    }
}
