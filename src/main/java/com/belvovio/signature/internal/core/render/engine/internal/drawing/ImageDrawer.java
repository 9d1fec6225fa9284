/*
 * Turns the many drawImage call shapes into one form, a destination parallelogram given by three
 * points plus a source rectangle, and draws it onto the RasterGraphics passed to the constructor.
 * Point and rectangle overloads build upper-left, upper-right and lower-left corners. The main
 * paths then snap those corners and the matching source edges so that their device images land on
 * whole pixels, and call drawImageRaw, which builds a source-to-destination matrix, a clip area
 * and a possibly padded image. MemoryMetafile images skip the pixel work and are replayed record
 * by record. With raster options, the image is first tiled or framed to the requested bounds, then
 * edited pixel by pixel on a BGRA byte copy.
 */
package com.belvovio.signature.internal.core.render.engine.internal.drawing;

import com.belvovio.signature.internal.c.a.b.internal.blur.ScaleSmoother;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.emf.render.EmfRecord2;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.core.render.engine.internal.buffers.ByteStorage;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.icc.transform.ColorConverter;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.Matrix2;
import com.belvovio.signature.internal.core.render.engine.internal.metafile.RasterOptions;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.core.render.engine.internal.metafile.RecordInfo;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.core.render.engine.internal.geometry.GeometryShape;
import com.belvovio.signature.internal.core.render.engine.internal.geometry.GeometryUtils;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.render.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;
import com.belvovio.signature.internal.core.render.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CmykColor;
import com.belvovio.signature.internal.core.render.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.core.render.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaces;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;

/**
 * Helper class to provide different variations of drawImage combining different
 * options (draw whole image or a rectangular part of it, transform it to the
 * output parallelogram).
 *
 * Handles downscaling smoothing and applying raster effects if needed.
 * Actual drawing is done by drawImageRaw.
 */
public class ImageDrawer {
    /**
     * Target of every draw: its page matrix, device transform, clip, interpolation mode and
     * rotation flag are read on each call, and its underlying graphics object has its transform
     * and clip swapped during drawing.
     */
    private final RasterGraphics graphics;

    public ImageDrawer(RasterGraphics graphics) {
        this.graphics = graphics;
    }

    /**Draws the specified image at the specified location.*/
    public void drawImage(ImageBase image, IntPoint point) {
        // Integer coordinates go through the float overload, which draws the whole image at a size
        // derived from the image and graphics resolutions.
        drawImage(image, point.getX(), point.getY());
    }

    /**Draws the specified image at the specified location.*/
    public void drawImage(ImageBase image, PointF2 point) {
        drawImage(image, point.getX(), point.getY());
    }

    /**Draws the specified image at the specified location and with the specified size.*/
    public void drawImage(ImageBase image, IntPoint[] destPoints) {
        // Only converts the points to floats; the three-or-four length rule is checked later, in
        // drawAffine.
        drawImage(image, PointF2.fromIntPoints(destPoints));
    }

    /**Draws the specified image at the specified location and with the specified size.*/
    public void drawImage(ImageBase image, PointF2[] destPoints) {
        drawAffine(image, destPoints);
    }

    /**
     * Draws the whole image, taken from its bounds in unit 2, into the parallelogram whose
     * upper-left, upper-right and lower-left corners are destPoints. A null image or null points
     * throws, and so does any length other than three or four.
     */
    public void drawAffine(ImageBase image, PointF2[] destPoints) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");

        int length = destPoints.length;
        if (length != 3 && length != 4)
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        if (length > 3) {
            throw new NotImplementedException2();
        }

        // Snap the destination and source corners to whole pixels

        RectangleF2 srcRect = image.getBounds(new int[]{2});
        float srcx = srcRect.getX();
        float srcy = srcRect.getY();
        float srcw = srcRect.getWidth();
        float srch = srcRect.getHeight();
        // dMat starts from identity, so it maps page coordinates to device pixels through the page
        // matrix and device transform. sMat starts from the source-rectangle-to-destination
        // mapping, so it maps source pixels to device pixels.
        AffineMatrix dMat = buildMatrix(destPoints, srcRect, false);
        AffineMatrix sMat = buildMatrix(destPoints, srcRect, true);

        float dx0, dy0, dx1, dy1, dx2, dy2;
        float sx0, sy0;

        // First point
        {
            // Compute fractional delta of the point in destination space
            float[] deltaForMatrix = deltaForMatrix(destPoints[0].getX(), destPoints[0].getY(), dMat.copy());
            // Example: if dMat only scales by 2 and the corner x is 1.3, the device x 2.6 rounds
            // up to 3, which maps back to 1.5, giving a delta of 0.2 in page units.
            dx0 = deltaForMatrix[0];
            dy0 = deltaForMatrix[1];
            // And the fractional delta of the source origin
            float[] deltaForMatrix2 = deltaForMatrix(srcx, srcy, sMat.copy());
            sx0 = deltaForMatrix2[0];
            sy0 = deltaForMatrix2[1];
        }

        // Transform second point
        {
            float[] deltaForMatrix = deltaForMatrix(destPoints[1].getX(), destPoints[1].getY(), dMat.copy());
            dx1 = deltaForMatrix[0];
            dy1 = deltaForMatrix[1];
        }
        // transform third point
        {
            float[] deltaForMatrix = deltaForMatrix(destPoints[2].getX(), destPoints[2].getY(), dMat.copy());
            dx2 = deltaForMatrix[0];
            dy2 = deltaForMatrix[1];
        }
        float sx1, sy1, sx2, sy2;

        // Fractional delta of the source top-right corner
        {
            float[] deltaForMatrix = deltaForMatrix(srcx + srcw, srcy, sMat.copy());
            sx1 = deltaForMatrix[0];
            sy1 = deltaForMatrix[1];
        }
        // Fractional delta of the source bottom-left corner
        {
            float[] deltaForMatrix = deltaForMatrix(srcx, srcy + srch, sMat.copy());
            sx2 = deltaForMatrix[0];
            sy2 = deltaForMatrix[1];
        }
        // The left and top edges move by the origin delta, the right edge by the top-right delta
        // and the bottom edge by the bottom-left delta. Example: srcx 0, srcw 100, sx0 0.2 and sx1
        // 0.4 give x 0.2 and width 100.2, so the right edge moves from 100 to 100.4.
        RectangleF2 srcRectFixed = new RectangleF2(srcx + sx0, srcy + sy0, srcw - sx0 + sx1, srch - sy0 + sy2);
        // Each destination corner moves by its own delta, so the device image of every corner
        // falls on whole coordinates before drawImageRaw builds its matrix.
        PointF2[] destParallelogram = new PointF2[]{
            new PointF2(destPoints[0].getX() + dx0, destPoints[0].getY() + dy0),
            new PointF2(destPoints[1].getX() + dx1, destPoints[1].getY() + dy1),
            new PointF2(destPoints[2].getX() + dx2, destPoints[2].getY() + dy2)
        };

