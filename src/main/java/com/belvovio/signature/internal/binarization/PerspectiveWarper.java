/*
 * Turns a quadrilateral region of an 8-bit bitmap into an upright rectangle. warpRegion first
 * snaps the given corners to nearby dark pixels: refineCorners runs findEdgePoint and scanForEdge
 * near each corner and intersects the side lines they yield. The corners are then reordered for
 * the requested rotation. If they already form an axis-aligned rectangle, the region is cropped
 * and rotated; otherwise every output pixel is sampled through a perspective transform and the
 * result is padded. The two Quad arrays are one-element output slots supplied by the caller.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.recognition.engine.internal.shapes.Quad;
import com.belvovio.signature.internal.imaging.recognition.engine.internal.transforms.PerspectiveMatrix;
import com.belvovio.signature.internal.imaging.recognition.engine.internal.transforms.PerspectiveTransform;

public class PerspectiveWarper {
    /**
     * rotatedSourceQuad[0] gets a Quad built from the refined, reordered corners. destQuad[0] gets
     * the warped region's corners inside the padded output, or stays a freshly constructed Quad on
     * the crop path.
     */
    public static ByteBitmap2 warpRegion(ByteBitmap2 bitmap, Quad quad, int padding, int rotation, Quad[] rotatedSourceQuad, Quad[] destQuad) {
        destQuad[0] = new Quad();

        Quad refined = refineCorners(bitmap, quad);

        if (rotation != 0) {
            refined = rotateQuad(refined, rotation);
        }
        rotatedSourceQuad[0] = new Quad(refined);

        ByteBitmap2 result;
        // The crop rectangle comes from the caller's unrefined quad: its corner a, bottom width
        // and left height.
        if (isAxisAligned(rotation, refined)) {
            result = BitmapTransforms.cropAndRotate(bitmap, new Rect2(quad.a.getX(), quad.a.getY(), quad.getBottomWidth(), quad.getLeftHeight()), rotation);
        } else {
            // Output size is the original top width by left height; with padding 5 and a 200 by 40
            // quad, destQuad spans (5,5) to (205,45).
            int lineSize = quad.getLeftHeight();
            result = warpToRect(bitmap, padding, quad.getTopWidth(), lineSize, refined);
            destQuad[0].a = new IntPoint(padding, padding);
            destQuad[0].c = new IntPoint(padding, lineSize + padding);
            destQuad[0].b = new IntPoint(quad.getTopWidth() + padding, padding);
            destQuad[0].d = new IntPoint(quad.getTopWidth() + padding, lineSize + padding);
        }
        return result;
    }

    /**
     * For 0 and 180, a-b and c-d must share a y, and a-c and b-d must share an x. For 90 and 270
     * the roles of x and y swap to match rotateQuad's reordering. Any other rotation counts as not
     * aligned and goes to the warp path.
     */
    private static boolean isAxisAligned(int rotation, Quad quad) {
        boolean result = false;
        if (rotation == 0 || rotation == 180) {
            result = (quad.a.getY() == quad.b.getY() && quad.c.getY() == quad.d.getY() && quad.a.getX() == quad.c.getX() && quad.b.getX() == quad.d.getX());
        } else if (rotation == 90 || rotation == 270) {
            result = (quad.a.getX() == quad.b.getX() && quad.c.getX() == quad.d.getX() && quad.a.getY() == quad.c.getY() && quad.b.getY() == quad.d.getY());
        }
        return result;
    }

    private static ByteBitmap2 warpToRect(ByteBitmap2 bitmap, int padding, int lineWidth, int lineHeight, Quad sourceCorners) {
        ByteBitmap2 result;

        // The first four points go round the output rectangle, and the last four are source
        // corners a, b, d, c, so c and d swap to keep the same winding. The loop below uses
        // transformPoint of an output pixel as the source position to read.
        PerspectiveTransform transform =
                new PerspectiveTransform(
                        PerspectiveMatrix.fromQuads(
                                0, 0,
                                lineWidth, 0,
                                lineWidth, lineHeight,
                                0, lineHeight,

                                sourceCorners.a.getX(), sourceCorners.a.getY(),
                                sourceCorners.b.getX(), sourceCorners.b.getY(),
                                sourceCorners.d.getX(), sourceCorners.d.getY(),
                                sourceCorners.c.getX(), sourceCorners.c.getY()
                        ));

        transform.setOffset(bitmap.width, bitmap.height);
        result = new ByteBitmap2(lineWidth, lineHeight);
        for (int x = 0; x < lineWidth; x++) {
            for (int y = 0; y < lineHeight; y++) {
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel; transformPoint is evaluated separately for x and for y.
                result.setPixel(x, y, bitmap.getPixel((int) (transform.transformPoint(x, y).getX() + 0.5f), (int) (transform.transformPoint(x, y).getY() + 0.5f)));
            }
        }

        // Padding is added after sampling, so the sampled area is exactly lineWidth by lineHeight.
        if (padding != 0) {
            result = BitmapTransforms.padBitmap(result, padding);
        }

        return result;
    }

    /**
     * Each side is found twice, once near each of its corners, by scanning across it for dark
     * pixels. Each corner is where a horizontal side line crosses a vertical one.
     */
    private static Quad refineCorners(ByteBitmap2 bitmap, Quad quad) {
        /*
         fineTuneFactor sets the fraction of a side that is scanned across the edge near each corner;
         quads shorter than 500 use a larger fraction
          */
        int fineTuneFactor = 50;
        // With a left height of 400 the factor is 10, so scans along the top reach 40 pixels deep;
        // at 1000 the factor stays 50 and they reach 20.
        if (quad.getLeftHeight() < 500) {
            fineTuneFactor = 10;
        }
        // Steps point inward from each corner: stepX is +1 from a and c and -1 from b and d, and
        // stepY is +1 from a and b and -1 from c and d. Horizontal sides are searched over half
        // their width.
        IntPoint topA = findEdgePoint(bitmap, quad.a.copy(), quad.getTopWidth() / 2, quad.getLeftHeight() / fineTuneFactor, 1, 1, true).copy();
        IntPoint topB = findEdgePoint(bitmap, quad.b.copy(), quad.getTopWidth() / 2, quad.getLeftHeight() / fineTuneFactor, -1, 1, true).copy();

        IntPoint leftA = findEdgePoint(bitmap, quad.a.copy(), quad.getTopWidth() / fineTuneFactor, quad.getLeftHeight() / 2, 1, 1, false).copy();
        IntPoint leftC = findEdgePoint(bitmap, quad.c.copy(), quad.getBottomWidth() / fineTuneFactor, quad.getLeftHeight() / 2, 1, -1, false).copy();

        IntPoint bottomC = findEdgePoint(bitmap, quad.c.copy(), quad.getBottomWidth() / 2, quad.getLeftHeight() / fineTuneFactor, 1, -1, true).copy();
        IntPoint bottomD = findEdgePoint(bitmap, quad.d.copy(), quad.getBottomWidth() / 2, quad.getLeftHeight() / fineTuneFactor, -1, -1, true).copy();

        IntPoint rightB = findEdgePoint(bitmap, quad.b.copy(), quad.getTopWidth() / fineTuneFactor, quad.getRightHeight() / 2, -1, 1, false).copy();
        IntPoint rightD = findEdgePoint(bitmap, quad.d.copy(), quad.getBottomWidth() / fineTuneFactor, quad.getRightHeight() / 2, -1, -1, false).copy();

        IntPoint topLeftCorner = GeometryUtils.intersectSegmentsOrDefaultInt(topA, topB, leftA, leftC, new IntPoint());
        IntPoint topRightCorner = GeometryUtils.intersectSegmentsOrDefaultInt(topA, topB, rightB, rightD, new IntPoint());
        IntPoint bottomLeftCorner = GeometryUtils.intersectSegmentsOrDefaultInt(bottomC, bottomD, leftA, leftC, new IntPoint());
        IntPoint bottomRightCorner = GeometryUtils.intersectSegmentsOrDefaultInt(bottomC, bottomD, rightB, rightD, new IntPoint());

        // Moving each corner one pixel outward widens the region by one pixel on every side.
        int offset = 1;
        topLeftCorner.offset(-offset, -offset);
        topRightCorner.offset(offset, -offset);
        bottomLeftCorner.offset(-offset, offset);
        bottomRightCorner.offset(offset, offset);

        return new Quad(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
    }

    /**
     * Permutes the corners, giving b, d, a, c for 90; any value other than 90, 180 or 270 returns
     * the quad unchanged.
     */
    private static Quad rotateQuad(Quad zQuad, int rotation) {
        Quad result = zQuad;
        if (rotation == 90) {
            result = new Quad(zQuad.b, zQuad.d, zQuad.a, zQuad.c);
        } else if (rotation == 180) {
            result = new Quad(zQuad.d, zQuad.c, zQuad.b, zQuad.a);
        } else if (rotation == 270) {
            result = new Quad(zQuad.c, zQuad.a, zQuad.d, zQuad.b);
        }

        return result;
    }

    private static IntPoint findEdgePoint(ByteBitmap2 bitmap, IntPoint start, int maxWidth, int maxHeightLeft, int stepX, int stepY, boolean top_2_down) {
        IntPoint edgePnt = scanForEdge(bitmap, start.copy(), maxWidth, maxHeightLeft, stepX, stepY, top_2_down).copy();

        /*
         * If no point was found or it lies too far from the start,
         * scan again with a doubled range across the scan direction.
         */
        int coef1 = 1;
        int coef2 = 1;
        int sizeFactor;
        // coef1 doubles maxHeightLeft for top_2_down scans and coef2 doubles maxWidth otherwise.
        // sizeFactor is the length along the side: 100 rejects a hit more than 50 pixels from the
        // start in |dx| + |dy|.
        if (top_2_down) {
            coef1 = 2;
            sizeFactor = MathUtil.abs(maxWidth);
        } else {
            coef2 = 2;
            sizeFactor = MathUtil.abs(maxHeightLeft);
        }
        if (isInvalidPoint(edgePnt, start, sizeFactor)) {
            // The retry's result is returned without another check, even if it is (-1, -1).
            edgePnt = scanForEdge(bitmap, start, maxWidth * coef2, maxHeightLeft * coef1, stepX, stepY, top_2_down);
        }
        return edgePnt;
    }

    private static boolean isInvalidPoint(IntPoint point, IntPoint reference, int sizeFactor) {
        // -1 in either coordinate is how scanForEdge reports that nothing was found.
        boolean negative = point.getX() == -1 || point.getY() == -1;
        boolean overflow = MathUtil.abs(reference.getX() - point.getX()) + MathUtil.abs(reference.getY() - point.getY()) > sizeFactor * 0.5;
        return negative || overflow;
    }

    /**
     * Steps along the side away from start and, at each step, scans across it for the first dark
     * pixel. It returns after the second step that finds one, giving whichever of the two hits lay
     * fewer pixels into its scan, the earlier one on ties. It returns (-1, -1) if fewer than two
     * steps hit.
     */
    private static IntPoint scanForEdge(ByteBitmap2 bitmap, IntPoint start, int maxWidth, int maxHeightLeft, int stepX, int stepY, boolean top_2_down) {
        int hitCount = 0;
        IntPoint foundPoint = new IntPoint();
        int foundPos = 0;

        if (top_2_down) {
            for (int x = start.getX(); x != start.getX() + stepX * maxWidth; x += stepX) {
                int pos = 0;
                // With maxHeightLeft 20 and maxWidth 100, the column 50 steps out gets depth 10
                // and visits 11 pixels, from one step before the start row to nine past it. When
                // maxWidth is 0 the outer loop never runs, so this division is never reached.
                int maxHeight = maxHeightLeft * MathUtil.abs(x - start.getX()) / maxWidth; /* scan depth grows with the distance from the start point */
                for (int y = start.getY() - stepY; y != start.getY() + stepY * maxHeight; y += stepY) {
                    pos++;
                    int[] temp = {hitCount};
                    IntPoint[] temp2 = {foundPoint};
                    int[] pos2 = {foundPos};
                    // The one-element arrays are in-out slots for visitPixel; their values are
                    // copied back on both outcomes.
                    if (visitPixel(bitmap, x, y, pos, temp, temp2, pos2)) {
                        hitCount = temp[0];
                        foundPoint = temp2[0];
                        foundPos = pos2[0];
                        if (hitCount >= 2) {
                            return foundPoint;
                        }
                        // Only the first dark pixel of each column counts, so each column adds at
                        // most one hit.
                        break;
                    } else {
                        hitCount = temp[0];
                        foundPoint = temp2[0];
                        foundPos = pos2[0];
                    }
                }
            }
        } else {
            // The same search with roles swapped: rows along a vertical side, each scanned
            // horizontally.
            for (int y = start.getY(); y != start.getY() + stepY * maxHeightLeft; y += stepY) {
                int pos = 0;
                int maxWidth2 = maxWidth * MathUtil.abs(y - start.getY()) / maxHeightLeft; /* scan depth grows with the distance from the start point */
                for (int x = start.getX() - stepX; x != start.getX() + stepX * maxWidth2; x += stepX) {
                    pos++;
                    int[] temp = {hitCount};
                    IntPoint[] temp2 = {foundPoint};
                    int[] pos2 = {foundPos};
                    if (visitPixel(bitmap, x, y, pos, temp, temp2, pos2)) {
                        hitCount = temp[0];
                        foundPoint = temp2[0];
                        foundPos = pos2[0];
                        if (hitCount >= 2) {
                            return foundPoint;
                        }
                        break;
                    } else {
                        hitCount = temp[0];
                        foundPoint = temp2[0];
                        foundPos = pos2[0];
                    }
                }
            }
        }

        return new IntPoint(-1, -1);
    }

    /**
     * A pixel is dark when its low 8 bits are below 140, and each dark pixel raises the count. The
     * first hit stores its point and depth. A later hit replaces only the point, and only if it
     * lay strictly fewer steps in.
     */
    private static boolean visitPixel(ByteBitmap2 bitmap, int x, int y, int currentPos, int[] hitCount, IntPoint[] hitPos, int[] foundPos) {
        int pixel = bitmap.getPixel(x, y) & 255;
        if (pixel < 140) {
            if (hitCount[0] == 0) {
                hitPos[0] = new IntPoint(x, y);
                foundPos[0] = currentPos;
            } else {
                if (currentPos < foundPos[0]) {
                    hitPos[0] = new IntPoint(x, y);
                }
            }
            hitCount[0]++;
            return true;
        }
        return false;
    }
}
