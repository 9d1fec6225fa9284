/*
 * Static helpers that forward single drawing and clipping steps to a GraphicsContext,
 * GraphicsPath2, Bitmap2 or ClipBounds. The clip helpers choose which ClipBounds to use and put a
 * context's transform and clip back after a render pass ends.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;

public class OperationHelper {

    public static void applyOperation(GraphicsContext graphics,
                                             ClipBounds clip) {
        graphics.setClip(clip);
    }

    public static void emitOperands(
            RasterImage2 entry,
            PointF2[] points,
            RectangleF2 rect,
            int width,
            GraphicsState state,
            GraphicsContext graphics) {
        graphics.drawImage(entry, points, rect.copy(), width, state);
    }

    public static boolean tryRestoreState(GraphicsContext graphics,
                                          ClipBounds clip,
                                          Matrix2 matrix,
                                          boolean restoreClip) {
        // The transform is read before endRender so it can be reinstated afterwards. Setting it
        // and then multiplying by matrix leaves the context at the saved transform combined with
        // matrix, in the order multiplyTransform uses.
        Matrix2 previous = graphics.getTransformMatrix();
        graphics.endRender();
        if (restoreClip) {
            graphics.restoreClip(clip.copy());
        }

        graphics.setTransform(previous);
        graphics.multiplyTransform(matrix);
        // Returns false on every path.
        return false;
    }

    public static ClipBounds selectOrFallback(GraphicsContext graphics, ClipBounds clip,
                                ClipBounds fallback) {

        // A finite clip is intersected with fallback in place, so the caller's own clip object is
        // changed and returned. If the intersection throws, or the clip is infinite for this
        // context, a copy of fallback is returned instead.
        if (!clip.isInfinite(graphics)) {
            boolean ok = true;
            try {
                clip.intersect(fallback);
            } catch (RuntimeException ignored) {
                ok = false;
            }
            if (ok) {
                return clip;
            }

            return fallback.copy();

        }

        return fallback.copy();
    }

    public static ClipBounds createWithQuery(
            GraphicsPath2 path,
            Matrix2 matrix) {
        // Builds bounds from the path's own coordinates and then maps them through matrix.
        ClipBounds bounds = new ClipBounds(path);
        bounds.transform(matrix);
        return bounds;
    }

    public static void reset(Bitmap2 bitmap) {
    }

    public static TextureBrush2 createEntry(RasterImage2 image, int size, Size2 imageSize, boolean flag) {
        // The brush rectangle spans the whole image, from (0, 0) to the width and height of
        // imageSize.
        return new TextureBrush2(image, size, new Rectangle2(0, 0, imageSize.getWidth(), imageSize.getHeight()));
    }

    public static TextureBrush2 createDefaultEntry(RasterImage2 image) {
        return new TextureBrush2(image);
    }

    public static void applyWithIndex(GraphicsContext graphics,
                                             ClipBounds bounds,
                                             GraphicsPath2 path,
                                             int width) {
        graphics.setClip(bounds, width);
    }

    public static void bindWithIndex(GraphicsContext graphics, Matrix2 matrix, int order) {
        // order is passed through and decides how matrix combines with the current transform.
        graphics.multiplyTransform(matrix, order);
    }

    public static Matrix2 newQuery(ClipBounds clipBounds, GraphicsContext graphics) {
        return new Matrix2();
    }

    public static void bind(GraphicsPath2 path, Pen2 pen) {
        path.strokePath(pen);
    }

    public static void bindWith(GraphicsContext graphics, Pen2 pen, GraphicsPath2 path) {
        graphics.drawPath(pen, path);
    }

    public static boolean matches(ClipBounds clip, GraphicsContext graphics) {
        // True when the clip is empty as measured against this context.
        return clip.isEmpty(graphics);
    }

    public static void submit(Bitmap2 bitmap, ColorValue color) {
        bitmap.makeTransparent(color.copy());
    }
}
