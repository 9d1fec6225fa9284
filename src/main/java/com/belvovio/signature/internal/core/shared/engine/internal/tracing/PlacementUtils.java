/*
 * Turns a located quad into a bitmap for a Stroke2 and resizes strokes afterwards. cornerDistance
 * and isAlignedWithin test whether a quad almost matches its own bounding box, so that cropToQuad
 * can cut the region out directly. trimBorders thresholds the cut image and drops rows at the top
 * and bottom that hold too little ink. The scalePlacement methods enlarge a stroke's width and
 * shape bitmap. All members are static and share no state.
 */
package com.belvovio.signature.internal.core.shared.engine.internal.tracing;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Resampler;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

public class PlacementUtils {
    // Largest distance between a quad corner and the matching corner of the rectangle
    public static double cornerDistance(Quad quad, Rect2 rect) {
        // Folding from 0.0 keeps the result non-negative. The rectangle's right and bottom corners
        // subtract 1 so they name the last pixel inside it: x=10, y=20, w=5, h=3 gives a
        // bottom-right corner of (14,22), which is matched against quad.c.
        return MathUtil.max(MathUtil.max(MathUtil.max(MathUtil.max(0.0, GeometryUtils.distanceInt(quad.a, new IntPoint(rect.getX(), rect.getY()))), GeometryUtils.distanceInt(quad.d, new IntPoint(rect.getX(), ((rect.getY() + rect.getHeight()) - 1)))), GeometryUtils.distanceInt(quad.b, new IntPoint(((rect.getX() + rect.getWidth()) - 1), rect.getY()))), GeometryUtils.distanceInt(quad.c, new IntPoint(((rect.getX() + rect.getWidth()) - 1), ((rect.getY() + rect.getHeight()) - 1))));
    }

    public static boolean isAlignedWithin(Quad quad, double maxDistance) {
        // The quad is measured against its own bounds, so it counts as aligned when every corner
        // lies within maxDistance of the matching bounding-box corner.
        return cornerDistance(quad, quad.getBounds().copy().copy()) <= maxDistance;
    }

    public static ByteBitmap2 cropToQuad(ByteBitmap2 source, Quad quad) {
        Rect2 rect = quad.getBounds().copy();
        // The bounds are clipped to the source and the clipped result is written back into rect,
        // so the crop never reaches outside the bitmap.
        BitmapTransforms.clipRect(source, rect.copy()).copyTo(rect);
        return BitmapTransforms.crop(source, rect.copy());
    }

    public static Stroke2 scalePlacement(Stroke2 stroke, boolean flag) {
        // Uses a default scale of 2.0.
        return scalePlacementUniform(stroke, flag, 2.0);
    }

    // Enlarges the placement by a whole factor when a seventeenth of its width is below the given scale
    public static Stroke2 scalePlacementUniform(Stroke2 stroke, boolean flag, double scale) {
        // With width 17 the unit is 1, so a scale of 2 gives ceil(2/1)=2 and the stroke doubles.
        // With width 8.5 the unit is 0.5, giving 4 steps.
        double unit = stroke.width / 17.0;
        if (scale <= unit) {
            return new Stroke2(stroke);
        }
        // The same whole-number factor goes to both axes, so the shape keeps its aspect ratio.
        int steps = (int) MathUtil.ceiling((scale / unit));
        return scalePlacementAxes(stroke, flag, steps, steps);
    }

    public static Stroke2 scalePlacementAxes(Stroke2 stroke, boolean flag, double scaleX, double scaleY) {
        Stroke2 scaled = new Stroke2();
        // The start and end quads are carried over unscaled; only the width and the shape bitmap
        // change.
        scaled.start = new Quad(stroke.start);
        scaled.end = new Quad(stroke.end);
        // Width follows scaleX alone, even when scaleY differs.
        scaled.width = (float) (stroke.width * scaleX);
        // Adding 0.5 before the int cast rounds the non-negative sizes to the nearest pixel.
        Size2 size = new Size2((int) (((stroke.shape.width * scaleX) + 0.5)), (int) (((stroke.shape.height * scaleY) + 0.5)));
        // The flag selects bilinear resampling; otherwise nearest-neighbour is used, which keeps
        // the original pixel values.
        if (flag) {
            scaled.shape = Resampler.resizeBilinear(stroke.shape, size.copy());
        } else {
            scaled.shape = Resampler.resizeNearest(stroke.shape, size.copy());
        }
        return scaled;
    }

    public static ByteBitmap2 trimBorders(ByteBitmap2 source, float size) {
        // Defaults: a row is kept only with at least 4 pixel-equivalents of ink and at least a
        // tenth of the width.
        return trimBordersWithThreshold(source, size, 4, 0.1F);
    }

    // Removes leading and trailing rows whose ink stays below both thresholds
    public static ByteBitmap2 trimBordersWithThreshold(ByteBitmap2 source, float size, int minLevel, float minRatio) {
        // The threshold window grows with size as size/4, but never below 3; for example, size 20
        // gives 5.
        ByteBitmap2 binary = Thresholder.applyWindowThreshold(source, 0.050000000000000003F, MathUtil.max((int) (((size / 2.0F) * 0.5F)), 3));
        int[] sums = ComponentLabeler.rowSums(binary);
        // maxSum is the sum of a row that is all 255, so diff measures how far a row falls short
        // of that. Example: width 100 and a sum of 24480 give diff 1020, level 4 and ratio 0.04,
        // so the row is dropped by the ratio test.
        float maxSum = (binary.width * 255);
        int[] keep = new int[sums.length];
        for (int i = 0; i < sums.length; i++) {
            float diff = MathUtil.abs((maxSum - sums[i]));
            int level = (int) ((diff / 255.0F) + 0.5F);
            float ratio = (diff / maxSum);
            keep[i] = 1;
            if (level < minLevel || ratio < minRatio) {
                keep[i] = 0;
            }
        }
        int start = -1;
        for (int i = 0; i < keep.length; i++) {
            if (keep[i] != 0) {
                break;
            }
            start = i;
        }
        // start becomes the first kept row, or keep.length when no row is kept.
        start++;
        int end = keep.length;
        for (int i = (keep.length - 1); 0 <= i; i--) {
            if (keep[i] != 0) {
                break;
            }
            end = i;
        }
        // If no row is kept, end stays 0 and height comes out negative, which falls back to a copy
        // of the source.
        int height = (end - start);
        if (height == source.height || height < 0) {
            return new ByteBitmap2(source);
        }
        ByteBitmap2 trimmed = new ByteBitmap2(source.width, height);
        byte[] srcData = source.data;
        byte[] dstData = trimmed.data;
        int w = trimmed.width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                // The trimmed bitmap has source.width columns, so the single stride w indexes both
                // buffers.
                dstData[((y * w) + x)] = srcData[(((y + start) * w) + x)];
            }
        }
        return trimmed;
    }
}