        // The source rectangle is already in unit 2, because it came from getBounds with that
        // unit. Clipping is intersected with the current clip.
        drawImageRaw(image, destParallelogram, srcRectFixed, 2, true);
    }

    /**
     * An integer rectangle becomes its upper-left, upper-right and lower-left corners, so it is
     * drawn as an axis-aligned parallelogram.
     */
    public void drawImage(ImageBase image, Rect2 destRect) {
        drawImage(image,
            new IntPoint[]{
                new IntPoint(destRect.getX(), destRect.getY()),
                new IntPoint(destRect.getX() + destRect.getWidth(), destRect.getY()),
                new IntPoint(destRect.getX(), destRect.getY() + destRect.getHeight())
            });
    }
    public void drawImage(ImageBase image, RectangleF2 destRect) {
        drawImage(image,
            new PointF2[]{
                new PointF2(destRect.getX(), destRect.getY()),
                new PointF2(destRect.getX() + destRect.getWidth(), destRect.getY()),
                new PointF2(destRect.getX(), destRect.getY() + destRect.getHeight())
            });
    }

    public void drawImage(ImageBase image, int x, int y) {
        drawImage(image, (float)x, (float)y);
    }

    public void drawImage(ImageBase image, float x, float y) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");

        // The whole image bounds in unit 2 become the source rectangle; the copy keeps later edits
        // of the rectangle away from the object returned by getBounds.
        RectangleF2 srcRect = image.getBounds(new int[]{2});
        drawImage(image, x, y, srcRect.copy(), 2);
    }

    public void drawImage(ImageBase image, Rect2 srcRect, Rect2 destRect, int srcUnit) {
        drawImage(image, RectangleF2.fromRect(srcRect), RectangleF2.fromRect(destRect), srcUnit);
    }

    public void drawImage(ImageBase image, RectangleF2 srcRect, RectangleF2 destRect, int srcUnit) {
        PointF2[] destPoints = new PointF2[]{
            new PointF2(srcRect.getX(), srcRect.getY()),
            new PointF2(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
            new PointF2(srcRect.getX(), srcRect.getY() + srcRect.getHeight())
        };

        // No raster options are given, so the bounds and effects steps are skipped and the result
        // is intersected with the current clip.
        drawImageWithOptions(image, destPoints, destRect, srcUnit, null, true);
    }

    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit) {
        drawImage(image, PointF2.fromIntPoints(destPoints), RectangleF2.fromRect(srcRect), srcUnit);
    }

    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit) {
        drawImage(image, destPoints, srcRect, srcUnit, null);
    }

    public void drawImage(ImageBase image, int x, int y, int width, int height) {
        drawImage(image, (float)x, (float)y, (float)width, (float)height);
    }

    public void drawImage(ImageBase image, float x, float y, float width, float height) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        // Putting the third point straight below the first gives an axis-aligned rectangle of the
        // given size; drawAffine then uses the whole image as source.
        PointF2[] destPoints = new PointF2[]{
            new PointF2(x, y),
            new PointF2(x + width, y),
            new PointF2(x, y + height) // straight angle
        };

        drawAffine(image, destPoints);
    }

    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit, RasterOptions options) {
        PointF2[] points2 = PointF2.fromIntPoints(destPoints);
        RectangleF2 srcRect2 = RectangleF2.fromRect(srcRect);
        drawImage(image, points2, srcRect2, srcUnit, options);
    }

    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, RasterOptions options) {
        drawImageWithOptionsDelegate(image, destPoints, srcRect, srcUnit, options, true);
    }

    /**
     * Shared path for source-rectangle draws. It validates the arguments, replays metafiles,
     * converts the source rectangle to pixels, applies bounds and pixel effects when options are
     * present, snaps the corners, and hands the result to drawImageRaw.
     */
    private void drawImageWithOptions(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, RasterOptions options, boolean intersectWithClip) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");

        int length = destPoints.length;
        if (length != 3 && length != 4)
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        if (length > 3) {
            throw new NotImplementedException2();
        }
        // Unit code 1 is rejected as a source unit. drawImageRaw and the point-based natural-size
        // overload apply the same rule.
        if (srcUnit == 1)
            throw new ArgumentException2("Invalid parameter", "srcUnit");

        // Metafiles skip unit conversion, raster options and snapping. drawRaster is given the
        // original points and rectangle, and the task plays each record on the supplied context.
        if (image instanceof MemoryMetafile)
        {
            graphics.drawRaster(
                (MemoryMetafile)image, destPoints, srcRect, srcUnit,
                new RenderContext2.ImageTask()
                {
                    @Override
                    public boolean process(
                        MemoryMetafile metafile, EmfRecord2 rec, RenderContext2 context, RecordInfo recInfo)
                    {
                        metafile.playRecord(rec.getType(), rec, context);
                        // The task returns true for every record it receives.
                        return true;
                    }
                });
            return;
        }

        // Convert the source rectangle to pixels
        RectangleF2 pSrcRectF = GraphicsHelper.convertRectangle(srcUnit, 2, srcRect);
        // For non-screen source units, the pixel rectangle is also scaled by the ratio of the
        // image resolution to the default resolution on each axis. Example: an image at twice the
        // default horizontal resolution has its x and width doubled; the bounding box of the
        // scaled shape is kept.
        if (!GraphicsHelper.isScreenUnit(srcUnit))
        {
            Rectangle2D bounds = AffineTransform.getScaleInstance(image.getHorizontalResolution() / GraphicsHelper.getDefaultDpiX(), image.getVerticalResolution() / GraphicsHelper.getDefaultDpiY())
                .createTransformedShape(RectangleF2.toFloatRect(pSrcRectF)).getBounds2D();
            pSrcRectF = new RectangleF2(bounds);
        }

        // Before rendering image, render desired raster effects
        if (options != null)
        {
            // Bounds clipping and pixel effects need a RasterImage2, so any other image is wrapped
            // first. Metafiles have already returned above.
            if (!(image instanceof RasterImage2)) {
                image = new RasterImage2(image);
            }

            // Clip the image by the bounds rect
            if (options.hasBounds())
            {
                // A one-element array serves as an out parameter, so clipToBounds can swap in a
                // new source rectangle when it tiles the image.
                RectangleF2[] pSrcRectFA = { pSrcRectF };
                image = clipToBounds((RasterImage2)image, destPoints, pSrcRectFA, options);
                pSrcRectF = pSrcRectFA[0]; // get potentially clipped rectangle
            }

            // Apply raster modifiers (RGB replacer, alpha filter, color matrix, etc)
            // Check if we have any modifiers
            if (hasEffects(options))
            {
                // The handle starts at zero. After applyEffects, a null or zero handle means
                // nothing was produced and the current image is drawn as is.
                OutParam<Handle> dstHnd = new OutParam<Handle>(new Handle(0L));

                // Apply modifications to the source image
                applyEffects((RasterImage2)image, dstHnd, options);

                // A non-zero handle holds edited 32-bit pixels. They are copied into a fresh image
                // rather than into the source image.
                if (!(dstHnd.value == null || dstHnd.value.isZero()))
                {
                    // Copy the modified pixels into a new image
                    RasterImage2 memImage = new RasterImage2(image.getWidth(), image.getHeight());
                    memImage.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());

                    // Read/write lock in 32bpp ARGB format
                    RasterTarget dstRaster = memImage.lockBits(
                        new Rect2(0, 0, memImage.getWidth(), memImage.getHeight()),
                        3,
                        2498570,
                        true);

                    // Copies the edited bytes from the handle into the locked pixel buffer of the
                    // new image.
                    dstRaster.copyFrom(dstHnd.value);

                    // Unlocking commits the written pixels. Only after that does the new image
                    // replace the source for drawing.
                    memImage.unlockBits(dstRaster);
                    image = memImage;
                }
            }
        }

        // Source rectangle in pixels
        float srcx = pSrcRectF.getX();
        float srcy = pSrcRectF.getY();
        float srcw = pSrcRectF.getWidth();
        float srch = pSrcRectF.getHeight();

        // Same snapping as in drawAffine, but against the converted and possibly clipped or tiled
        // source rectangle, so the snapped edges match the image actually drawn.
        AffineMatrix dMatrix = buildMatrix(destPoints, pSrcRectF, false);
        AffineMatrix sMatrix = buildMatrix(destPoints, pSrcRectF, true);

        // Snap the destination and source corners to whole pixels
        float dx0, dy0, dx1, dy1, dx2, dy2;
        float sx0, sy0;

        // First point
        {
            // Compute fractional delta of the point in destination space
            float[] deltaForMatrix = deltaForMatrix(destPoints[0].getX(), destPoints[0].getY(), dMatrix.copy());
            dx0 = deltaForMatrix[0];
            dy0 = deltaForMatrix[1];
            // And the fractional delta of the source origin
            float[] deltaForMatrix2 = deltaForMatrix(srcx, srcy, sMatrix.copy());
            sx0 = deltaForMatrix2[0];
            sy0 = deltaForMatrix2[1];
        }

        // Transform second point
        {
            float[] deltaForMatrix = deltaForMatrix(destPoints[1].getX(), destPoints[1].getY(), dMatrix.copy());
            dx1 = deltaForMatrix[0];
            dy1 = deltaForMatrix[1];
        }
        // transform third point
        {
            float[] deltaForMatrix = deltaForMatrix(destPoints[2].getX(), destPoints[2].getY(), dMatrix.copy());
            dx2 = deltaForMatrix[0];
            dy2 = deltaForMatrix[1];
        }
        float sx1, sy1, sx2, sy2;

        // Fractional delta of the source top-right corner
        {
            float[] deltaForMatrix = deltaForMatrix(srcx + srcw, srcy, sMatrix.copy());
            sx1 = deltaForMatrix[0];
            sy1 = deltaForMatrix[1];
        }
        // Fractional delta of the source bottom-left corner
        {
            float[] deltaForMatrix = deltaForMatrix(srcx, srcy + srch, sMatrix.copy());
            sx2 = deltaForMatrix[0];
            sy2 = deltaForMatrix[1];
        }
        // Example: srcx 10 with sx0 0.25 starts the source at 10.25, and the width grows by sx1
        // minus sx0 so the right edge moves by exactly sx1.
        RectangleF2 srcRectFixed = new RectangleF2(srcx + sx0, srcy + sy0, srcw - sx0 + sx1, srch - sy0 + sy2);

        PointF2[] destParallelogram = new PointF2[]{
            new PointF2(destPoints[0].getX() + dx0, destPoints[0].getY() + dy0),
            new PointF2(destPoints[1].getX() + dx1, destPoints[1].getY() + dy1),
            new PointF2(destPoints[2].getX() + dx2, destPoints[2].getY() + dy2)
        };

        // The source rectangle is now in unit 2 pixels, so unit 2 is passed regardless of the
        // caller's srcUnit.
        drawImageRaw(image, destParallelogram, srcRectFixed, 2, intersectWithClip);
    }

    private void drawImageWithOptionsDelegate(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, RasterOptions options, boolean intersectWithClip) {
        drawImageWithOptions(image, destPoints, srcRect, srcUnit, options, intersectWithClip);
    }

    /**
     * Draws the specified portion of the specified image into the
     * specified parallelogram.
     */
    void drawImageRaw(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, boolean intersectWithClip) {
        // The argument rules are checked again here, so calls that reach this package-visible
        // method directly meet the same checks as the public overloads.
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException2("Value of 'destPoints' cannot be null");

        int length = destPoints.length;
        if (length != 3 && length != 4)
            throw new ArgumentException2("Value of 'destPoints' is invalid");
        if (length > 3)
            throw new NotImplementedException2();
        if (srcUnit == 1)
            throw new ArgumentException2("Invalid parameter", "srcUnit");

        // Metafiles are replayed as they are, with no padding, clip area or matrix.
        if (image instanceof MemoryMetafile) {
            graphics.drawRaster((MemoryMetafile)image, destPoints, srcRect, srcUnit,
                new RenderContext2.ImageTask() {
                    @Override
                    public boolean process(
                        MemoryMetafile metafile, EmfRecord2 rec, final RenderContext2 context, RecordInfo recInfo) {
                        metafile.playRecord(rec.getType(), rec, context);
                        return true;
                    }
                });
        } else {
            {
                // Possibly pads the image by one pixel when the graphics is rotated (see
                // toWritableImage); the padded copy keeps the original at its origin, so the
                // source rectangle still addresses the same pixels.
                ImageBase image2 = toWritableImage(image);
                // The clip area is the destination parallelogram under the page matrix,
                // intersected with the current clip when one exists.
                Area clip = toClipArea(destPoints);
                // Maps the source rectangle onto the parallelogram, so the source corners (x,y),
                // (x+w,y) and (x,y+h) land on destPoints 0, 1 and 2.
                AffineMatrix drawMatrix = new AffineMatrix(srcRect, destPoints);
                drawImageWithMatrix(image2, clip, drawMatrix, intersectWithClip);
            }
        }
    }

    /**
     * Draws with a caller-supplied matrix and no clip area. The adjust flag enables the half-pixel
     * adjustment, which applies only when the graphics is rotated.
     */
    public void drawImage(ImageBase image, AffineMatrix matrix, boolean adjust) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");
        drawImageWithMatrix(image, null, matrix, adjust);
    }

    private void drawImageWithMatrix(ImageBase image, Area clip, AffineMatrix matrix, boolean adjust) {
        // The transform and clip are saved before any change, so the finally block can put both
        // back even if drawing throws.
        AffineTransform savedTransform = graphics.getGraphics3().getTransform();
        AffineTransform deviceTransform = GraphicsHelper.getTransform(graphics);
        Shape savedClip = graphics.getGraphics3().getClip();
        graphics.getGraphics3().setTransform(deviceTransform);
        // A non-invertible matrix, such as one built from three collinear points, is replaced by
        // identity; the image is then placed by the page and device transforms alone.
        if (!matrix.isInvertible()) {
            matrix = AffineMatrix.identity.copy();
        }
        try {
            // multiply changes the matrix in place, so it works on a copy and the caller's matrix
            // stays untouched.
            matrix = matrix.copy();
            // The final matrix is the device transform concatenated with the combination of the
            // draw matrix and the page matrix, so it maps source pixels directly to device pixels.
            matrix.multiply(graphics.getPageMatrix(), 1);
            AffineTransform transform = GraphicsHelper.getTransform(graphics);
            transform.concatenate(matrix.getTransform());
            AffineMatrix drawMatrix = AffineMatrix.wrap(transform);
            // Rotated graphics get adjustMatrix, which shifts the image and re-fits it to corners
            // offset by half a pixel.
            if (adjust && graphics.isRotated()) {
                drawMatrix = adjustMatrix(image, drawMatrix, true, true);
            }
            // Resampling sees the full device matrix, so the downscale test compares source pixels
            // with device pixels.
            ImageBase drawnImage = resampleIfNeeded(image, drawMatrix);
            if (clip != null) {
                // The clip is set while the device transform is active, which is the space
                // toClipArea built the area in.
                graphics.getGraphics3().setClip(clip);
            }
            // The saved transform goes back before drawing, because drawMatrix already contains
            // the device transform and drawing under it again would apply it twice.
            graphics.getGraphics3().setTransform(savedTransform);
            drawImageWithMatrix(drawnImage, drawMatrix);
        } finally {
            // Runs on every exit: the caller's transform and clip come back even when resampling
            // or drawing throws.
            graphics.getGraphics3().setTransform(savedTransform);
            graphics.getGraphics3().setClip(savedClip);
        }
    }

    /**
     * Rounds the path coordinates of the area up to whole pixels.
     */
    public Area simplifyArea(Area area) {
        // The path is taken before the empty check. An empty area is returned as the same
        // instance, not a copy.
        GraphicsPath2 path = GraphicsPath2.fromShape((Object) area);
        if (area.isEmpty()) {
            return area;
        }
        PointF2[] points = path.getPathPoints();
        byte[] types = path.getPathTypes();
        PointF2[] rounded = new PointF2[points.length];
        for (int i = 0; i < points.length; i++) {
            float x = points[i].getX();
            float y = points[i].getY();
            // Rounding to three decimals first removes float noise before the ceiling. Example:
            // 10.0004 becomes 10.0 and stays 10, instead of rising to 11.
            float roundedX = Math.round(x * 1000.0F) / 1000.0F;
            float roundedY = Math.round(y * 1000.0F) / 1000.0F;
            // Each coordinate is rounded up. Example: 4.2 becomes 5 and -0.6 becomes -0, so the
            // shape grows toward positive x and y by less than a pixel.
            rounded[i] = new PointF2((float) Math.ceil(roundedX), (float) Math.ceil(roundedY));
        }
        // The original segment types are kept, so curve control points are rounded up the same way
        // as end points.
        GeometryShape shape = new GraphicsPath2(rounded, types).toShape();
        return new Area(shape);
    }

    public void drawImage(ImageBase image, Rect2 destRect, int srcx, int srcy, int srcw, int srch, int srcUnit) {
        drawImage(image, destRect.copy(), new Rect2(srcx, srcy, srcw, srch), srcUnit);
    }

    public void drawImage(ImageBase image, Rect2 destRect, float srcx, float srcy, float srcw, float srch, int srcUnit) {
        drawImage(image, RectangleF2.fromRect(destRect), new RectangleF2(srcx, srcy, srcw, srch), srcUnit);
    }

    /**
     * The destination corners are built from the integer rectangle and then converted to floats,
     * as in the point-array overload.
     */
    public void drawImage(ImageBase image, Rect2 destRect, int srcx, int srcy, int srcw, int srch, int srcUnit, RasterOptions options) {
        PointF2[] points2 = PointF2.fromIntPoints(new IntPoint[]{
            new IntPoint(destRect.getX(), destRect.getY()),
            new IntPoint(destRect.getX() + destRect.getWidth(), destRect.getY()),
            new IntPoint(destRect.getX(), destRect.getY() + destRect.getHeight())
        });
        // Goes straight to the option path, with the current clip intersected.
        drawImageWithOptionsDelegate(image, points2, new RectangleF2(srcx, srcy, srcw, srch), srcUnit, options, true);
    }

    public void drawImage(ImageBase image, Rect2 destRect, float srcx, float srcy, float srcw, float srch, int srcUnit, RasterOptions options) {
        PointF2[] points2 = {
            new PointF2(destRect.getX(), destRect.getY()),
            new PointF2(destRect.getX() + destRect.getWidth(), destRect.getY()),
            new PointF2(destRect.getX(), destRect.getY() + destRect.getHeight())
        };
        drawImage(image, points2, new RectangleF2(srcx, srcy, srcw, srch), srcUnit, options);
    }

    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, IntPoint[] destPoints, Rect2 srcRect, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort, int dispatch) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort, int dispatch) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, Rect2 destRect, int srcx, int srcy, int srcw, int srch, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, Rect2 destRect, float srcx, float srcy, float srcw, float srch, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, Rect2 destRect, int srcx, int srcy, int srcw, int srch, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort, Handle flags) {
        throw new NotImplementedException2();
    }

    public void drawImage(ImageBase image, Rect2 destRect, float srcx, float srcy, float srcw, float srch, int srcUnit, RasterOptions options, RenderContext2.BoolTask imageAbort, Handle flags) {
        throw new NotImplementedException2();
    }

    /**
     * Final drawing step: it runs while the caller's transform is active and takes a matrix that
     * already maps source pixels to device pixels.
     */
    private void drawImageWithMatrix(ImageBase image, AffineMatrix matrix)
    {
        Shape clip = graphics.getGraphics3().getClip();
        if (clip != null)
        {
            // The current clip is rounded up to whole pixels through simplifyArea before drawing.
            clip = simplifyArea(new Area(clip));
        }
        graphics.getGraphics3().setClip(clip);
        // A NaN determinant means the matrix holds NaN values; a default AffineMatrix is used in
        // its place.
        if (Double.isNaN(matrix.getTransform().getDeterminant()))
        {
            matrix = new AffineMatrix();
        }
        // A metafile draws itself through the graphics with the final transform, not through the
        // raster call below.
        if (image instanceof MemoryMetafile)
        {
            ((MemoryMetafile)image).draw(graphics, matrix.getTransform());
        }
        else
        {
            // The peer's AWT image is drawn with the matrix concatenated to the current transform;
            // no image observer is passed.
            graphics.getGraphics3().drawImage(image.getPeer().getImage(), matrix.getTransform(), null);
            // After each raster draw, the target image of the graphics goes through makeOpaque.
            makeOpaque(graphics.image);
        }
    }

    // Forces an opaque alpha channel on 32bpp RGB images
    private void makeOpaque(RasterImage2 rasterImage)
    {
        // Images in any other pixel format are left unchanged.
        if (rasterImage.getPixelFormat() == 139273)
        {
            BufferedImage image = RasterImage2.toBufferedImage(rasterImage);
            // Only packed int RGB or BGR rasters are edited. Their pixel array is reached through
            // DataBufferInt, and other buffer types are skipped.
            if (image.getType() == BufferedImage.TYPE_INT_RGB || image.getType() == BufferedImage.TYPE_INT_BGR)
            {
                final int alphaMask = 0xFF << 24;
                int[] array = ((DataBufferInt)image.getRaster().getDataBuffer()).getData();
                for (int i = 0; i < array.length; i++)
                {
                    // ORing with 0xFF000000 sets the top 8 bits of every packed pixel and leaves
                    // the colour bits untouched.
                    array[i] = array[i] | alphaMask;
                }
            }
        }
    }

    private static PointF2[] rectToCorners(RectangleF2 srcRect) {
        return new PointF2[]{
            new PointF2(srcRect.getX(), srcRect.getY()),
            new PointF2(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
            new PointF2(srcRect.getX(), srcRect.getY() + srcRect.getHeight()),
        };
    }

    /**
     * Check if there are any image effects specified
     */
    private boolean hasEffects(RasterOptions options) {
        // Reports true when option 0 asks for at least one pixel change: a non-empty remap table,
        // a non-zero gamma, threshold, channel output, a colour key with both ends set, or a
        // colour matrix. A null options object or a null option 0 gives false.
        if (options == null) {
            return false;
        }

        // Option 0 is used both as the default and as the fallback set in each selection below.
        RasterOptions.RasterOption defaultOptions = options.getOption(0);
        if (defaultOptions == null) {
            return false;
        }

        RasterOptions.RasterOption fallbackOptions = options.getOption(0);

        RasterOptions.RasterOption remapOptions;
        if (defaultOptions.remapTable != null && defaultOptions.remapTable.length > 0)
        {
            remapOptions = defaultOptions;
        }
        else
        {
            remapOptions = fallbackOptions;
        }

        RasterOptions.RasterOption gammaOptions;
        if (defaultOptions.gamma != 0)
        {
            gammaOptions = defaultOptions;
        }
        else
        {
            gammaOptions = fallbackOptions;
        }

        RasterOptions.RasterOption colorKeyOptions;
        if (!defaultOptions.colorKeyHigh.isEmpty() && !defaultOptions.colorKeyLow.isEmpty())
        {
            colorKeyOptions = defaultOptions;
        }
        else
        {
            colorKeyOptions = fallbackOptions;
        }

        RasterOptions.RasterOption matrixOptions;
        if (defaultOptions.colorMatrix != null)
        {
            matrixOptions = defaultOptions;
        }
        else
        {
            matrixOptions = fallbackOptions;
        }

        // Gamma counts here whenever it is non-zero, while applyEffects edits pixels only for
        // gamma above 0 and not equal to 1.
        if ((remapOptions.remapTable != null && remapOptions.remapTable.length > 0) ||
            gammaOptions.gamma != 0 ||
            defaultOptions.thresholdEnabled ||
            defaultOptions.outputChannelEnabled ||
            (!defaultOptions.colorKeyHigh.isEmpty() && !defaultOptions.colorKeyLow.isEmpty()) || matrixOptions.colorMatrix != null)
        {
            return true;
        }

        if (!colorKeyOptions.colorKeyLow.isEmpty() && !colorKeyOptions.colorKeyHigh.isEmpty())
        {
            return true;
        }

        if (matrixOptions.colorMatrix != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Apply effects to the provided image.
     */
    private void applyEffects(RasterImage2 srcImage, OutParam<Handle> resultBytes, RasterOptions options) {
        // With any null argument the method returns early and leaves resultBytes as given; the
        // caller then draws the unmodified image.
        if (srcImage == null || resultBytes == null || options == null) {
            return;
        }

        // The selection of option sets below matches hasEffects, so both agree on whether a
        // modifier is present.
        RasterOptions.RasterOption defaultOptions = options.getOption(0);
        if (defaultOptions == null) {
            return;
        }

        RasterOptions.RasterOption fallbackOptions = options.getOption(0);

        RasterOptions.RasterOption remapOptions;
        if (defaultOptions.remapTable != null && defaultOptions.remapTable.length > 0)
        {
            remapOptions = defaultOptions;
        }
        else
        {
            remapOptions = fallbackOptions;
        }

        RasterOptions.RasterOption gammaOptions;
        if (defaultOptions.gamma != 0)
        {
            gammaOptions = defaultOptions;
        }
        else
        {
            gammaOptions = fallbackOptions;
        }

        RasterOptions.RasterOption colorKeyOptions;
        if (!defaultOptions.colorKeyHigh.isEmpty() && !defaultOptions.colorKeyLow.isEmpty())
        {
            colorKeyOptions = defaultOptions;
        }
        else
        {
            colorKeyOptions = fallbackOptions;
        }

        RasterOptions.RasterOption matrixOptions;
        if (defaultOptions.colorMatrix != null)
        {
            matrixOptions = defaultOptions;
        }
        else
        {
            matrixOptions = fallbackOptions;
        }

        // Check if we have any modifiers
        boolean hasModifiers = (remapOptions.remapTable != null && remapOptions.remapTable.length > 0) ||
            gammaOptions.gamma != 0 ||
            defaultOptions.thresholdEnabled ||
            defaultOptions.outputChannelEnabled ||
            (!defaultOptions.colorKeyHigh.isEmpty() && !defaultOptions.colorKeyLow.isEmpty()) || matrixOptions.colorMatrix != null;

        // Both rasters stay null when no modifier is requested. Only the remap step checks for
        // that case, and only through its own remapTable test.
        RasterTarget srcRaster = null;
        RasterTarget dstRaster = null;

        // With modifiers, the source pixels are copied into a separate image and all edits go to
        // that copy's byte array, so the source image is never changed.
        if (hasModifiers) {
            Rect2 destinationImageRect = new Rect2(0, 0, srcImage.getWidth(), srcImage.getHeight());
            // Read/write lock of the source image in 32bpp ARGB format
            srcRaster = srcImage.lockBits(destinationImageRect, 3, 2498570);
            // If no later step sets requiresCommit, the caller receives this source buffer handle
            // and copies the unchanged pixels into its new image.
            resultBytes.value = srcRaster.getScan0();

            // Copy the image into a temporary image that receives the modifications
            RasterImage2 memDstImage = new RasterImage2(ImageUtils.toBufferedImage(srcImage.getPeer().getImage(), srcImage.getPalette(), srcImage.getPixelFormat()));

            // The copy is locked over the same rectangle with the same lock arguments as the
            // source, so both rasters share a layout and copyTo moves pixels one to one.
            dstRaster = memDstImage.lockBits(destinationImageRect, 3, 2498570);

            // Copy data from one memory location to another
            srcRaster.copyTo(dstRaster);

            // Both images are unlocked before editing; the edits below go to the byte array kept
            // from the destination raster.
            memDstImage.unlockBits(dstRaster);

            srcImage.unlockBits(srcRaster);
        }

        // Apply RGB modifier
        byte[] rgbBytes = null;
        boolean requiresCommit = false;
        if (dstRaster != null) {
            // Pixels are 4 bytes in blue, green, red, alpha order; rows start stride bytes apart,
            // and every step below indexes them that way.
            rgbBytes = (byte[]) dstRaster.getScan0().getBuffer().getArray();
        }

        // Remapping compares each pixel with every table entry on all four channels, alpha
        // included, and replaces exact matches.
        if (remapOptions.remapTable != null) {
            int offset = 0;
            RasterTarget tmpRaster = dstRaster;
            int[] rgba = new int[4];
            for (int y = 0; y < tmpRaster.getHeight(); y++) {
                int pxOffset = offset;

                for (int i = 0; i < tmpRaster.getWidth(); i++) {
                    // rgba keeps the pixel as it was before any entry applied, so replacements do
                    // not chain. With entries A to B and B to C, an A pixel becomes B, not C; if
                    // two entries share an old colour, the later one wins.
                    rgba[0] = rgbBytes[pxOffset];
                    rgba[1] = rgbBytes[pxOffset + 1];
                    rgba[2] = rgbBytes[pxOffset + 2];
                    rgba[3] = rgbBytes[pxOffset + 3];

                    for (int j = 0; j < remapOptions.remapTable.length; j++) {
                        DrawingColor src, dst;
                        src = remapOptions.remapTable[j].getOldColor();
                        dst = remapOptions.remapTable[j].getNewColor();
                        if ((rgba[0] & 0xFF) == (src.getBlue() & 0xFF) &&
                            (rgba[1] & 0xFF) == (src.getGreen() & 0xFF) &&
                            (rgba[2] & 0xFF) == (src.getRed() & 0xFF) &&
                            (rgba[3] & 0xFF) == (src.getAlpha() & 0xFF)) {
                            rgbBytes[pxOffset] = dst.getBlue();
                            rgbBytes[pxOffset + 1] = dst.getGreen();
                            rgbBytes[pxOffset + 2] = dst.getRed();
                            rgbBytes[pxOffset + 3] = dst.getAlpha();
                            requiresCommit = true;
                        }
                    }

                    pxOffset += 4;
                }

                // Rows advance by stride, not by width times 4, so padding bytes at row ends are
                // skipped.
                offset += tmpRaster.getStride();
            }
        }

        // Apply gamma
        {

            // Gamma is applied only for values above 0 other than 1. All four bytes, alpha
            // included, pass through GraphicsHelper.gammaEncode.
            if (gammaOptions != null && gammaOptions.gamma > 0 && gammaOptions.gamma != 1) {
                double gamma = gammaOptions.gamma;
                requiresCommit = true;
                int offset = 0;

                for (int y = 0; y < dstRaster.getHeight(); y++) {
                    int pxOffset = offset;

                    for (int i = 0; i < dstRaster.getWidth(); i++) {
                        rgbBytes[pxOffset + 0] = (byte) GraphicsHelper.gammaEncode(rgbBytes[pxOffset + 0], gamma);
                        rgbBytes[pxOffset + 1] = (byte) GraphicsHelper.gammaEncode(rgbBytes[pxOffset + 1], gamma);
                        rgbBytes[pxOffset + 2] = (byte) GraphicsHelper.gammaEncode(rgbBytes[pxOffset + 2], gamma);
                        rgbBytes[pxOffset + 3] = (byte) GraphicsHelper.gammaEncode(rgbBytes[pxOffset + 3], gamma);
                        pxOffset += 4;
                    }

                    offset += dstRaster.getStride();
                }
            }

            // Apply a black/white threshold to the color channels
            if (defaultOptions.thresholdEnabled) {
                // The cut-off comes from the fractional part of the threshold times 255; a
                // negative fraction is first wrapped by adding 1. Example: 0.5 gives 127.5 and
                // -0.25 gives 0.75, so 191.25.
                float fraction = defaultOptions.threshold - (int) defaultOptions.threshold;
                float rc = (fraction < 0 ? 1 + fraction : fraction) * 255;
                // A whole positive threshold such as 2 gives 255, so every colour byte becomes 0;
                // a threshold of 0 gives 0, so every non-zero byte becomes 255.
                if (fraction == 0 && defaultOptions.threshold > 0) {
                    rc = 255;
                }

                requiresCommit = true;
                int offset = 0;
                for (int y = 0; y < dstRaster.getHeight(); y++) {

                    int pxOffset = offset;

                    for (int i = 0; i < dstRaster.getWidth(); i++) {
                        // Each colour byte becomes 255 when strictly above the cut-off, otherwise
                        // 0. Alpha is left as it is. Example: with cut-off 127.5, 128 becomes 255
                        // and 127 becomes 0.
                        rgbBytes[pxOffset + 0] = (byte) ((rgbBytes[pxOffset + 0] & 0xFF) > rc ? 255 : 0);
                        rgbBytes[pxOffset + 1] = (byte) ((rgbBytes[pxOffset + 1] & 0xFF) > rc ? 255 : 0);
                        rgbBytes[pxOffset + 2] = (byte) ((rgbBytes[pxOffset + 2] & 0xFF) > rc ? 255 : 0);
                        pxOffset += 4;
                    }

                    offset += dstRaster.getStride();
                }
            }

            // Convert the colors into grayscale using color profiles

            if (defaultOptions.outputChannelEnabled) {
                // Channel output converts each pixel to CMYK through ICC profiles, then writes one
                // chosen channel back as a gray level.
                requiresCommit = true;
                // Get color profile streams
                AsyncStream colorInStream = IccProfileHelper.getDefaultRGBProfile().openStream();
                AsyncStream colorOutStream;

                // Without a profile path, the default CMYK profile is the output profile.
                if (defaultOptions.colorProfilePath != null) {

                    File file = new File(defaultOptions.colorProfilePath);

                    // A given path must name an existing regular file and be absolute; any other
                    // path throws NotImplementedException2, stopping the draw.
                    if (file.isFile() && file.isAbsolute() && file.exists()) {
                        colorOutStream = new FileStream2(defaultOptions.colorProfilePath, 3);
                    } else {
                        throw new NotImplementedException2("File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
                    }
                } else {
                    colorOutStream = IccProfileHelper.getDefaultCmykProfile().openStream();
                }

                // One converter, built from the default RGB profile and the chosen output profile,
                // serves every pixel of the image.
                ColorConverter converter = new ColorConverter(colorInStream, colorOutStream);
                int offset = 0;
                for (int y = 0; y < dstRaster.getHeight(); y++) {
                    int pxOffset = offset;
                    for (int x = 0; x < dstRaster.getWidth(); x++) {
                        int a = rgbBytes[pxOffset + 3] & 0xFF;
                        int r = rgbBytes[pxOffset + 2] & 0xFF;
                        int g = rgbBytes[pxOffset + 1] & 0xFF;
                        int b = rgbBytes[pxOffset + 0] & 0xFF;

                        // Channels 0 to 3 pick cyan, magenta, yellow and black. Any other channel
                        // value leaves v at 0, which turns every pixel white after the inversion
                        // below.
                        CmykColor cmyk = ColorSpaces.toCmyk(a, r, g, b, converter);
                        float v = 0;
                        // Pick the selected CMYK channel
                        if (defaultOptions.outputChannel == 0)
                            v = (cmyk.getCyan() & 0xFF) / 255f;
                        else if (defaultOptions.outputChannel == 1)
                            v = (cmyk.getMagenta() & 0xFF) / 255f;
                        else if (defaultOptions.outputChannel == 2)
                            v = (cmyk.getYellow() & 0xFF) / 255f;
                        else if (defaultOptions.outputChannel == 3)
                            v = (cmyk.getBlack() & 0xFF) / 255f;

                        // Invert the channel value into a gray level
                        v = 1 - v;
                        // The gray level is the inverted channel: full ink 255 gives v 1 and black
                        // 0, no ink gives white 255. The float is narrowed to int and then to the
                        // byte's bit pattern.
                        byte rgb = (byte) (v * 255);

                        // The three colour bytes get the same gray value; alpha is kept.
                        rgbBytes[pxOffset + 0] = rgb;
                        rgbBytes[pxOffset + 1] = rgb;
                        rgbBytes[pxOffset + 2] = rgb;

                        pxOffset += 4;
                    }

                    offset += dstRaster.getStride();
                }
            }

            // Make colors within the key range transparent
            int[] rgba = new int[4];
            // Colour keying needs both ends set. Blue, green and red are each checked against
            // inclusive low and high limits, while alpha is ignored. Example: low (0,0,0) and high
            // (10,10,10) makes near-black pixels transparent.
            if (!colorKeyOptions.colorKeyLow.isEmpty() && !colorKeyOptions.colorKeyHigh.isEmpty()) {
                int b0 = colorKeyOptions.colorKeyLow.getBlue() & 0xFF;
                int b1 = colorKeyOptions.colorKeyHigh.getBlue() & 0xFF;
                int g0 = colorKeyOptions.colorKeyLow.getGreen() & 0xFF;
                int g1 = colorKeyOptions.colorKeyHigh.getGreen() & 0xFF;
                int r0 = colorKeyOptions.colorKeyLow.getRed() & 0xFF;
                int r1 = colorKeyOptions.colorKeyHigh.getRed() & 0xFF;

                int h = dstRaster.getHeight();
                int w = dstRaster.getWidth();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        // The test reads the pixel through the raster, while a match is written
                        // into rgbBytes as four zero bytes, which is transparent black.
                        dstRaster.getPixel(x, y, rgba);
                        int b = rgba[0] & 0xFF;
                        int g = rgba[1] & 0xFF;
                        int r = rgba[2] & 0xFF;
                        if (b >= b0 && b <= b1) {
                            if (g >= g0 && g <= g1) {
                                if (r >= r0 && r <= r1) {
                                    int offset = (y * w + x) * 4;
                                    rgbBytes[offset] = 0;
                                    rgbBytes[offset + 1] = 0;
                                    rgbBytes[offset + 2] = 0;
                                    rgbBytes[offset + 3] = 0;
                                }
                            }
                        }
                    }
                }
                // Set even when no pixel matched, so an active colour key always produces a new
                // result handle.
                requiresCommit = true;
            }

            // Apply modifications by color matrix
            if (matrixOptions.colorMatrix != null) {
                int offset = 0;
                // Gray matrix mode 0 sends every pixel through colorMatrix. For pixels with equal
                // blue, green and red, mode 1 leaves them untouched and any other non-zero mode
                // uses grayMatrix.
                int type = matrixOptions.grayMatrixMode;
                for (int y = 0; y < dstRaster.getHeight(); y++) {
                    int pxOffset = offset;

                    for (int i = 0; i < dstRaster.getWidth(); i++) {
                        int b = rgbBytes[pxOffset] & 0xFF; // ----> blue
                        int g = rgbBytes[pxOffset + 1] & 0xFF; // ----> green
                        int r = rgbBytes[pxOffset + 2] & 0xFF; // ----> red
                        int a = rgbBytes[pxOffset + 3] & 0xFF;  // ----> alpha
                        if (a < 0 || b < 0 || r < 0 || g < 0) {
                            throw new ArgumentException2("a=" + a + ", r=" + r + ", g=" + g + ", b=" + b);
                        }

                        int a2, r2, g2, b2;

                        Matrix2 cm;

                        // A pixel counts as gray only when all three colour bytes are equal; alpha
                        // does not matter.
                        if (type != 0 && b == g && b == r) {
                            if (type == 1) {
                                pxOffset += 4;
                                continue; // skip this pixel
                            } else {
                                cm = matrixOptions.grayMatrix; // use special transformer on grayscale
                            }
                        } else {
                            cm = matrixOptions.colorMatrix;
                        }


                        //Apply transform on the pixel
                        a2 = (int) (r * cm.getMatrix03() + g * cm.getMatrix13() + b * cm.getMatrix23() + a * cm.getMatrix33() + 255 * cm.getMatrix43());
                        // Alpha is computed first from the fourth matrix column. A truncated
                        // result of 0 stores the pixel as transparent black, and its colour
                        // channels are not computed.
                        if (a2 == 0) {
                            // Fully transparent result
                            rgbBytes[pxOffset] = 0;
                            rgbBytes[pxOffset + 1] = 0;
                            rgbBytes[pxOffset + 2] = 0;
                            rgbBytes[pxOffset + 3] = 0;
                            pxOffset += 4;
                            continue;
                        }
                        // Each output channel uses the row-vector form: the sum of input channel
                        // times matrix column entry, plus 255 times the fifth-row entry. Example:
                        // with an identity matrix and Matrix40 set to 0.1, red 100 becomes 125.
                        r2 = (int) (r * cm.getMatrix00() + g * cm.getMatrix10() + b * cm.getMatrix20() + a * cm.getMatrix30() + 255 * cm.getMatrix40());
                        g2 = (int) (r * cm.getMatrix01() + g * cm.getMatrix11() + b * cm.getMatrix21() + a * cm.getMatrix31() + 255 * cm.getMatrix41());
                        b2 = (int) (r * cm.getMatrix02() + g * cm.getMatrix12() + b * cm.getMatrix22() + a * cm.getMatrix32() + 255 * cm.getMatrix42());

                        // Values are truncated toward zero by the int cast and then clamped to
                        // 0..255, so -0.7 becomes 0 and 300 becomes 255.
                        a2 = a2 > 255 ? 255 : a2;
                        r2 = r2 > 255 ? 255 : r2;
                        g2 = g2 > 255 ? 255 : g2;
                        b2 = b2 > 255 ? 255 : b2;
                        a2 = a2 < 0 ? 0 : a2;
                        r2 = r2 < 0 ? 0 : r2;
                        g2 = g2 < 0 ? 0 : g2;
                        b2 = b2 < 0 ? 0 : b2;

                        rgbBytes[pxOffset] = (byte) (b2 & 0xFF);
                        rgbBytes[pxOffset + 1] = (byte) (g2 & 0xFF);
                        rgbBytes[pxOffset + 2] = (byte) (r2 & 0xFF);
                        rgbBytes[pxOffset + 3] = (byte) (a2 & 0xFF);

                        pxOffset += 4;

                    }

                    offset += dstRaster.getStride();
                }
                requiresCommit = true;
            }
        }
        // When any step changed bytes, the result handle is replaced by new storage made from the
        // edited array, overriding the source handle set earlier.
        if (requiresCommit) {
            // Link to new-copied bytes
            resultBytes.value = new Handle(ByteStorage.fromBytes(rgbBytes));
        }
    }

    /**
     * Clip an image by the bounds rect that is specified in the raster options.
     */
    private RasterImage2 clipToBounds(RasterImage2 image, PointF2[] destPoints,
        RectangleF2[] pSrcRectFA, RasterOptions options) {
        // Without options, the image and rectangle pass through unchanged.
        if (options == null) {
            return image;
        }

        RectangleF2 pSrcRectF = pSrcRectFA[0];
        Rectangle2D srcRect = RectangleF2.toFloatRect(pSrcRectF).getBounds2D();
        // Only a source rectangle that reaches past the right or bottom edge of the image is
        // handled. Rectangles inside the image return the image unchanged.
        if ((srcRect.getX() + srcRect.getWidth()) > image.getWidth() ||
            (srcRect.getY() + srcRect.getHeight()) > image.getHeight()) {
            // 4 is the clamp wrap mode
            if (options.wrapMode != 4) {
                {
                    // Tile the image up to the specified bounds size.
                    float x, y, w, h;
                    // Offsets larger than the image are wrapped by modulo; smaller ones are kept.
                    // Example: width 100 and srcx 250 give x 50, while srcx 80 stays 80.
                    x = pSrcRectF.getX() > image.getWidth() ? pSrcRectF.getX() % image.getWidth() : pSrcRectF.getX();
                    y = pSrcRectF.getY() > image.getHeight() ? pSrcRectF.getY() % image.getHeight() : pSrcRectF.getY();
                    w = image.getWidth() - x;
                    h = image.getHeight() - y;

                    // The tile starts at the wrapped y and spans the full image width with the
                    // remaining height; the brush repeats it using the option's wrap mode.
                    RectangleF2 tileRect = new RectangleF2(0, y, image.getWidth(), h);
                    TextureBrush2 brush = new TextureBrush2(image, options.wrapMode, tileRect);
                    // The canvas is x wider than the requested width, so cropping at x yields
                    // exactly the requested width. Example: width 300 and x 50 give a 350-wide
                    // canvas cropped from 50.
                    float nw = pSrcRectFA[0].getWidth() + x;
                    float nh = pSrcRectFA[0].getHeight();
                    RasterImage2 nimage = new RasterImage2(Math.round(nw), Math.round(nh));
                    // The whole canvas is filled with the tiled brush through a render context on
                    // the new image.
                    RenderContext2.forImage(nimage).fillRectangle(brush, 0, 0, nw, nh);
                    image = nimage.crop(new Rect2(
                        Math.round(x),
                        0,
                        Math.round(pSrcRectFA[0].getWidth()),
                        Math.round(pSrcRectFA[0].getHeight())));
                    // The cropped tile already starts at the requested origin, so the source
                    // rectangle becomes the whole new image.
                    pSrcRectFA[0] = new RectangleF2(0, 0, image.getWidth(), image.getHeight());
                }
            } else {
                // In the wrap mode the existing comment calls clamp, nothing is tiled. With a fill
                // colour, a shape built from the source rectangle and the image bounds is filled
                // on the graphics, before the image itself is drawn.
                if (options.fillColor != null) {
                    AffineMatrix m = buildMatrix(destPoints, pSrcRectF);
                    Point3 p = new Point3(pSrcRectF.copy());
                    Rect2 bounds = new Rect2(0, 0, image.getWidth(), image.getHeight());
                    p.addRectangle(bounds);
                    p.transform(m);
                    graphics.fill(new SolidBrush2(options.fillColor), p);
                }
            }
        }

        return image;
    }

    /**
     * Convert specified quadrangle into an area intersected with the current clip.
     */
    private Area toClipArea(PointF2[] destPoints) {
        // The caller's transform is saved, and the device transform is set while the clip is read
        // and combined.
        AffineTransform savedTransform = graphics.getGraphics3().getTransform();
        graphics.getGraphics3().setTransform(GraphicsHelper.getTransform(graphics));

        // The clip is read while the device transform is active, so it is expressed in that space.
        Shape savedClip = graphics.getGraphics3().getClip();

        GeneralPath clipPath;

        clipPath = toParallelogram(destPoints);
        // The parallelogram is mapped through the page matrix only; the device transform is
        // applied by the graphics when the area is later set as clip.
        Area transformedArea = new Area(clipPath).createTransformedArea(graphics.getPageMatrix().getTransform());

        // With no current clip the page-mapped parallelogram is returned as it is; otherwise it is
        // mapped through the saved transform and intersected with the clip.
        if (savedClip != null) {
            transformedArea = transformedArea.createTransformedArea(savedTransform);
            transformedArea.intersect(new Area(savedClip));
        }

        // Puts the caller's transform back. The graphics clip itself is not changed here; the
        // caller sets the returned area.
        graphics.getGraphics3().setTransform(savedTransform);
        return transformedArea;
    }

    private GeneralPath toParallelogram(PointF2[] destPoints) {
        // The fourth corner completes the parallelogram as p1 plus p2 minus p0. Example: (0,0),
        // (10,0) and (0,5) give (10,5).
        PointF2 p3 = new PointF2(destPoints[1].getX() + destPoints[2].getX() -
            destPoints[0].getX(),
            destPoints[1].getY() + destPoints[2].getY() - destPoints[0].getY());
        new Area();
        GeneralPath gp = new GeneralPath();
        // The corners are visited in the order 0, 1, fourth, 2, so the outline runs around the
        // perimeter without crossing itself.
        gp.moveTo(destPoints[0].getX(), destPoints[0].getY());
        gp.lineTo(destPoints[1].getX(), destPoints[1].getY());
        gp.lineTo(p3.getX(), p3.getY());
        gp.lineTo(destPoints[2].getX(), destPoints[2].getY());
        gp.closePath();
        return gp;
    }

    /**
     * Removes floating point numbers error and adds 0.5 offset to image rect.
     *
     * @param image image to be drawn
     * @param matrix of drawn location
     *
     */
    private static AffineMatrix adjustMatrix(ImageBase image, AffineMatrix matrix, boolean isEMF, boolean isPDF) {
        // An identity matrix is returned as the same object. Any other matrix is shifted in place,
        // so callers should pass one they own.
        if (matrix.isIdentity()) {
            return matrix;
        }

        // With the EMF flag, x shifts by minus half of scaleX plus shearX; with the PDF flag, y
        // shifts by minus half of scaleY plus shearY. Example: scaleX 2 and shearX 0 give a shift
        // of -1. The one call in this class sets both flags.
        if (isEMF || isPDF) {
            float shiftX, shiftY;
            if (isEMF) {
                shiftX = -(float)(matrix.getTransform().getScaleX() + matrix.getTransform().getShearX()) / 2f;
            } else {
                shiftX = 0;
            }
            if (isPDF) {
                shiftY = -(float)(matrix.getTransform().getScaleY() + matrix.getTransform().getShearY()) / 2f;
            } else {
                shiftY = 0;
            }

            matrix.translate(shiftX, shiftY, 1);
        }

        // The image's upper-left, upper-right and lower-left corners in pixels are mapped through
        // the shifted matrix.
        PointF2[] destPoints = new PointF2[]{
            new PointF2(0, 0),
            new PointF2(image.getWidth(), 0),
            new PointF2(0, image.getHeight())
        };
        matrix.transformPoints(destPoints);

        for (int i = 0; i < destPoints.length; i++) {
            // Each mapped corner moves half a unit right and down before the matrix is rebuilt.
            destPoints[i].setX(destPoints[i].getX() + 0.5F);
            destPoints[i].setY(destPoints[i].getY() + 0.5F);
        }

        RectangleF2 srcRect = RectangleF2.fromRect(new Rect2(0, 0, image.getWidth(), image.getHeight()));
        // The result maps the full image rectangle onto the shifted corners, so every earlier
        // scale, shear and offset is folded into one matrix.
        return new AffineMatrix(srcRect, destPoints);
    }

    /**
     * Returns the offset that moves the point so that its image under the
     * matrix lands on the next whole coordinates.
     */
    private float[] deltaForMatrix(float x, float y, AffineMatrix matr) {
        // Computes the offset in input space that moves the point onto the next whole device
        // coordinate. The matrix must be invertible for the mapping back to work.
        float dx1, dy1;
        PointF2[] pa = {new PointF2(x, y)};
        // invert changes the matrix in place, so a private copy keeps the caller's matrix intact.
        matr = matr.copy();
        matr.transformPoints(pa);      // projects the point
        dx1 = pa[0].getX();
        dy1 = pa[0].getY();
        // Ceil rounds toward positive infinity: 2.6 becomes 3 and -1.3 becomes -1. A point already
        // on whole coordinates gives a delta of 0.
        dx1 = (float)Math.ceil(dx1);   // rounds the projected point up
        dy1 = (float)Math.ceil(dy1);
        pa[0].setX(dx1);
        pa[0].setY(dy1);

        // The rounded device point is mapped back through the inverse; its distance from the
        // original input is the returned delta.
        matr.invert(); // maps the rounded point back
        matr.transformPoints(pa);
        dx1 = pa[0].getX();
        dy1 = pa[0].getY();
        dx1 -= x;
        dy1 -= y;
        return new float[]{dx1, dy1};
    }

    private float[] deltaForImage(float x, float y, ImageBase image) {
        float dx1, dy1;
        // Converts a page-space delta into unit 2 using the graphics resolutions, so it can be
        // applied to the source rectangle.
        dx1 = (float)GraphicsHelper.convertValue(graphics.getPageUnit(), 2, x, graphics.getResolutionX(), GraphicsHelper.getDefaultDpiX()); // convert dx to the default dpi
        dy1 = (float)GraphicsHelper.convertValue(graphics.getPageUnit(), 2, y, graphics.getResolutionY(), GraphicsHelper.getDefaultDpiY()); // convert dy to the default dpi
        // Outside unit code 1, the values are also multiplied by the page scale.
        if (graphics.getPageUnit() != 1) {
            dx1 *= graphics.getPageScale(); // correct the values by the page scale
            dy1 *= graphics.getPageScale();
        }
        float idx, idy;
        idx = 1;
        idy = 1;
        // Only images below the default resolution shrink the delta. Example: an image at half the
        // default resolution turns 0.4 into 0.2, while higher resolutions leave it unchanged. Both
        // axes compare against the default X resolution.
        if (image.getHorizontalResolution() < GraphicsHelper.getDefaultDpiX()) {
            idx = image.getHorizontalResolution() / GraphicsHelper.getDefaultDpiX();
        }
        if (image.getVerticalResolution() < GraphicsHelper.getDefaultDpiX()) {
            idy = image.getVerticalResolution() / GraphicsHelper.getDefaultDpiX();
        }
        dx1 *= idx; // if resolution of drawn image is less than the default dpi, correct the values
        dy1 *= idy;
        return new float[]{dx1, dy1};
    }

    /**
     * Copies the image onto a canvas one pixel larger when the graphics is
     * rotated and no high quality interpolation mode is set.
     */
    private ImageBase toWritableImage(ImageBase image) {
        // Metafiles are not copied.
        if (image instanceof MemoryMetafile) {
            return image;
        }

        // Without rotation, the image is used as is.
        if (!graphics.isRotated()) {
            return image;
        }

        int mode = graphics.getInterpolationMode();
        // 2, 7 and 6 are the high quality interpolation modes
        if (mode != 2 && mode != 7 && mode != 6) {
            // In modes other than 2, 7 and 6, the image is copied at its origin onto a canvas one
            // pixel wider and taller; the extra row and column keep the new image's initial
            // content.
            RasterImage2 nimage = new RasterImage2(image.getWidth() + 1, image.getHeight() + 1);
            RenderContext2 g2 = RenderContext2.forImage(nimage);
            g2.getGraphics3().drawImage(image.getPeer().getImage(), new AffineTransform(), null);
            // The render context on the copy is released before the copy is returned.
            g2.release();
            return nimage;
        }
        return image;
    }

    /**
     * Apply downscaling smoothing algorithm of pixels.
     */
    private ImageBase resampleIfNeeded(ImageBase image, AffineMatrix matrix) {
        // Only RasterImage2 images are smoothed; other images, metafiles among them, are drawn as
        // they are.
        if (!(image instanceof RasterImage2)) {
            return image;
        }

        // Smoothing is reserved for modes 2, 7 and 6; all other modes skip it.
        int mode = graphics.getInterpolationMode();
        if (mode != 2 && mode != 7 && mode != 6) {
            return image;
        }

        // Need to downscale it?
        float[] imageScale = imageScale(image, matrix);
        // Smoothing happens only when both axes shrink. Example: 400x200 drawn as 200x150 gives
        // 0.5 and 0.75 and is smoothed, while 200x300 gives 0.5 and 1.5 and is not.
        if (imageScale[0] < 1 && imageScale[1] < 1) {
            // Smooth the image by resolution
            return smoothImage((RasterImage2)image, graphics.getInterpolationMode(), matrix);
        }
        return image;
    }

    /**
     * Estimate X/Y image scaling by projecting image into specified parallelogram
     * and comparing the resulting dimensions and source image dimensions (in pixels).
     */
    private float[] imageScale(ImageBase image, AffineMatrix m) {
        // The image rectangle is mapped through the matrix, and the lengths of its mapped edges
        // are divided by the pixel width and height.
        float[] arr = new float[2];

        GraphicsPath2 tmpPath = new GraphicsPath2();
        tmpPath.addRectangle(new Rect2(0, 0, image.getWidth(), image.getHeight()));
        tmpPath.transform(m);

        PointF2[] pf = tmpPath.getPathPoints();
        float w, h;
        // The width is the distance between the first two path points and the height between the
        // second and third, so the result follows the path's corner order.
        w = (float)GeometryUtil.distance(pf[0], pf[1]);
        h = (float)GeometryUtil.distance(pf[1], pf[2]);
        // Example: a 400-pixel-wide image whose mapped top edge is 100 long gives a horizontal
        // scale of 0.25.
        arr[0] = w / image.getWidth();
        arr[1] = h / image.getHeight();
        return arr;
    }

    private RasterImage2 smoothImage(RasterImage2 image, int interpolationMode, AffineMatrix matr) {
        ScaleSmoother.SmootherAlgorithm algorithm = null;

        // The same three modes map to the area-averaging smoother; any other mode returns the
        // image unchanged.
        if (interpolationMode == 2 || interpolationMode == 7 || interpolationMode == 6) {
            algorithm = ScaleSmoother.SmootherAlgorithm.ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;
        }
        if (algorithm == null) {
            return image;
        }

        ScaleSmoother smoother = new ScaleSmoother();
        // The smoother gets the full device matrix, so it can size its output to the drawn scale.
        return smoother.smooth(image, matr, algorithm);
    }

    private AffineMatrix buildMatrix(PointF2[] destPoints, RectangleF2 srcRect) {
        // This short form always includes the source-to-destination mapping.
        return buildMatrix(destPoints, srcRect, true);
    }

    private AffineMatrix buildMatrix(PointF2[] destPoints, RectangleF2 srcRect, boolean useSrcRect) {
        // With useSrcRect the matrix maps srcRect onto the parallelogram; otherwise it starts as
        // identity and maps page coordinates only. Example: source 0,0,100,50 into (10,10),
        // (210,10), (10,110) scales x and y by 2 and moves by 10.
        AffineMatrix m = useSrcRect ? new AffineMatrix(srcRect, destPoints) :
            AffineMatrix.identity.copy();
        // A degenerate mapping, such as an empty source rectangle or collinear points, is replaced
        // by identity, so the later inversion in deltaForMatrix has something to work with.
        if (!m.isInvertible()) {
            // ignore original transform
            m = AffineMatrix.identity.copy();
        }
        // Apply the page matrix to get canvas coordinates
        m.multiply(graphics.getPageMatrix(), 1);
        // The device transform is concatenated in front, so the result goes from input coordinates
        // through the page matrix to device pixels.
        AffineTransform result = GraphicsHelper.getTransform(graphics);
        result.concatenate(m.getTransform());
        return AffineMatrix.wrap(result);
    }

    private RectangleF2 rectFromCorners(PointF2[] corners) {
        RectangleF2 rc = new RectangleF2();
        rc.setX(corners[0].getX());
        rc.setY(corners[0].getY());
        rc.setWidth(GeometryUtils.distance(corners[1], corners[0]));
        rc.setHeight(GeometryUtils.distance(corners[2], corners[0]));
        return rc;
    }

    private float[] computeScaleFactors(PointF2[] destPoints, float dw, float dh, RectangleF2 srcRect) {
        float[] res = new float[]{1f, 1f};
        PointF2 p2 = destPoints[1];
        PointF2 p3 = destPoints[2];
        float c = GeometryUtils.distance(p2, p3);
        float a = dw;
        float b = dh;
        float p = (a + b + c) / 2f;
        float h = (float)Math.pow(p * (p - a) * (p - b) * (p - c), 0.5) * 2.0F / a;
        res[0] = dw / srcRect.getWidth();
        res[1] = h / srcRect.getHeight();
        return res;
    }

    /**
     * Draws the specified portion of the specified image at the specified
     * location.
     */
    public void drawImage(ImageBase img, int destx, int desty, Rect2 srcRect, int srcUnit) {
        // Integer position and rectangle are converted to floats; the size comes from resolutions,
        // not from the caller.
        drawImage(img, destx, desty, RectangleF2.fromRect(srcRect), srcUnit);
    }

    /**
     * Draws a source rectangle at its natural size. The destination size follows from the source
     * size, the image and graphics resolutions, the page unit and the page scale; the corners are
     * then snapped unless the device transform rotates.
     */
    public void drawImage(ImageBase image, float destX, float destY, RectangleF2 r, int pSrcUnit) {
        if (image == null)
            throw new ArgumentNullException2("Value of 'image' cannot be null");

        // Unit code 1 is rejected here too, before any conversion.
        if (pSrcUnit == 1)
            throw new ArgumentException2("Invalid parameter", "srcUnit");

        RectangleF2 pSrcRectF = GraphicsHelper.convertRectangle(pSrcUnit, 2, r);
        float sw = pSrcRectF.getWidth();
        float sh = pSrcRectF.getHeight();
        // sw and sh are read before this rescaling, so the destination size uses the unscaled
        // pixel size while the source rectangle is rescaled.
        if (!GraphicsHelper.isScreenUnit(pSrcUnit)) {
            Rectangle2D r2 = AffineTransform.getScaleInstance(image.getHorizontalResolution() / GraphicsHelper.getDefaultDpiX(), image.getVerticalResolution() / GraphicsHelper.getDefaultDpiY())
                .createTransformedShape(RectangleF2.toFloatRect(pSrcRectF)).getBounds2D();
            pSrcRectF = new RectangleF2(r2);
        }

        float srcx = pSrcRectF.getX();
        float srcy = pSrcRectF.getY();
        float srcw = pSrcRectF.getWidth();
        float srch = pSrcRectF.getHeight();
        float destWidth;
        float destHeight;
        // When both the page unit and the source unit are screen units, the size scales by the
        // graphics-to-image resolution ratio. Example: 200 source pixels at twice the graphics
        // resolution become 100.
        if ((GraphicsHelper.isScreenUnit(graphics.getPageUnit())) && (GraphicsHelper.isScreenUnit(pSrcUnit))) {
            destWidth = sw * (graphics.getResolutionX() / image.getHorizontalResolution());
            destHeight = sh * (graphics.getResolutionY() / image.getVerticalResolution());
        } else if (GraphicsHelper.isScreenUnit(pSrcUnit)) {
            destWidth = (float)GraphicsHelper.convertValue(2, graphics.getPageUnit(), sw, image.getHorizontalResolution(), graphics.getResolutionX());
            destHeight = (float)GraphicsHelper.convertValue(2, graphics.getPageUnit(), sh, image.getVerticalResolution(), graphics.getResolutionY());
        } else {
            destWidth = (float)GraphicsHelper.convertValue(2, graphics.getPageUnit(), sw, GraphicsHelper.getDefaultDpiX(), graphics.getResolutionX());
            destHeight = (float)GraphicsHelper.convertValue(2, graphics.getPageUnit(), sh, GraphicsHelper.getDefaultDpiY(), graphics.getResolutionY());
        }

        // Outside unit code 1, dividing by the page scale makes the size come out right after the
        // page matrix applies the scale again.
        if (graphics.getPageUnit() != 1) {
            destWidth /= graphics.getPageScale(); // correct the values by the page scale
            destHeight /= graphics.getPageScale();
        }

        PointF2[] destPoints = new PointF2[]{
            new PointF2(destX, destY),
            new PointF2(destX + destWidth, destY),
            new PointF2(destX, destY + destHeight) // straight angle
        };

        // dMatrix maps page coordinates to device pixels, which the snapping below needs.
        AffineMatrix dMatrix = buildMatrix(destPoints, pSrcRectF, false);
        buildMatrix(destPoints, pSrcRectF, true);

        // Any rotation in the device matrix disables snapping; the unsnapped points and rectangle
        // are then drawn as computed.
        boolean isInf = (dMatrix.getTransform().getType() & AffineTransform.TYPE_MASK_ROTATION) != 0;

        // Compute fractional delta of the corners in destination space
        float[] deltaForMatrix = deltaForMatrix(destPoints[0].getX(), destPoints[0].getY(), dMatrix.copy());
        float dx = deltaForMatrix[0];
        float dy = deltaForMatrix[1];
        // The first corner's page delta is also converted into source pixels to move the source
        // origin.
        float[] deltaForImage = deltaForImage(dx, dy, image);

        float[] deltaForMatrix1 = deltaForMatrix(destPoints[1].getX(), destPoints[1].getY(), dMatrix.copy());
        // The other corners' deltas are taken relative to the first, so they measure how much the
        // width and height change, not a move.
        float dx1 = deltaForMatrix1[0] - dx;
        float dy1 = deltaForMatrix1[1] - dy;
        float[] deltaForMatrix2 = deltaForMatrix(destPoints[2].getX(), destPoints[2].getY(), dMatrix.copy());
        float dx2 = deltaForMatrix2[0] - dx;
        float dy2 = deltaForMatrix2[1] - dy;

        // The same deltas converted into source image pixels
        float[] deltaForImage1 = deltaForImage(dx1, dy1, image);
        // These relative deltas, converted to source pixels, grow the source width and height by
        // the same amount as the destination.
        float[] deltaForImage2 = deltaForImage(dx2, dy2, image);

        RectangleF2 srcRect = pSrcRectF;
        if (!isInf) {
            // Example: with an image-space origin delta of 0.5 and a width delta of 0.25, srcx 10
            // and srcw 100 become 10.5 and 100.25.
            srcRect = new RectangleF2(srcx + deltaForImage[0], srcy + deltaForImage[1], srcw + deltaForImage1[0], srch + deltaForImage2[1]);
            // The second corner keeps the first corner's y delta and the third keeps its x delta,
            // so the snapped destination stays axis-aligned.
            destPoints = new PointF2[]{
                new PointF2(destX + dx, destY + dy),
                new PointF2(destX + dx + destWidth + dx1, destY + dy),
                new PointF2(destX + dx, destY + dy + destHeight + dy2)
            };
        }
        // The rectangle is in pixels by now, so unit 2 is passed with clip intersection enabled.
        drawImageRaw(image, destPoints, srcRect, 2, true);
    }

}
