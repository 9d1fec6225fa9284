/*
 * Renders raster images and metafiles onto a RasterGraphics target by mapping a source rectangle
 * onto a destination parallelogram given by three points: top-left, top-right and bottom-left. The
 * public entry points turn positions, sizes, units and resolutions into those three points and
 * snap the corners to device pixel boundaries. They then feed drawImageWarpedRaw, which builds a
 * clip from the parallelogram and a source-to-destination matrix and passes both to
 * paintTransformedImage. That method composes the matrix with the context's current matrix and
 * device transform, changes the shared Graphics2D transform and clip for the draw, and restores
 * both in a finally block. When GraphicsState attributes are given, the source is first retiled
 * (fitToBounds) and its BGRA bytes rewritten (applyPixelEffects); metafiles skip that work and are
 * replayed record by record.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.c.a.a.g.cache.CacheKey;
import com.belvovio.signature.internal.c.a.a.g.clut.ProfileTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging.CmykColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorProfiles;
import com.belvovio.signature.internal.core.api.impl.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.api.impl.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.api.impl.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.impl.graphics.helpers.DefaultValues;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ColorMatrix2;
import com.belvovio.signature.internal.core.api.impl.graphics.imaging.Compositor;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.core.api.impl.graphics.imaging.LockedPixels;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.metafile.MetafileRecord;
import com.belvovio.signature.internal.core.api.impl.graphics.paths.CurveUtils;
import com.belvovio.signature.internal.core.api.impl.graphics.paths.PathShape;
import com.belvovio.signature.internal.core.api.impl.graphics.scaling.ImageScaler;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Holds no state beyond the shared context, so every call reads the context's current matrix, page
 * unit, resolution, interpolation and clip at the moment it runs, and results change with that
 * state.
 */
class ImageRenderer {
    /**
     * Supplies all transforms, clip, units and resolutions; its Graphics2D transform and clip are
     * changed while a draw runs and are set back afterwards.
     */
    private final RasterGraphics context;

    /**
     * Keeps the context by reference, so later changes to it affect every following draw.
     */
    ImageRenderer(RasterGraphics context) {
        this.context = context;
    }

    /**
     * Draws at natural size by routing the integer point through the float-coordinate path.
     */
    public void drawImageAtPoint(RasterImageBase image, PointI origin) {
        drawImageAtCoords(image, origin.getX(), origin.getY());
    }

    /**
     * The points are the destination top-left, top-right and bottom-left; they are widened to
     * floats and drawn with resampling allowed.
     */
    public void drawImageAtVertices(RasterImageBase image, PointI[] destPoints) {
        drawImageTransformed(image, PointF2.fromIntPoints(destPoints));
    }

    public void drawImageTransformed(RasterImageBase image, PointF2[] destPoints) {
        drawImageTransformedFlagged(image, destPoints, true);
    }

