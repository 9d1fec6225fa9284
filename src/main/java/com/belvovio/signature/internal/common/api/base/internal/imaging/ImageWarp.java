/*
 * Builds grids of sample points, maps them through a projective transform onto a quadrilateral,
 * and resamples a byte image at the mapped points. warp and warpInverse first lay out a
 * step-spaced grid, of cell centres via gridCentered or of cell origins via gridOrigin. They then
 * build a ProjectiveTransform between an axis-aligned rectangle of the grid's size and the given
 * QuadGroup, and store each transformed point in a CellBitmap with the grid's dimensions.
 * sampleBilinear and sampleNearest take such a CellBitmap as a template and read the source
 * ByteBitmap2 at each point, leaving pad wherever the point falls outside the image.
 */
package com.belvovio.signature.internal.common.api.base.internal.imaging;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.common.api.base.internal.binarization.Transforms;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class ImageWarp {

    // Maps the centres of a step-spaced grid into the given quadrilateral
    public static CellBitmap warp(QuadGroup group, int gridHeight, int gridWidth, double step,
            double offsetX, double offsetY) {
        // The rectangle covers whole cells: step 2.5 and gridWidth 4 give cropWidth 10, with
        // corners at x 0 and 9, while the first cell centre sits at 1.25 plus offsetX.
        int cropWidth = (int) MathUtil.round(step * gridWidth);
        int cropHeight = (int) MathUtil.round(step * gridHeight);

        QuadGroup target = new QuadGroup(new PointF2(0.0F, 0.0F),
                new PointF2(cropWidth - 1, 0.0F),
                new PointF2(cropWidth - 1, cropHeight - 1),
                new PointF2(0.0F, cropHeight - 1));

        Transforms.ProjectiveTransform transform = new Transforms.ProjectiveTransform(target, group);

        CellBitmap grid = gridCentered(gridHeight, gridWidth, step, offsetX, offsetY);
        CellBitmap image = new CellBitmap(gridWidth, gridHeight);
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                // Each grid point is transformed and stored at the same cell position, so the
                // result holds gridWidth by gridHeight points.
                image.copyCellTo(x, y, transform.transformPoint(grid.getCell(x, y)));
            }
        }

        return image;
    }

    public static CellBitmap warpInverse(QuadGroup group, int gridHeight, int gridWidth, double step,
            double offsetX, double offsetY) {
        // Here the rectangle spans from the first grid origin to the last: step 3 and gridWidth 5
        // give round(12) + 1 = 13, corners at x 0 and 12, matching origin points 0, 3, ..., 12
        // when offsetX is 0.
        int cropWidth = TypeHelper.toInt(MathUtil.round(step * (gridWidth - 1)), 0xe) + 1;
        int cropHeight = TypeHelper.toInt(MathUtil.round(step * (gridHeight - 1)), 0xe) + 1;

        QuadGroup target = new QuadGroup(new PointF2(0.0F, 0.0F),
                new PointF2(cropWidth - 1, 0.0F),
                new PointF2(cropWidth - 1, cropHeight - 1),
                new PointF2(0.0F, cropHeight - 1));

        Transforms.ProjectiveTransform transform = new Transforms.ProjectiveTransform(target, group);

        CellBitmap grid = gridOrigin(gridHeight, gridWidth, step, offsetX, offsetY);
        CellBitmap image = new CellBitmap(gridWidth, gridHeight);
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                PointF2 copy = grid.getCell(x, y);
                copy = copy.copy();
                PointF2 p = transform.transformPoint(copy);
                image.copyCellTo(x, y, p.copy());
            }
        }

        return image;
    }

    /**
     * Reads each template point with bilinear interpolation; pixels whose point lies outside the
     * image keep the pad value.
     */
    public static ByteBitmap2 sampleBilinear(ByteBitmap2 image, CellBitmap template, byte pad) {
        ByteBitmap2 result = new ByteBitmap2(template.width, template.height);
        byte[] dest = result.data;
        byte[] source = image.data;
        int sourceWidth = image.width;
        int destWidth = result.width;

        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < destWidth; x++) {
                PointF2 tuple = template.getCell(x, y);
                tuple = tuple.copy();
                // pad is written first so that each branch below, including the out-of-range case,
                // leaves a defined value.
                dest[x + y * destWidth] = pad;
                float px = tuple.getX();
                float py = tuple.getY();
                // The casts truncate toward zero, so a coordinate between -1 and 0 gives index 0
                // and counts as inside the image.
                int ixs = (int) px;
                int iys = (int) py;
                if (iys >= 0 && image.height > iys && ixs >= 0 && image.width > ixs) {
                    // Interpolation needs the pixels to the right and below, so points on the last
                    // row or column take the source pixel unchanged instead.
                    if (image.height - 1 > iys && image.width - 1 > ixs) {
                        // Interpolate between the four neighbouring source pixels
                        int j = ixs + iys * sourceWidth;
                        // The & 0xff reads the bytes as unsigned values from 0 to 255.
                        float idx = source[j] & 0xff;
                        float idx2 = source[j + 1] & 0xff;
                        float idx3 = source[j + sourceWidth] & 0xff;
                        float idx4 = source[j + sourceWidth + 1] & 0xff;
                        float x2 = px - ixs;
                        float y2 = py - iys;
                        float x2diff = 1f - x2;
                        float y2diff = 1f - y2;
                        // Example: px 2.25 on a row with neighbours 100 and 200 and y2 of 0 gives
                        // 100*0.75 + 200*0.25 = 125, plus 0.5 for rounding, stored as 125.
                        float pixel = idx * x2diff * y2diff;
                        pixel += idx2 * x2 * y2diff;
                        pixel += idx3 * y2 * x2diff;
                        pixel += idx4 * x2 * y2;
                        pixel += 0.5f;
                        // Clamping keeps the value within 0 to 255 before the byte cast.
                        if (pixel < 0.0f) {
                            pixel = 0f;
                        }
                        if (255.0f < (pixel)) {
                            pixel = 255f;
                        }

                        dest[x + y * destWidth] = (byte) pixel;
                    } else {
                        dest[x + y * destWidth] = source[iys * sourceWidth + ixs];
                    }
                }
            }
        }

        return result;
    }

    /**
     * Nearest-neighbour version: truncated coordinates pick one source pixel, and out-of-range
     * points leave the pad the result was built with.
     */
    public static ByteBitmap2 sampleNearest(ByteBitmap2 image, CellBitmap template, byte pad) {
        ByteBitmap2 result = new ByteBitmap2(template.width, template.height, pad);
        for (int y = 0; y < template.height; y++) {
            for (int x = 0; x < template.width; x++) {
                PointF2 tuple = template.getCell(x, y);
                int ixs = (int) tuple.getX();
                int iys = (int) tuple.getY();
                if (iys >= 0 && image.height > iys && ixs >= 0 && image.width > ixs) {
                    result.setPixel(x, y, image.getPixel(ixs, iys));
                }
            }
        }

        return result;
    }

    // Centre point of every rectangle
    public static CellBitmap toPoints(ObjectBitmap objectPoints) {
        // The loop variable named y runs over the width and is passed as the first index to both
        // getObject and copyCellTo. Example: left 10 and width 5 give (int)(2.5 + 0.5) = 3, so the
        // point's x is 13.
        CellBitmap result = new CellBitmap(objectPoints.width, objectPoints.height);
        for (int y = 0; y < result.width; y++) {
            for (int x = 0; x < result.height; x++) {
                Rect2 rectF = objectPoints.getObject(y, x);
                result.copyCellTo(y, x, new PointF2(
                        ((int) (((rectF.getWidth()) / 2.0f) + 0.5f)) + (rectF.getLeft()),
                        ((int) (((rectF.getHeight()) / 2.0f) + 0.5f)) + (rectF.getTop())));
            }
        }

        return result;
    }

    /**
     * Cell (x, y) maps to (x*step + step/2 + offsetX, y*step + step/2 + offsetY); step 4 with zero
     * offsets puts cell 0 at 2 and cell 1 at 6.
     */
    public static CellBitmap gridCentered(int height, int width, double step, double offsetX, double offsetY) {
        CellBitmap grid = new CellBitmap(width, height);
        double halfStep = step / 2.0;

        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                grid.copyCellTo(x, y, new PointF2((float) ((x * step) + halfStep + offsetX), (float) ((y * step) + halfStep +
                        offsetY)));
            }
        }

        return grid;
    }

    /**
     * Like gridCentered without the half step, so cell 0 lands exactly on the offset.
     */
    public static CellBitmap gridOrigin(int height, int width, double step, double offsetX, double offsetY) {
        CellBitmap grid = new CellBitmap(width, height);
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                grid.copyCellTo(x, y, new PointF2((float) ((x * step) + offsetX), (float) ((y * step) +
                        offsetY)));
            }
        }

        return grid;
    }

    public static CellBitmap gridStep(int height, int width, int step, int offsetX, int offsetY) {
        CellBitmap grid = new CellBitmap(width, height);
        // Half step, rounded up to an even value
        int halfStep = step / 2;
        // Example: step 6 gives 3, which is odd and becomes 4; step 8 gives 4 and stays; step 5
        // gives 2 by integer division.
        if (0 != (halfStep) % 2) {
            halfStep += 1;
        }

        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                grid.copyCellTo(x, y, new PointF2(((x * step) + halfStep) + offsetX, ((y * step) +
                        halfStep) + offsetY));
            }
        }

        return grid;
    }
}