    /**
     * Validates the inputs, then snaps each destination corner and each source corner so that its
     * mapped position lands on a whole device pixel. A four-point array passes the length check
     * but then raises NotSupportedException2. resampleAllowed becomes the allowOptimization flag
     * of drawImageWarpedRaw, so passing false makes the raw path compute scale factors, and
     * applyScaleCorrection may then replace the bitmap.
     */
    public void drawImageTransformedFlagged(RasterImageBase image, PointF2[] destPoints, boolean resampleAllowed) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");
        }
        int n = destPoints.length;
        if (n != 3 && n != 4) {
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        }
        if (n > 3) {
            throw new NotSupportedException2();
        }

        // Source bounds are requested in unit code 2, the same code later passed on as srcUnit.
        FloatRectangle bounds = image.getBounds(new int[]{2});
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();

        // forwardTransform maps page points to device space only, because its base is identity.
        // reverseTransform first maps the source rectangle onto the destination points, so source
        // corners can be snapped in device space.
        Matrix2 forwardTransform = buildTransformChecked(destPoints, bounds, false);
        Matrix2 reverseTransform = buildTransformChecked(destPoints, bounds, true);

        // Each offset is how far the point must move, in its own space, for its device position to
        // round up to a whole pixel; under a mapping that leaves coordinates unchanged, the point
        // (10.3, 5) gets (0.7, 0).
        float[] t0 = pixelSnapOffset(destPoints[0].getX(), destPoints[0].getY(), forwardTransform.copy());
        float dx0 = t0[0];
        float dy0 = t0[1];

        float[] t1 = pixelSnapOffset(x, y, reverseTransform.copy());
        float dx1 = t1[0];
        float dy1 = t1[1];

        float[] t2 = pixelSnapOffset(destPoints[1].getX(), destPoints[1].getY(), forwardTransform.copy());
        float dx2 = t2[0];
        float dy2 = t2[1];

        float[] t3 = pixelSnapOffset(destPoints[2].getX(), destPoints[2].getY(), forwardTransform.copy());
        float dx3 = t3[0];
        float dy3 = t3[1];

        // Only the x part of the right-edge offset and the y part of the bottom-edge offset are
        // kept, because those are the parts that move the far edges.
        float[] t4 = pixelSnapOffset(x + w, y, reverseTransform.copy());
        float rightX = t4[0];

        float[] t5 = pixelSnapOffset(x, y + h, reverseTransform.copy());
        float bottomY = t5[1];

        // The snapped origin moves the left and top edges by dx1 and dy1, so the width loses dx1
        // and gains the right-edge offset; with dx1 0.3 and rightX 0.5 a width of 100 becomes
        // 100.2.
        FloatRectangle adjustedBounds = new FloatRectangle(x + dx1, y + dy1, (w - dx1) + rightX, (h - dy1) + bottomY);
        PointF2[] adjustedDest = {new PointF2(destPoints[0].getX() + dx0, destPoints[0].getY() + dy0),
                new PointF2(destPoints[1].getX() + dx2, destPoints[1].getY() + dy2),
                new PointF2(destPoints[2].getX() + dx3, destPoints[2].getY() + dy3)};

        // The image first goes through toRasterCopy and is drawn with resample on; the adjusted
        // rectangle is now in unit 2.
        drawImageWarpedRaw(toRasterCopy(image), adjustedDest, adjustedBounds, 2, true, resampleAllowed);
    }

    /**
     * Uses the rectangle's top-left, top-right and bottom-left corners as the three destination
     * points.
     */
    public void drawImageInRect(RasterImageBase image, IntRectangle rect) {
        drawImageAtVertices(image, new PointI[]{new PointI(rect.getX(), rect.getY()), new PointI(rect.getX() + rect.getWidth(), rect.getY()), new PointI(rect.getX(), rect.getY() + rect.getHeight())});
    }

    public void drawImageAtCoords(RasterImageBase image, int x, int y) {
        drawImageAtFloatCoords(image, (float) x, (float) y);
    }

    /**
     * The image's own bounds in unit 2 serve as the region, so drawImageInRegion derives the
     * destination size from the image dpi and the device resolution.
     */
    public void drawImageAtFloatCoords(RasterImageBase image, float x, float y) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        drawImageInRegion(image, x, y, image.getBounds(new int[]{2}).copy(), 2);
    }

    public void drawImageRectToRect(RasterImageBase image, IntRectangle srcRect, IntRectangle destRect, int srcUnit) {
        drawImageRegionMapped(image, FloatRectangle.fromRectangle(srcRect), FloatRectangle.fromRectangle(destRect), srcUnit);
    }

    /**
     * The three corner points are taken from srcRect, while destRect goes into the
     * source-rectangle argument of renderWarpedWithEffects. No attributes are applied, and both
     * flags are true, so the raw path computes no scale factors.
     */
    public void drawImageRegionMapped(RasterImageBase image, FloatRectangle srcRect, FloatRectangle destRect, int srcUnit) {
        PointF2[] destPts = {new PointF2(srcRect.getX(), srcRect.getY()), new PointF2(srcRect.getX() + srcRect.getWidth(), srcRect.getY()), new PointF2(srcRect.getX(), srcRect.getY() + srcRect.getHeight())};
        renderWarpedWithEffects(image, destPts, destRect, srcUnit, null, true, true);
    }

    /**
     * Delegates with no attributes; this route passes allowOptimization false, so scale correction
     * can apply.
     */
    public void drawImageWarped(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcUnit) {
        drawImageWithOptions(image, destPoints, srcRect, srcUnit, null);
    }

    public void drawImageRectScaled(RasterImageBase image, int x, int y, int width, int height) {
        drawImageRect(image, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * The image may first be replaced by a smoothed copy from downscaleImage when the target is
     * smaller; that copy keeps the input bitmap's size and only its detail changes.
     */
    public void drawImageRect(RasterImageBase image, float x, float y, float width, float height) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        image = downscaleImage(image, new FloatSize(width, height));
        PointF2[] destPoints = {new PointF2(x, y), new PointF2(x + width, y), new PointF2(x, y + height)};
        drawImageTransformedFlagged(image, destPoints, true);
    }

    /**
     * Attribute-aware entry; resample is on and the raw path later computes scale factors.
     */
    public void drawImageWithOptions(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcUnit, GraphicsState imageAttrs) {
        renderWarped(image, destPoints, srcRect, srcUnit, imageAttrs, true);
    }

    /**
     * Shared path for attribute-aware drawing. It runs the same checks as
     * drawImageTransformedFlagged and also refuses srcUnit 1, then replays a metafile and returns
     * at once. Otherwise it converts the source rectangle to pixels, lets the attributes retile
     * the source and rewrite its pixels, and snaps the corners before calling drawImageWarpedRaw.
     * resampleMode and useInterpolation become that method's resample and allowOptimization.
     */
    private void renderWarpedWithEffects(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcUnit, GraphicsState imageAttrs, boolean resampleMode, boolean useInterpolation) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");
        }
        int n = destPoints.length;
        if (n != 3 && n != 4) {
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        }
        if (n > 3) {
            throw new NotSupportedException2();
        }
        if (srcUnit == 1) {
            throw new ArgumentException2("Invalid parameter", "srcUnit");
        }

        if (image instanceof Metafile) {
            // Each metafile record is written straight to the graphics context; the callback
            // always returns true.
            context.drawMetafile((Metafile) image, destPoints, srcRect, srcUnit, new GraphicsContext.RenderOperation() {
                @Override
                public boolean execute(Metafile meta, MetafileRecord rec, GraphicsContext gc, Compositor compositor) {
                    meta.writeRecord(rec.getSize(), rec, gc);
                    return true;
                }
            });
            return;
        }

        // Resolves the rectangle for srcUnit against unit 2. For non-pixel units it is then scaled
        // by image dpi over default dpi, so an image at twice the default dpi doubles the
        // rectangle.
        FloatRectangle srcR = DefaultValues.resolveBounds(srcUnit, 2, srcRect);

        if (!DefaultValues.isPixelUnit(srcUnit)) {
            AffineTransform scaleXform = AffineTransform.getScaleInstance(
                    image.getDpiX() / DefaultValues.getDefaultDpiX(),
                    image.getDpiY() / DefaultValues.getDefaultDpiY());
            // Only the bounding box of the scaled rectangle is kept.
            Shape scaled = scaleXform.createTransformedShape(srcR.getBounds());
            srcR = new FloatRectangle(scaled.getBounds2D());
        }

        if (imageAttrs != null) {
            // Attribute processing works on a RasterBitmap, so other raster images are wrapped
            // first.
            if (!(image instanceof RasterBitmap)) {
                image = new RasterBitmap(image);
            }
            if (imageAttrs.isInitialized()) {
                // A one-element array lets fitToBounds replace the source rectangle when it
                // retiles the image; the new value is read back right after.
                FloatRectangle[] boundsHolder = {srcR};
                image = fitToBounds((RasterBitmap) image, destPoints, boundsHolder, imageAttrs);
                srcR = boundsHolder[0];
            }
            if (hasEffects(imageAttrs)) {
                // The holder starts with a placeholder reader. applyPixelEffects replaces it only
                // when an effect is present, and a non-empty result means the pixels must be
                // rebuilt into a new bitmap.
                ValueHolder<ByteStreamReader> pixelDataHolder = new ValueHolder<ByteStreamReader>(new ByteStreamReader(0L));
                applyPixelEffects((RasterBitmap) image, pixelDataHolder, imageAttrs);
                if (pixelDataHolder.value != null && !pixelDataHolder.value.isEmpty()) {
                    // A bitmap of the same size and resolution receives the processed bytes while
                    // its pixels are locked, is unlocked in the same step, and then stands in for
                    // the image.
                    RasterBitmap bmp2 = new RasterBitmap(image.getWidth(), image.getHeight());
                    bmp2.setResolution(image.getDpiX(), image.getDpiY());
                    LockedPixels wrapper = bmp2.lockPixelsOptional(
                            new IntRectangle(0, 0, bmp2.getWidth(), bmp2.getHeight()), 3, 2498570, true);
                    wrapper.setPixelData(pixelDataHolder.value);
                    bmp2.unlockPixels(wrapper);
                    image = bmp2;
                }
            }
        }

        float x = srcR.getX();
        float y = srcR.getY();
        float w = srcR.getWidth();
        float h = srcR.getHeight();

        // Same snapping as drawImageTransformedFlagged, done against the rectangle as converted
        // and possibly retiled above. The call order does not matter, because each call works on
        // its own matrix copy.
        Matrix2 forwardTransform = buildTransformChecked(destPoints, srcR, false);
        Matrix2 reverseTransform = buildTransformChecked(destPoints, srcR, true);

        float[] t0 = pixelSnapOffset(destPoints[0].getX(), destPoints[0].getY(), forwardTransform.copy());
        float dx0 = t0[0];
        float dy0 = t0[1];

        float[] t1 = pixelSnapOffset(x, y, reverseTransform.copy());
        float dx1 = t1[0];
        float dy1 = t1[1];

        float[] t2 = pixelSnapOffset(destPoints[1].getX(), destPoints[1].getY(), forwardTransform.copy());
        float dx2 = t2[0];
        float dy2 = t2[1];

        float[] t3 = pixelSnapOffset(x + w, y, reverseTransform.copy());
        float rightX = t3[0];

        float[] t4 = pixelSnapOffset(destPoints[2].getX(), destPoints[2].getY(), forwardTransform.copy());
        float dx3 = t4[0];
        float dy3 = t4[1];

        float[] t5 = pixelSnapOffset(x, y + h, reverseTransform.copy());
        float bottomY = t5[1];

        FloatRectangle adjustedBounds = new FloatRectangle(x + dx1, y + dy1, (w - dx1) + rightX, (h - dy1) + bottomY);
        PointF2[] adjustedDest = {new PointF2(destPoints[0].getX() + dx0, destPoints[0].getY() + dy0),
                new PointF2(destPoints[1].getX() + dx2, destPoints[1].getY() + dy2),
                new PointF2(destPoints[2].getX() + dx3, destPoints[2].getY() + dy3)};

        // Forwarded in unit 2 because srcR is now in pixels.
        drawImageWarpedRaw(toRasterCopy(image), adjustedDest, adjustedBounds, 2, resampleMode, useInterpolation);
    }

    /**
     * Same as renderWarpedWithEffects with allowOptimization false, so the raw path computes scale
     * factors and applyScaleCorrection may run.
     */
    private void renderWarped(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcUnit, GraphicsState imageAttrs, boolean resample) {
        renderWarpedWithEffects(image, destPoints, srcRect, srcUnit, imageAttrs, resample, false);
    }

    /**
     * Validates again, then either replays a metafile or clips to the destination parallelogram
     * and paints through a source-to-destination matrix. When allowOptimization is false, the
     * destination side lengths and srcRect give the per-axis scale factors that
     * applyScaleCorrection needs. When it is true, origin stays null.
     */
    void drawImageWarpedRaw(RasterImageBase image, PointF2[] destPoints, FloatRectangle srcRect, int srcUnit, boolean resample, boolean allowOptimization) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        if (destPoints == null) {
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");
        }
        int n = destPoints.length;
        if (n != 3 && n != 4) {
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        }
        if (n > 3) {
            throw new NotSupportedException2();
        }
        if (srcUnit == 1) {
            throw new ArgumentException2("Invalid parameter", "srcUnit");
        }
        if (image instanceof Metafile) {
            // Same record-by-record replay as above; no clip or matrix is built for metafiles.
            context.drawMetafile((Metafile) image, destPoints, srcRect, srcUnit, new GraphicsContext.RenderOperation() {
                @Override
                public boolean execute(Metafile meta, MetafileRecord rec, GraphicsContext gc, Compositor compositor) {
                    meta.writeRecord(rec.getSize(), rec, gc);
                    return true;
                }
            });
        } else {
            // The clip is the destination parallelogram in device space, intersected with any clip
            // already set.
            Area clipArea = createClipArea(destPoints);
            // Maps srcRect onto the three destination points.
            Matrix2 matrix = new Matrix2(srcRect, destPoints);
            float[] origin = null;
            if (!allowOptimization) {
                // rectFromPoints gives side lengths rather than axis-aligned extents, so rotating
                // the parallelogram does not change the factors.
                FloatRectangle bounds = rectFromPoints(destPoints);
                origin = computeScaleFactors(destPoints, bounds.getWidth(), bounds.getHeight(), srcRect);
            }
            paintTransformedImage(image, clipArea, matrix, resample, allowOptimization, origin);
        }
    }

    /**
     * Draws through a ready-made matrix with no clip change and no scale correction; the null
     * origin is never read, because allowOptimization is true.
     */
    void drawImageWithTransform(RasterImageBase image, Matrix2 transform, boolean resample) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        paintTransformedImage(image, null, transform, resample, true, null);
    }

    /**
     * Switches the shared Graphics2D to the device transform, composes matrix with the current
     * matrix and device transform, optionally snaps to half pixels and rescales, then sets the
     * clip and draws. The finally block restores the saved transform and clip even if drawing
     * throws.
     */
    private void paintTransformedImage(RasterImageBase image, Area clip, Matrix2 matrix, boolean resample, boolean allowOptimization, float[] origin) {
        AffineTransform saved = context.getGraphics2D().getTransform();
        AffineTransform reset = DefaultValues.getDeviceTransform(context);
        Shape currentClip = context.getGraphics2D().getClip();

        context.getGraphics2D().setTransform(reset);

        Matrix2 composed = matrix.copy();
        // A non-invertible matrix is replaced by identity.
        if (!composed.isInvertible()) {
            composed = Matrix2.IDENTITY.copy();
        }

        try {
            // Combines with the context's current matrix using order code 1, then concatenates
            // onto the device transform so that the device mapping acts last on points, giving a
            // full source-to-device matrix.
            composed.applyTransform(context.getCurrentMatrix(), 1);
            AffineTransform deviceXform = DefaultValues.getDeviceTransform(context);
            deviceXform.concatenate(composed.getTransform());

            Matrix2 result = Matrix2.wrap(deviceXform);

            // Half-pixel normalization runs only when resampling is requested and the context is
            // in raster mode.
            if (resample && context.isRasterMode()) {
                result = normalizeTransform(image, result, true, true);
            }
            // origin is non-null on this branch, because drawImageWarpedRaw computes it whenever
            // allowOptimization is false.
            if (!allowOptimization) {
                image = applyScaleCorrection(image, origin, result);
            }
            if (clip != null) {
                context.getGraphics2D().setClip(clip);
            }

            // The saved transform is set back before drawing while the clip set above stays in
            // force; drawClippedImage then rounds that clip to whole pixels.
            context.getGraphics2D().setTransform(saved);
            drawClippedImage(image, result);
        } finally {
            context.getGraphics2D().setTransform(saved);
            context.getGraphics2D().setClip(currentClip);
        }
    }

    /**
     * Moves every path point of an area onto whole pixels by rounding to three decimals and then
     * taking the ceiling, so tiny float errors do not push an edge a full pixel out: 10.0004
     * becomes 10.0 and stays 10, while 10.2 becomes 11. Segment types are kept, so curve control
     * points move the same way. An empty area is returned as the same object.
     */
    public Area snapAreaToGrid(Area area) {
        GraphicsPath2 path = GraphicsPath2.fromShape(area);

        if (area.isEmpty()) {
            return area;
        }
        PointF2[] points = path.getPoints();
        byte[] types = path.getTypes();
        PointF2[] resultPoints = new PointF2[points.length];

        for (int i = 0; i < points.length; i++) {
            float x = points[i].getX();
            float y = points[i].getY();
            float a = Math.round(x * 1000.0f) / 1000.0f;
            float b = Math.round(y * 1000.0f) / 1000.0f;
            float newX = (float) Math.ceil(a);
            float newY = (float) Math.ceil(b);
            resultPoints[i] = new PointF2(newX, newY);
        }

        PathShape shape = new GraphicsPath2(resultPoints, types).getPath();
        return new Area(shape);
    }

    /**
     * Shortcut for the source-to-destination form of buildTransformChecked.
     */
    private Matrix2 buildTransform(PointF2[] destPoints, FloatRectangle srcRect) {
        return buildTransformChecked(destPoints, srcRect, true);
    }

    /**
     * With inverse true the base matrix maps srcRect onto destPoints; with false it is identity,
     * which leaves only the page-to-device mapping. A non-invertible base falls back to identity;
     * then the current matrix is applied with order code 1 and the result is concatenated onto a
     * fresh device transform, so each call returns a new matrix.
     */
    private Matrix2 buildTransformChecked(PointF2[] destPoints, FloatRectangle srcRect, boolean inverse) {
        Matrix2 mtx = inverse ? new Matrix2(srcRect, destPoints) : Matrix2.IDENTITY.copy();
        if (!mtx.isInvertible()) {
            mtx = Matrix2.IDENTITY.copy();
        }

        mtx.applyTransform(context.getCurrentMatrix(), 1);

        AffineTransform xform = DefaultValues.getDeviceTransform(context);
        xform.concatenate(mtx.getTransform());

        return Matrix2.wrap(xform);
    }

    /**
     * x and y come from the first point, and width and height are the lengths of the edges to the
     * second and third points; for p0 (0,0), p1 (3,4) and p2 (0,2) the result is 5 by 2 at (0,0).
     */
    private FloatRectangle rectFromPoints(PointF2[] destPoints) {
        FloatRectangle result = new FloatRectangle();
        result.setX(destPoints[0].getX());
        result.setY(destPoints[0].getY());
        result.setWidth(CurveUtils.distance(destPoints[1], destPoints[0]));
        result.setHeight(CurveUtils.distance(destPoints[2], destPoints[0]));
        return result;
    }

    /**
     * Replaces a RasterBitmap with a rescaled copy when either factor is below 1 and the context
     * interpolation is 2, 7 or 6, using the composed matrix's x and y scale. Other image types
     * pass through unchanged.
     */
    private RasterImageBase applyScaleCorrection(RasterImageBase image, float[] origin, Matrix2 mtx) {
        if (0 != 0 || (origin[0] < 1.0f || origin[1] < 1.0f) && image instanceof RasterBitmap
                && (context.getInterpolation() == 2 || context.getInterpolation() == 7 || context.getInterpolation() == 6)) {
            image = RasterGraphics.scaleImage((RasterBitmap) image, (float) mtx.getTransform().getScaleX(), (float) mtx.getTransform().getScaleY());
        }
        return image;
    }

    /**
     * Scales the current frame to newWidth by newHeight with Image.SCALE_SMOOTH (hint 4), then
     * draws it stretched over a bitmap of the input size, so the result keeps the input dimensions
     * but carries the reduced detail. A 200 by 100 image scaled to 50 by 100 yields a 200 by 100
     * bitmap rebuilt from 50 columns.
     */
    private static RasterBitmap scaleImage(RasterImageBase image, int newWidth, int newHeight) {
        Image img = image.getCurrentFrame().getImage().getScaledInstance(newWidth, newHeight, 4);
        RasterBitmap result = new RasterBitmap(image.getWidth(), image.getHeight(), 2498570);
        Graphics2D g = result.getImage().createGraphics();

        g.drawImage(img, 0, 0, image.getWidth(), image.getHeight(), null);
        g.dispose();
        double s1 = (double) newWidth / image.getWidth();
        double s2 = (double) newHeight / image.getHeight();
        // When the source pixel format has the alpha flag and either axis shrinks, the result goes
        // through DefaultValues.toOpaqueBitmap before it is returned.
        if (RasterImageBase.hasAlphaFlag(image.getPixelFormat()) && (s1 < 1.0d || s2 < 1.0d)) {
            return DefaultValues.toOpaqueBitmap(result);
        }

        return result;
    }

    /**
     * Returns per-axis source-to-destination scale: x is destWidth over the source width, and y is
     * the parallelogram's height over the source height. For p0 (0,0), p1 (4,0) and p2 (0,3): c is
     * 5, d is 6, area is 6 and h is 3, so an 8 by 6 source gives 0.5 and 0.5.
     */
    private float[] computeScaleFactors(PointF2[] destPoints, float destWidth, float destHeight, FloatRectangle srcRect) {
        float[] result = {1.0f, 1.0f};
        float c = CurveUtils.distance(destPoints[1], destPoints[2]);
        // Heron's formula gives the parallelogram half area, from which the height is derived
        float d = (destWidth + destHeight + c) / 2.0f;
        float area = (float) Math.pow(d * (d - destWidth) * (d - destHeight) * (d - c), 0.5d);
        // h is the distance from the third point to the first edge, so a skew leaves it unchanged
        // even though the side length grows.
        float h = (area * 2.0f) / destWidth;

        result[0] = destWidth / srcRect.getWidth();
        result[1] = h / srcRect.getHeight();
        return result;
    }

    /**
     * Draws at (x, y) with a size derived from the region, the image dpi and the device
     * resolution. Corners are snapped to device pixels unless the transform rotates, and the snap
     * offsets are converted back into source units so the source rectangle grows by the same
     * amount. The result goes to drawImageWarpedRaw with allowOptimization false.
     */
    public void drawImageInRegion(RasterImageBase image, float x, float y, FloatRectangle region, int regionUnit) {
        if (image == null) {
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        }
        // Unit code 1 is refused here, as in the warped paths.
        if (regionUnit == 1) {
            throw new ArgumentException2("Invalid parameter", "srcUnit");
        }

        FloatRectangle r = DefaultValues.resolveBounds(regionUnit, 2, region);
        float localX = x;
        float localY = y;
        // Taken before the dpi scaling below, so the destination size works from the region as
        // given.
        float localW = r.getWidth();
        float localH = r.getHeight();

        if (!DefaultValues.isPixelUnit(regionUnit)) {
            AffineTransform toPixel = AffineTransform.getScaleInstance(image.getDpiX() / DefaultValues.getDefaultDpiX(),
                    image.getDpiY() / DefaultValues.getDefaultDpiY());
            Shape scaledShape = toPixel.createTransformedShape(r.getBounds());
            r = new FloatRectangle(scaledShape.getBounds2D());
        }
        float rl = r.getX();
        float rt = r.getY();
        float rw = r.getWidth();
        float rh = r.getHeight();

        float destW;
        float destH;
        // For a pixel region on a pixel page, the size scales by device resolution over image dpi;
        // 100 px of a 72 dpi image on a 144 dpi device gives 200.
        if (DefaultValues.isPixelUnit(context.getPageUnit()) && DefaultValues.isPixelUnit(regionUnit)) {
            destW = localW * (context.getResolutionX() / image.getDpiX());
            destH = localH * (context.getResolutionY() / image.getDpiY());
        } else if (DefaultValues.isPixelUnit(regionUnit)) {
            destW = (float) DefaultValues.convertLength(2, context.getPageUnit(), localW, image.getDpiX(), context.getResolutionX());
            destH = (float) DefaultValues.convertLength(2, context.getPageUnit(), localH, image.getDpiY(), context.getResolutionY());
        } else {
            destW = (float) DefaultValues.convertLength(2, context.getPageUnit(), localW, DefaultValues.getDefaultDpiX(), context.getResolutionX());
            destH = (float) DefaultValues.convertLength(2, context.getPageUnit(), localH, DefaultValues.getDefaultDpiY(), context.getResolutionY());
        }

        // Page scale divides the size for every page unit except code 1, so a scale of 2 halves
        // it.
        if (context.getPageUnit() != 1) {
            destW /= context.getPageScale();
            destH /= context.getPageScale();
        }

        PointF2[] destPoints = {new PointF2(localX, localY), new PointF2(localX + destW, localY), new PointF2(localX, localY + destH)};
        // Forward mapping only (inverse false), so the snap works on where the page points land in
        // device space.
        Matrix2 transform = buildTransformChecked(destPoints, r, false);
        // Rotation or general transforms skip the pixel snapping below
        boolean hasSkew = (transform.getTransform().getType() & 0x18) != 0;

        float[] ts0 = pixelSnapOffset(destPoints[0].getX(), destPoints[0].getY(), transform.copy());
        float ds0x = ts0[0];
        float ds0y = ts0[1];

        // The first corner's offset is turned into source units so the source origin moves with
        // the destination origin.
        float[] dev0 = scaleForDevice(ds0x, ds0y, image);
        float dd0x = dev0[0];
        float dd0y = dev0[1];

        float[] ts1 = pixelSnapOffset(destPoints[1].getX(), destPoints[1].getY(), transform.copy());
        // Offsets of the other corners are taken relative to the first, so a shift common to all
        // corners counts once; offsets (0.7, 0) and (0.9, 0) give dsx1 = 0.2.
        float dsx1 = ts1[0] - ds0x;
        float dsy1 = ts1[1] - ds0y;

        float[] ts2 = pixelSnapOffset(destPoints[2].getX(), destPoints[2].getY(), transform.copy());
        float dsx2 = ts2[0] - ds0x;
        float dsy2 = ts2[1] - ds0y;

        // Only the second corner's x offset and the third corner's y offset are used, matching the
        // width and height they change.
        float[] dev1 = scaleForDevice(dsx1, dsy1, image);
        float dd1x = dev1[0];

        float[] dev2 = scaleForDevice(dsx2, dsy2, image);
        float dd2y = dev2[1];

        // Without rotation, the source rectangle and all three points take the snapped values;
        // with rotation, the unsnapped values are drawn.
        if (!hasSkew) {
            r = new FloatRectangle(rl + dd0x, rt + dd0y, rw + dd1x, rh + dd2y);
            destPoints = new PointF2[]{new PointF2(localX + ds0x, localY + ds0y),
                    new PointF2((localX + ds0x) + destW + dsx1, localY + ds0y),
                    new PointF2(localX + ds0x, (localY + ds0y) + destH + dsy2)};
        }
        // allowOptimization is false here, so scale factors are computed and applyScaleCorrection
        // may run.
        drawImageWarpedRaw(toRasterCopy(image), destPoints, r, 2, true, false);
    }

    /**
     * The source rectangle is copied before the call.
     */
    public void drawImageRegion(RasterImageBase image, IntRectangle srcRect, int destX, int destY, int destWidth, int destHeight, int srcUnit) {
        drawImageRectToRect(image, srcRect.copy(), new IntRectangle(destX, destY, destWidth, destHeight), srcUnit);
    }

    /**
     * As in drawImageRegionMapped, the three points come from srcRect and the destination
     * rectangle fills the source-rectangle argument; attributes and resampling then apply through
     * renderWarped.
     */
    public void drawImageRegionWithOptions(RasterImageBase image, IntRectangle srcRect, int destX, int destY, int destWidth, int destHeight, int srcUnit, GraphicsState imageAttrs) {
        PointI[] rect = {new PointI(srcRect.getX(), srcRect.getY()), new PointI(srcRect.getX() + srcRect.getWidth(), srcRect.getY()), new PointI(srcRect.getX(), srcRect.getY() + srcRect.getHeight())};
        PointF2[] destPoints = PointF2.fromIntPoints(rect);
        FloatRectangle destRect = new FloatRectangle(destX, destY, destWidth, destHeight);
        renderWarped(image, destPoints, destRect, srcUnit, imageAttrs, true);
    }

    /**
     * Rounds the current clip to whole pixels with snapAreaToGrid, then draws. Metafiles play
     * through the transform. Raster images go straight to Graphics2D when the target's pixel
     * format has the extended flag; otherwise ImageScaler, built with the transform and mode 3,
     * prescales them, which requires a RasterBitmap, and the result is drawn at the origin without
     * a transform.
     */
    private void drawClippedImage(RasterImageBase image, Matrix2 transform) {
        Shape currentClip = context.getGraphics2D().getClip();
        if (currentClip != null) {
            currentClip = snapAreaToGrid(new Area(currentClip));
        }
        context.getGraphics2D().setClip(currentClip);

        if (image instanceof Metafile) {
            ((Metafile) image).playTransformed(context, transform.getTransform());
        } else {
            // A matrix whose determinant is NaN is replaced by a new Matrix2().
            if (Double.isNaN(transform.getTransform().getDeterminant())) {
                transform = new Matrix2();
            }

            if (RasterImageBase.hasExtendedFlag(context.sourceImage.getPixelFormat())) {
                context.getGraphics2D().drawImage(
                        image.getFrames().getFrame().getImage(),
                        transform.getTransform(), null);
            } else {
                ImageScaler scaler = new ImageScaler(transform.getTransform(), 3);
                BufferedImage filtered = scaler.scale(((RasterBitmap) image).getImage(), null);
                context.getGraphics2D().drawImage(filtered, null, 0, 0);
            }
        }
    }

    /**
     * Reports whether applyPixelEffects has work to do. A non-empty remap table, a non-zero
     * opacity, both key-range colors non-empty, or a color matrix each comes from slot 1 when set
     * there and from slot 0 otherwise. Slot 1's visible and clipped flags count only from slot 1.
     * A null state or a missing slot 1 means no effects.
     */
    private boolean hasEffects(GraphicsState state) {
        if (state == null) {
            return false;
        }

        GraphicsState.StateSlot slot1 = state.getSlot(1);

        if (slot1 == null) {
            return false;
        }

        GraphicsState.StateSlot slot0 = state.getSlot(0);

        // These selections mirror those in applyPixelEffects, so both methods agree on which slot
        // supplies each setting.
        GraphicsState.StateSlot c0 = (slot1.clipPaths == null || slot1.clipPaths.length <= 0) ? slot0 : slot1;
        GraphicsState.StateSlot c1 = slot1.opacity != 0.0f ? slot1 : slot0;
        GraphicsState.StateSlot c2 = !slot1.clipBoundsB.isEmpty() && !slot1.clipBoundsA.isEmpty() ? slot1 : slot0;
        GraphicsState.StateSlot c3 = slot1.transform != null ? slot1 : slot0;

        if ((c0.clipPaths != null && c0.clipPaths.length > 0) || c1.opacity != 0.0f || slot1.visible || slot1.clipped || (!slot1.clipBoundsB.isEmpty() && !slot1.clipBoundsA.isEmpty()) || c3.transform != null) {
            return true;
        }

        if (!c2.clipBoundsA.isEmpty() && !c2.clipBoundsB.isEmpty()) {
            return true;
        }
        return c3.transform != null;
    }

    /**
     * Runs the enabled effects in a fixed order on a BGRA byte copy: color remap, opacity,
     * threshold, CMYK channel, color key, then color matrix. Each step that works on pixelData
     * sees the earlier edits. When any effect is present, outPixelData first receives the source
     * bytes, and it is replaced by the edited bytes only if a step ran.
     */
    private void applyPixelEffects(RasterBitmap bitmap, ValueHolder<ByteStreamReader> outPixelData, GraphicsState state) {
        LockedPixels copiedPixels = null;
        ArgbColor.DEFAULT.copy();
        // Null arguments or a missing slot 1 leave outPixelData as it was.
        if (bitmap == null || outPixelData == null || state == null) {
            return;
        }

        GraphicsState.StateSlot slot1 = state.getSlot(1);

        if (slot1 == null) {
            return;
        }

        GraphicsState.StateSlot slot0 = state.getSlot(0);

        GraphicsState.StateSlot cPaths = (slot1.clipPaths == null || slot1.clipPaths.length <= 0) ? slot0 : slot1;
        GraphicsState.StateSlot cOpacity = slot1.opacity != 0.0f ? slot1 : slot0;
        GraphicsState.StateSlot cBounds = !slot1.clipBoundsB.isEmpty() && !slot1.clipBoundsA.isEmpty() ? slot1 : slot0;
        GraphicsState.StateSlot cTransform = slot1.transform != null ? slot1 : slot0;

        if ((cPaths.clipPaths != null && cPaths.clipPaths.length > 0) || cOpacity.opacity != 0.0f || slot1.visible || slot1.clipped || (!slot1.clipBoundsB.isEmpty() && !slot1.clipBoundsA.isEmpty()) || cTransform.transform != null) {
            // The whole bitmap is locked with the same format code used when the result is written
            // back. A second bitmap wrapping the current frame is locked too, and its buffer is
            // the one edited below.
            IntRectangle bounds = new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
            LockedPixels sourcePixels = bitmap.lockPixels(bounds, 3, 2498570);
            outPixelData.value = sourcePixels.getPixelData();
            RasterBitmap dstBitmap = new RasterBitmap(RasterImageBase.wrap(bitmap.getCurrentFrame().getImage(), bitmap.getColorMode(), bitmap.getPixelFormat()));
            copiedPixels = dstBitmap.lockPixels(bounds, 3, 2498570);
            sourcePixels.copyFrom(copiedPixels);
            dstBitmap.unlockPixels(copiedPixels);
            bitmap.unlockPixels(sourcePixels);
        }

        boolean modified = false;
        LockedPixels pixels = copiedPixels;
        // Rows are stride bytes apart, and each pixel is 4 bytes in blue, green, red, alpha order;
        // every loop below relies on that layout.
        byte[] pixelData = (pixels != null) ? (byte[]) pixels.getPixelData().getBuffer().getArray() : null;

        // Replace colors listed in the remap table
        if (cPaths.clipPaths != null) {
            // Matching uses the pixel as copied into pixel[] before any entry ran, so entries do
            // not chain. If two entries match the same source color, the last one's target wins,
            // and a written target is not matched again by a later entry.
            int lineOffset = 0;
            int[] pixel = new int[4];

            for (int y = 0; y < pixels.getHeight(); y++) {
                int index = lineOffset;
                for (int x = 0; x < pixels.getWidth(); x++) {
                    pixel[0] = pixelData[index];
                    pixel[1] = pixelData[index + 1];
                    pixel[2] = pixelData[index + 2];
                    pixel[3] = pixelData[index + 3];
                    for (int pathIndex = 0; pathIndex < cPaths.clipPaths.length; pathIndex++) {
                        ArgbColor fromColor = cPaths.clipPaths[pathIndex].getSourceColor();
                        ArgbColor toColor = cPaths.clipPaths[pathIndex].getTargetColor();
                        if ((pixel[0] & 255) == (fromColor.getBlue() & 255) && (pixel[1] & 255) == (fromColor.getGreen() & 255) && (pixel[2] & 255) == (fromColor.getRed() & 255) && (pixel[3] & 255) == (fromColor.getAlpha() & 255)) {
                            pixelData[index] = toColor.getBlue();
                            pixelData[index + 1] = toColor.getGreen();
                            pixelData[index + 2] = toColor.getRed();
                            pixelData[index + 3] = toColor.getAlpha();
                            modified = true;
                        }
                    }
                    index += 4;
                }
                lineOffset += pixels.getStride();
            }
        }

        // Opacity applies when it is above 0 and not exactly 1, values above 1 included;
        // adjustChannel is applied to all four channels, alpha too.
        if (cOpacity != null && cOpacity.opacity > 0.0f && cOpacity.opacity != 1.0f) {
            double opacity = cOpacity.opacity;
            modified = true;
            int lineOffset2 = 0;
            for (int y2 = 0; y2 < pixels.getHeight(); y2++) {
                int index2 = lineOffset2;

                for (int x2 = 0; x2 < pixels.getWidth(); x2++) {
                    pixelData[index2] = (byte) DefaultValues.adjustChannel(pixelData[index2], opacity);
                    pixelData[index2 + 1] = (byte) DefaultValues.adjustChannel(pixelData[index2 + 1], opacity);
                    pixelData[index2 + 2] = (byte) DefaultValues.adjustChannel(pixelData[index2 + 2], opacity);
                    pixelData[index2 + 3] = (byte) DefaultValues.adjustChannel(pixelData[index2 + 3], opacity);
                    index2 += 4;
                }
                lineOffset2 += pixels.getStride();
            }
        }

        // Threshold each color channel to black or white
        if (slot1.visible) {
            // The threshold comes from the fractional part of width: 0.5 gives 127.5, and a
            // negative fraction wraps, so -0.25 gives 191.25. A whole positive width gives 255 and
            // turns every color channel to 0, while a width of 0 turns every non-zero channel to
            // 255. Alpha is not touched.
            float frac = slot1.width - ((int) slot1.width);
            float threshold = (frac < 0.0f ? 1.0f + frac : frac) * 255.0f;
            if (frac == 0.0f && slot1.width > 0.0f) {
                threshold = 255.0f;
            }
            modified = true;

            int lineOffset3 = 0;
            for (int y3 = 0; y3 < pixels.getHeight(); y3++) {
                int index3 = lineOffset3;

                for (int x3 = 0; x3 < pixels.getWidth(); x3++) {
                    pixelData[index3] = (byte) ((pixelData[index3] & 255) > threshold ? 255 : 0);
                    pixelData[index3 + 1] = (byte) ((pixelData[index3 + 1] & 255) > threshold ? 255 : 0);
                    pixelData[index3 + 2] = (byte) ((pixelData[index3 + 2] & 255) > threshold ? 255 : 0);
                    index3 += 4;
                }
                lineOffset3 += pixels.getStride();
            }
        }

        // Render one CMYK channel as an inverted gray level
        if (slot1.clipped) {
            // A profile path must name an existing absolute file, or NotSupportedException2 is
            // raised; without a path the SWOP profile is used. Conversion runs from the sRGB
            // profile to that CMYK space.
            modified = true;
            ColorSpace2 srgbSpace = ColorProfiles.getSrgbProfile().getColorSpace();
            ColorSpace2 cmykSpace;
            if (slot1.name != null) {
                File colorProfile = new File(slot1.name);
                if (!colorProfile.isFile() || !colorProfile.isAbsolute() || !colorProfile.exists()) {
                    throw new NotSupportedException2("File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
                }
                cmykSpace = new FileStream2(slot1.name, 3);
            } else {
                cmykSpace = ColorProfiles.getSwopProfile().getColorSpace();
            }
            ProfileTransform profileTransform = new ProfileTransform(srgbSpace, cmykSpace);

            int lineOffset4 = 0;
            // tgtStride holds the row count and tgtLength the column count; rows still advance by
            // the real stride.
            int tgtStride = pixels.getHeight();
            int tgtLength = pixels.getWidth();
            for (int y4 = 0; y4 < tgtStride; y4++) {
                int offset = lineOffset4;
                for (int x4 = 0; x4 < tgtLength; x4++) {
                    // fromColor takes alpha, red, green and blue, read from bytes 3, 2, 1 and 0 of
                    // the BGRA pixel.
                    CmykColor cmykColor = ColorConverter.fromColor(pixelData[offset + 3] & 255,
                            pixelData[offset + 2] & 255,
                            pixelData[offset + 1] & 255,
                            pixelData[offset] & 255, profileTransform);
                    float compVal = 0.0f;
                    // layer 0 to 3 picks cyan, magenta, yellow or black, and any other value
                    // leaves compVal 0 so the pixel becomes 255. The gray level is inverted, so a
                    // component of 255 gives 0 and 0 gives 255; alpha is kept.
                    if (slot1.layer == 0) {
                        compVal = (cmykColor.getCyan() & 255) / 255.0f;
                    } else if (slot1.layer == 1) {
                        compVal = (cmykColor.getMagenta() & 255) / 255.0f;
                    } else if (slot1.layer == 2) {
                        compVal = (cmykColor.getYellow() & 255) / 255.0f;
                    } else if (slot1.layer == 3) {
                        compVal = (cmykColor.getBlack() & 255) / 255.0f;
                    }
                    byte newVal = (byte) (int) ((1.0f - compVal) * 255.0f);
                    pixelData[offset] = newVal;
                    pixelData[offset + 1] = newVal;
                    pixelData[offset + 2] = newVal;
                    offset += 4;
                }
                lineOffset4 += pixels.getStride();
            }
        }

        // Make pixels inside the color key range transparent
        int[] outPixel = new int[4];
        // The key range runs per channel from clipBoundsA (low) to clipBoundsB (high), inclusive,
        // and a pixel inside it on all three color channels gets alpha 0. With low (10,10,10) and
        // high (20,20,20), a pixel (15,12,20) is keyed out; if a low value exceeds its high value,
        // nothing matches. The alpha byte is written at (row*width+column)*4+3.
        if (!cBounds.clipBoundsA.isEmpty() && !cBounds.clipBoundsB.isEmpty()) {
            int lowB = cBounds.clipBoundsA.getBlue() & 255;
            int highB = cBounds.clipBoundsB.getBlue() & 255;
            int lowG = cBounds.clipBoundsA.getGreen() & 255;
            int highG = cBounds.clipBoundsB.getGreen() & 255;
            int lowR = cBounds.clipBoundsA.getRed() & 255;
            int highR = cBounds.clipBoundsB.getRed() & 255;
            int tgtStride2 = copiedPixels.getHeight();
            int tgtLength2 = copiedPixels.getWidth();
            for (int yy = 0; yy < tgtStride2; yy++) {
                for (int xx = 0; xx < tgtLength2; xx++) {
                    copiedPixels.getPixel(xx, yy, outPixel);
                    int pixelB = outPixel[0] & 255;
                    int pixelG = outPixel[1] & 255;
                    int pixelR = outPixel[2] & 255;
                    if (pixelB >= lowB && pixelB <= highB && pixelG >= lowG && pixelG <= highG && pixelR >= lowR && pixelR <= highR) {
                        pixelData[(yy * tgtLength2 + xx) * 4 + 3] = 0;
                    }
                }
            }
            modified = true;
        }

        // kind 0 applies transform to every pixel. For other kinds, gray pixels (blue = green =
        // red) are skipped when kind is 1 and use grayTransform otherwise.
        if (cTransform.transform != null) {
            int lineOffset5 = 0;
            int colorMode = cTransform.kind;
            int tgtStride3 = pixels.getHeight();
            int tgtLength3 = pixels.getWidth();
            for (int y6 = 0; y6 < tgtStride3; y6++) {
                int index5 = lineOffset5;
                for (int x6 = 0; x6 < tgtLength3; x6++) {
                    int blue = pixelData[index5] & 255;
                    int green = pixelData[index5 + 1] & 255;
                    int red = pixelData[index5 + 2] & 255;
                    int alpha = pixelData[index5 + 3] & 255;
                    ColorMatrix2 transform;
                    if (colorMode != 0 && blue == green && blue == red) {
                        // Gray pixels are either skipped or use the gray matrix
                        if (colorMode == 1) {
                            index5 += 4;
                            continue;
                        }
                        transform = cTransform.grayTransform;
                    } else {
                        transform = cTransform.transform;
                    }
                    // Alpha is computed first, and if it truncates to exactly 0 the whole pixel is
                    // cleared. Offsets are scaled by 255, so an alpha offset of -1 on an identity
                    // matrix turns alpha 200 into -55; that is not 0, so color is still computed
                    // and alpha is clamped to 0.
                    int alphaModified = (int) (red * transform.getAlphaFromRed() + green * transform.getAlphaFromGreen() + blue * transform.getAlphaFromBlue() + alpha * transform.getAlphaFromAlpha() + 255.0f * transform.getAlphaOffset());
                    if (alphaModified == 0) {
                        pixelData[index5] = 0;
                        pixelData[index5 + 1] = 0;
                        pixelData[index5 + 2] = 0;
                        pixelData[index5 + 3] = 0;
                        index5 += 4;
                    } else {
                        int redModified = (int) (red * transform.getRedFromRed() + green * transform.getRedFromGreen() + blue * transform.getRedFromBlue() + alpha * transform.getRedFromAlpha() + 255.0f * transform.getRedOffset());
                        int greenModified = (int) (red * transform.getGreenFromRed() + green * transform.getGreenFromGreen() + blue * transform.getGreenFromBlue() + alpha * transform.getGreenFromAlpha() + 255.0f * transform.getGreenOffset());
                        int blueModified = (int) (red * transform.getBlueFromRed() + green * transform.getBlueFromGreen() + blue * transform.getBlueFromBlue() + alpha * transform.getBlueFromAlpha() + 255.0f * transform.getBlueOffset());
                        // Each result is clamped to 0..255 before it is stored back in BGRA order.
                        int redHigh = redModified > 255 ? 255 : redModified;
                        int greenHigh = greenModified > 255 ? 255 : greenModified;
                        int blueHigh = blueModified > 255 ? 255 : blueModified;
                        int alphaHigh = alphaModified > 255 ? 255 : alphaModified;
                        int redModified2 = redModified < 0 ? 0 : redHigh;
                        int greenModified2 = greenModified < 0 ? 0 : greenHigh;
                        int blueModified2 = blueModified < 0 ? 0 : blueHigh;
                        int alphaModified2 = alphaModified < 0 ? 0 : alphaHigh;
                        pixelData[index5] = (byte) blueModified2;
                        pixelData[index5 + 1] = (byte) greenModified2;
                        pixelData[index5 + 2] = (byte) redModified2;
                        pixelData[index5 + 3] = (byte) alphaModified2;
                        index5 += 4;
                    }
                }
                lineOffset5 += pixels.getStride();
            }
            modified = true;
        }
        // Only edited bytes replace the holder, wrapped through CacheKey.forObject into a new
        // reader.
        if (modified) {
            outPixelData.value = new ByteStreamReader(CacheKey.forObject(pixelData));
        }
    }

    /**
     * Acts only when the requested rectangle runs past the bitmap's right or bottom edge;
     * otherwise the bitmap and rectangle come back as they were. For modes other than 4, the
     * bitmap is tiled with a texture brush into a new bitmap covering the request, cropped, and
     * srcRect[0] is reset to that bitmap's full size at the origin. For mode 4 with a transform
     * set, a SolidBrush2 built from it is rendered on the context and the bitmap is kept.
     */
    private RasterBitmap fitToBounds(RasterBitmap bitmap, PointF2[] destPoints, FloatRectangle[] srcRect, GraphicsState state) {
        if (state == null) {
            return bitmap;
        }

        FloatRectangle rect = srcRect[0];
        Rectangle2D rect2 = rect.getBounds().getBounds2D();

        if (rect2.getX() + rect2.getWidth() > bitmap.getWidth() || rect2.getY() + rect2.getHeight() > bitmap.getHeight()) {
            if (state.mode != 4) {
                float startX = rect.getX();
                float startY = rect.getY();
                // A start beyond the bitmap is folded with %; width 100 and x 250 give 100 % 250 =
                // 100.
                if (rect.getX() > bitmap.getWidth()) {
                    startX = bitmap.getWidth() % rect.getX();
                }
                if (rect.getY() > bitmap.getHeight()) {
                    startY = bitmap.getHeight() % rect.getY();
                }

                float dstHeight = bitmap.getHeight() - startY;

                FloatRectangle dstRect = new FloatRectangle(0.0f, startY, (float) bitmap.getWidth(), dstHeight);

                TextureBrush2 brush = new TextureBrush2(bitmap, state.mode, dstRect);

                float width = srcRect[0].getWidth() + startX;
                float height = srcRect[0].getHeight();
                // The fill is the requested size plus startX, rounded, so the crop can begin at
                // startX; a 150 by 80 request with startX 10 fills 160 by 80 and keeps 150 by 80
                // from x 10.
                RasterBitmap destImage = new RasterBitmap(Math.round(width), Math.round(height));
                GraphicsContext destContext = GraphicsContext.create(destImage);

                destContext.fillRect(brush, 0.0f, 0.0f, width, height);
                bitmap = destImage.crop(new IntRectangle(Math.round(startX), 0, Math.round(srcRect[0].getWidth()), Math.round(srcRect[0].getHeight())));
                srcRect[0] = new FloatRectangle(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight());
            } else if (state.transform != null) {
                Matrix2 transform = buildTransform(destPoints, rect);
                RenderTask task = new RenderTask(rect.copy());

                task.setBounds(new IntRectangle(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                task.setTransform(transform);

                context.render(new SolidBrush2(state.transform), task);
            }
        }
        return bitmap;
    }

    /**
     * Builds the destination parallelogram in device space. The Graphics2D is switched to the
     * device transform and the polygon is mapped by the current matrix. Only when a clip exists is
     * the polygon also mapped by the saved transform and intersected with that clip. The saved
     * transform is set back before returning.
     */
    private Area createClipArea(PointF2[] destPoints) {
        AffineTransform saved = context.getGraphics2D().getTransform();
        context.getGraphics2D().setTransform(DefaultValues.getDeviceTransform(context));
        Shape currentClip = context.getGraphics2D().getClip();
        GraphicsPath2 path = createQuadPolygon(destPoints);
        Area area = new Area(path.getPath().getShape()).createTransformedArea(context.getCurrentMatrix().getTransform());
        if (currentClip != null) {
            area = area.createTransformedArea(saved);
            area.intersect(new Area(currentClip));
        }
        context.getGraphics2D().setTransform(saved);
        return area;
    }

    /**
     * The fourth corner is p1 + p2 - p0, which completes the parallelogram; for (0,0), (4,0) and
     * (0,3) it is (4,3). The points go p0, p1, corner, p2, so the outline does not cross itself.
     */
    private GraphicsPath2 createQuadPolygon(PointF2[] destPoints) {
        PointF2 d = new PointF2(destPoints[1].getX() + destPoints[2].getX() - destPoints[0].getX(),
                destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY());

        GraphicsPath2 path = new GraphicsPath2();
        path.addPolyline(new PointF2[]{destPoints[0], destPoints[1], d, destPoints[2]});
        path.closeFigure();
        return path;
    }

    /**
     * Returns an identity matrix unchanged. Otherwise it shifts mtx in place by minus half of
     * (scale + shear) per axis, maps the image's top-left, top-right and bottom-left corners,
     * moves each by +0.5 on both axes, and builds a new matrix from the image bounds to those
     * points. With scale 2 and no shear, the shift arguments are -1 on each axis.
     */
    private static Matrix2 normalizeTransform(RasterImageBase image, Matrix2 mtx, boolean adjustX, boolean adjustY) {
        if (mtx.isIdentity()) {
            return mtx;
        }

        if (adjustX || adjustY) {
            mtx.translateOrdered(adjustX ? (-((float) (mtx.getTransform().getScaleX() + mtx.getTransform().getShearX()))) / 2.0f : 0.0f,
                    adjustY ? (-((float) (mtx.getTransform().getScaleY() + mtx.getTransform().getShearY()))) / 2.0f : 0.0f,
                    1);
        }

        PointF2[] point = {new PointF2(0.0f, 0.0f),
                new PointF2((float) image.getWidth(), 0.0f),
                new PointF2(0.0f, (float) image.getHeight())};

        mtx.transformPoints(point);

        for (int i = 0; i < point.length; i++) {
            point[i].setX(point[i].getX() + 0.5f);
            point[i].setY(point[i].getY() + 0.5f);
        }

        return new Matrix2(FloatRectangle.fromRectangle(new IntRectangle(0, 0, image.getWidth(), image.getHeight())), point);
    }

    /**
     * Maps the point forward, rounds both coordinates up, maps back with the inverse and returns
     * the difference, so the offset is in the point's own space. With a scale of 2, x 10.3 maps to
     * 20.6, rounds to 21 and maps back to 10.5, an offset of 0.2. A point already on a whole pixel
     * gets 0, and the device-space move is never negative.
     */
    private float[] pixelSnapOffset(float x, float y, Matrix2 mtx) {
        // Works on its own copy because invert changes the matrix.
        Matrix2 m = mtx.copy();
        PointF2[] pts = {new PointF2(x, y)};

        m.transformPoints(pts);

        float a = pts[0].getX();
        float b = pts[0].getY();
        float a2 = (float) Math.ceil(a);
        float b2 = (float) Math.ceil(b);

        pts = new PointF2[]{new PointF2(a2, b2)};

        m.invert();
        m.transformPoints(pts);

        float dx = pts[0].getX() - x;
        float dy = pts[0].getY() - y;
        return new float[]{dx, dy};
    }

    /**
     * Converts a page-space offset into unit 2 using the device resolution and the default dpi,
     * then multiplies by the page scale unless the page unit is 1. For an image whose dpi is below
     * the default, each axis is also scaled by image dpi over default dpi, and both axes compare
     * with and divide by getDefaultDpiX. An image at half the default dpi halves the offset.
     */
    private float[] scaleForDevice(float dx, float dy, RasterImageBase image) {
        float scaleX = (float) DefaultValues.convertLength(context.getPageUnit(), 2, dx, context.getResolutionX(), DefaultValues.getDefaultDpiX());
        float scaleY = (float) DefaultValues.convertLength(context.getPageUnit(), 2, dy, context.getResolutionY(), DefaultValues.getDefaultDpiY());

        if (context.getPageUnit() != 1) {
            scaleX *= context.getPageScale();
            scaleY *= context.getPageScale();
        }
        if (image.getDpiX() < DefaultValues.getDefaultDpiX()) {
            scaleX *= image.getDpiX() / DefaultValues.getDefaultDpiX();
        }
        if (image.getDpiY() < DefaultValues.getDefaultDpiX()) {
            scaleY *= image.getDpiY() / DefaultValues.getDefaultDpiX();
        }
        return new float[]{scaleX, scaleY};
    }

    /**
     * Metafiles pass through. Unless the interpolation mode is 2, 7 or 6, the image is drawn at
     * the origin with an identity transform into a new bitmap one pixel wider and taller, so the
     * extra right column and bottom row are not covered by the source. The temporary context is
     * disposed before returning. For modes 2, 7 and 6 the same object is returned.
     */
    private RasterImageBase toRasterCopy(RasterImageBase image) {
        if (image instanceof Metafile) {
            return image;
        }

        if (context.interpolationMode.intValue() != 2 && context.interpolationMode.intValue() != 7 && context.interpolationMode.intValue() != 6) {
            RasterBitmap result = new RasterBitmap(image.getWidth() + 1, image.getHeight() + 1);
            GraphicsContext resultContext = GraphicsContext.create(result);
            resultContext.getGraphics2D().drawImage(image.getCurrentFrame().getImage(), new AffineTransform(), null);
            resultContext.dispose();
            return result;
        }

        return image;
    }

    /**
     * May swap the image for a smoothed copy before the rectangle draw. Proportions are target
     * size over frame size. Either the combined resampleRequired test, or a roundScale result of
     * -1 together with a shrinking axis and interpolation 2, 7 or 6, leads to scaleImage.
     * Interpolation mode 3 with antialias 3 or 0 and text state 0 returns early.
     */
    private RasterImageBase downscaleImage(RasterImageBase image, FloatSize size) {
        int width = image.getCurrentFrame().getImage().getWidth(null);
        int height = image.getCurrentFrame().getImage().getHeight(null);

        double proportionX = (double) size.getWidth() / width;
        double proportionY = (double) size.getHeight() / height;

        int w = DefaultValues.roundScale(proportionX, 1.0d);
        int h = DefaultValues.roundScale(proportionY, 1.0d);

        // Counts as sampling unless the hint is exactly nearest neighbor, so an unset hint counts
        // too.
        boolean useSampling = context.getGraphics2D().getRenderingHints().get(RenderingHints.KEY_INTERPOLATION) != RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;

        // Absolute values, so mirrored (negative) target sizes compare by magnitude.
        double[] sampling = {Math.abs(proportionX), Math.abs(proportionY)};

        boolean resampleRequired = !(context.interpolationMode.intValue() == 1 && context.getAntialiasMode() == 3 && context.getTextState() == 0
                || !(image instanceof RasterBitmap) || w != -1 && h != -1
                || (!useSampling || context.getAntialiasMode() == 3 || context.getAntialiasMode() == -1 || context.getTextState() == -1)
                && (!useSampling || context.getTextState() == 0 || context.getTextState() == -1)
                && (context.getInterpolation() != 3 || context.getAntialiasMode() != 3 || context.getTextState() != 0));

        if (context.interpolationMode.intValue() == 3 && (context.getAntialias() == 3 || context.getAntialias() == 0) && context.getTextState() == 0) {
            return image;
        }

        if (resampleRequired || (w == -1 || h == -1) && image instanceof RasterBitmap && (sampling[0] < 1.0d || sampling[1] < 1.0d)
                && context.getInterpolation() != 5
                && (context.getInterpolation() == 2 || context.getInterpolation() == 7 || context.getInterpolation() == 6)) {
            // Only shrinking axes take the truncated size and the others keep the frame size; a
            // size that truncates to 0 skips scaling. 200 by 100 into 50 by 100 gives proportions
            // 0.25 and 1.0 and calls scaleImage with 50 by 100.
            int scaledWidth = (int) (width * sampling[0]);
            int scaledHeight = (int) (height * sampling[1]);
            if (scaledWidth > 0 && scaledHeight > 0) {
                image = scaleImage(image, sampling[0] < 1.0d ? scaledWidth : width, sampling[1] < 1.0d ? scaledHeight : height);
            }
        }

        return image;
    }
}
