/*
 * Draws raster and metafile images onto the RasterGraphics target through one affine pipeline. The
 * public overloads turn points, rectangles and integer coordinates into three destination points
 * (top-left, top-right, bottom-left) plus a source rectangle, and pass them to drawWarpedImpl,
 * drawScaled or drawWarpedPlain. A metafile is handed to graphics.drawMetafilePath at those
 * points. A raster image has its source rectangle converted to unit 2, may be tiled and run
 * through per-pixel colour effects from a GraphicsState, and has its corners snapped so that they
 * land on whole device pixels. drawWithClip and clipArea change the shared Graphics2D transform
 * and clip only for the length of one call and set them back before returning.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.common.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.core.platform.runtime.internal.geometry.NativePath;
import com.belvovio.signature.internal.c.a.s.internal.keys.ObjectKey;
import com.belvovio.signature.internal.util2.Ref2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MetafileImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ColorMatrix;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.icc.profile.ProfileTransform;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.IntPtr;
import com.belvovio.signature.internal.imaging.ColorProfiles;
import com.belvovio.signature.internal.imaging.ColorSpaceConverter;
import com.belvovio.signature.internal.imaging.CmykColor;
import com.belvovio.signature.internal.blur.ImageSmoother;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;

public class ImageDrawer {
    /**
     * The drawing target. It supplies the Graphics2D, the page transform, the resolution, hint and
     * smoothing settings that every path reads, and its bitmap (graphics.image) is what fixAlpha
     * touches after each raster draw.
     */
    private final RasterGraphics graphics;

    public ImageDrawer(RasterGraphics graphics) {
        this.graphics = graphics;
    }

    /**
     * Draws the whole image at its natural size with its top-left corner at the integer point; the
     * coordinates are widened to float by drawAt.
     */
    public void drawAffine(RasterImage2 image, Point3 point) {
        drawAt(image, point.getX(), point.getY());
    }

    public void drawAffine(RasterImage2 image, PointF2 point) {
        drawAt(image, point.getX(), point.getY());
    }

    /**
     * Converts the integer points to float and takes the same three-point path as the float
     * overload.
     */
    public void drawAffine(RasterImage2 image, Point3[] destPoints) {
        drawAffine(image, PointF2.fromPoints(destPoints));
    }

    public void drawAffine(RasterImage2 image, PointF2[] destPoints) {
        drawWarped(image, destPoints);
    }

    /**
     * Maps the whole image, in unit 2, onto the parallelogram set by three destination points,
     * after snapping both the destination corners and the source edges to whole device pixels.
     */
    public void drawWarped(RasterImage2 image, PointF2[] destPoints) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int pointsCount = destPoints.length;
        // Only three or four points pass this check, and four points then hit
        // NotImplementedException, so in practice exactly three points are accepted.
        if (pointsCount != 3 && pointsCount != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");
        if (pointsCount > 3)
            throw new NotImplementedException();

        // The bounds are requested in unit 2, the same unit that is passed to drawWarpedPlain
        // below.
        RectangleF2 imageBounds = image.getBounds(new int[]{2});

        float left = imageBounds.getX();
        float top = imageBounds.getY();
        float width = imageBounds.getWidth();
        float height = imageBounds.getHeight();

        // With false the matrix is only the page transform combined with the graphics transform.
        // With true it also holds the source-rectangle-to-points mapping, so source corners go
        // straight to device space.
        Matrix2 transform = buildTransform(destPoints, imageBounds, false);
        Matrix2 inverseTransform = buildTransform(destPoints, imageBounds, true);

        // mapPoint returns how far a point must move so that its device image lands on the next
        // whole pixel. For example, under a plain scale of 2, x = 1.3 maps to 2.6, rounds up to 3,
        // maps back to 1.5 and yields an offset of 0.2.
        float[] offsets02 = mapPoint(destPoints[0].getX(), destPoints[0].getY(), transform.copy());
        float offset02x = offsets02[0];
        float offset02y = offsets02[1];

        // The source corners are snapped through the full mapping, so the offsets are in source
        // units even though the rounding happens in device pixels.
        float[] offsets21 = mapPoint(left, top, inverseTransform.copy());
        float offset21x = offsets21[0];
        float offset21y = offsets21[1];

        float[] offsets03 = mapPoint(destPoints[1].getX(), destPoints[1].getY(), transform.copy());
        float offset03x = offsets03[0];
        float offset03y = offsets03[1];

        float[] offsets04 = mapPoint(destPoints[2].getX(), destPoints[2].getY(), transform.copy());
        float offset04x = offsets04[0];
        float offset04y = offsets04[1];

        float[] offsets22 = mapPoint(left + width, top, inverseTransform.copy());
        float offset22x = offsets22[0];
        float offset22y = offsets22[1];

        float[] offsets23 = mapPoint(left, top + height, inverseTransform.copy());
        float offset23x = offsets23[0];
        float offset23y = offsets23[1];

        // Moves the left and top edges by the top-left offset and stretches the size by the
        // difference between the corner offsets. With offset21x 0.2 and offset22x 0.4 the left
        // edge moves by 0.2, the width grows by 0.2, and the right edge ends 0.4 further out,
        // matching the snapped right corner.
        RectangleF2 srcRect = new RectangleF2(left + offset21x,
                top + offset21y,
                width - offset21x + offset22x,
                height - offset21y + offset23y);

        // Each destination point is shifted by its own rounding delta, so the parallelogram drawn
        // matches the snapped device pixels.
        PointF2[] destPoints2 = new PointF2[]{
                new PointF2(destPoints[0].getX() + offset02x,
                        destPoints[0].getY() + offset02y),
                new PointF2(destPoints[1].getX() + offset03x,
                        destPoints[1].getY() + offset03y),
                new PointF2(destPoints[2].getX() + offset04x,
                        destPoints[2].getY() + offset04y)
        };

        // The true flag reaches drawWithClip as its last argument, which lets adjustTransform run
        // there when smoothing is low.
        drawWarpedPlain(image, destPoints2, srcRect, 2, true);
    }

    /**
     * Expands the integer rectangle into its top-left, top-right and bottom-left corners and draws
     * the whole image into it.
     */
    public void drawAffine(RasterImage2 image, Rectangle2 rect) {
        drawAffine(image,
                new Point3[]{new Point3(rect.getX(), rect.getY()),
                        new Point3(rect.getX() + rect.getWidth(), rect.getY()),
                        new Point3(rect.getX(), rect.getY() + rect.getHeight())});
    }

    /**
     * Float version of the rectangle overload. The image is stretched to the rectangle through the
     * three-point drawWarped path.
     */
    public void drawInRect(RasterImage2 image, RectangleF2 rect) {
        drawAffine(image,
                new PointF2[]{new PointF2(rect.getX(), rect.getY()),
                        new PointF2(rect.getX() + rect.getWidth(), rect.getY()),
                        new PointF2(rect.getX(), rect.getY() + rect.getHeight())});
    }

    public void drawAt(RasterImage2 image, int x, int y) {
        drawAt(image, (float) x, (float) y);
    }

    /**
     * Takes the image's own bounds in unit 2 as the source rectangle, so the whole image is drawn
     * unscaled from (x, y) through drawScaled.
     */
    public void drawAt(RasterImage2 image, float x, float y) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        drawScaled(image, x, y,
                image.getBounds(new int[]{2}).getRectangle(), 2);
    }

    /**
     * Widens both integer rectangles to float and delegates to the float overload with the same
     * units.
     */
    public void drawBetween(RasterImage2 image, Rectangle2 srcRect, Rectangle2 destRect, int units) {
        drawBetween(image, RectangleF2.fromRectangle(srcRect), RectangleF2.fromRectangle(destRect), units);
    }

    /**
     * The corners of srcRect become the three points argument and destRect becomes the rectangle
     * argument of drawWarpedImpl. No effects are applied and clipping is enabled.
     */
    public void drawBetween(RasterImage2 image, RectangleF2 srcRect, RectangleF2 destRect, int units) {
        drawWarpedImpl(image,
                new PointF2[]{new PointF2(srcRect.getX(), srcRect.getY()),
                        new PointF2(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
                        new PointF2(srcRect.getX(), srcRect.getY() + srcRect.getHeight())},
                destRect, units, null, true);
    }

    // todo: test cases:
    // - mode: page/pixel units
    public void drawWarpedInRect(RasterImage2 image, PointF2[] srcPoints, RectangleF2 destRect, int units) {
        // Forwards with no effects, so the effects scope in drawWarpedImpl is skipped entirely.
        drawWarped(image, srcPoints, destRect, units, null);
    }

    public void drawRect(RasterImage2 image, int x, int y, int width, int height) {
        drawRect(image, (float) x, (float) y, (float) width, (float) height);
    }

    /**
     * Stretches the whole image to the float rectangle by expanding it into three corner points.
     */
    public void drawRect(RasterImage2 image, float x, float y, float width, float height) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        drawWarped(image,
                new PointF2[]{new PointF2(x, y),
                        new PointF2(x + width, y),
                        new PointF2(x, y + height)});
    }

    /**
     * Converts the integer points and source rectangle to float and keeps the units and effects
     * unchanged.
     */
    public void drawWarpedEffect(RasterImage2 image, Point3[] destPoints, Rectangle2 srcRect, int units, GraphicsState effects) {
        drawWarped(image, PointF2.fromPoints(destPoints), RectangleF2.fromRectangle(srcRect), units, effects);
    }

    public void drawWarped(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, GraphicsState effects) {
        // Always asks drawWarpedImpl for clipping and bicubic adjustment by passing true.
        drawWarpedDelegate(image, destPoints, srcRect, srcUnit, effects, true);
    }

    // todo: test cases:
    // - mode: page/pixel units
    private void drawWarpedImpl(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, GraphicsState effects, boolean clip) {
        // Full raster pipeline: it checks the arguments, converts the source rectangle to unit 2,
        // corrects for DPI, applies optional tiling and colour effects, snaps corners to device
        // pixels and then draws through drawWarpedPlain.
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int pointsCount = destPoints.length;
        if (pointsCount != 3 && pointsCount != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");
        if (pointsCount > 3)
            throw new NotImplementedException();
        // Unit code 1 is rejected here, as it is in drawWarpedPlain and drawScaled.
        if (srcUnit == 1)
            throw new ArgumentException("Invalid parameter", "srcUnit");

        // Metafiles skip unit conversion, effects and snapping. The renderer replays each record
        // into the context via updateRecord and returns true for every record.
        if (image instanceof MetafileImage) {
            graphics.drawMetafilePath((MetafileImage) image, destPoints, srcRect, srcUnit, new GraphicsContext.ImageRenderer() {
				@Override
				public boolean render(MetafileImage image, MetafileRecord record, GraphicsContext context, ImageBase dataImage) {
					image.updateRecord(record.getType(), record, context);
					return true;
				}
            });
            return;
        }

        // convert to pixels:
        RectangleF2 srcRectPx = GraphicsUtils.convertRectangleUnits(srcUnit, 2, srcRect);

        // For page units the rectangle is scaled by the ratio of image resolution to GraphicsUtils
        // resolution. With an image at 192 and a resolution of 96 the scale is 2, so (10, 10, 50,
        // 20) becomes (20, 20, 100, 40).
        if (!GraphicsUtils.isDeviceUnit(srcUnit)) {
            // dpi correction:
            double xScale = image.getHorizontalResolution() / GraphicsUtils.getResolutionX();
            double yScale = image.getVerticalResolution() / GraphicsUtils.getResolutionY();
            Shape shape = RectangleF2.toShape(srcRectPx);
            AffineTransform correction = AffineTransform.getScaleInstance(xScale, yScale);
            Shape newShape = correction.createTransformedShape(shape);
            Rectangle2D bounds = newShape.getBounds2D();
            srcRectPx = new RectangleF2(bounds);
        }

        // Effects need direct pixel access, so any raster image that is not already a Bitmap2 is
        // wrapped in one first.
        if (effects != null) {
            if (!(image instanceof Bitmap2))
                image = new Bitmap2(image);

            if (effects.isValidMode()) {
                // A one-element array acts as an out parameter. fitToBounds may replace the source
                // rectangle, and the new one is read back on the next lines.
                RectangleF2[] rect = new RectangleF2[]{srcRectPx};
                image = fitToBounds((Bitmap2) image, destPoints, rect, effects);
                srcRectPx = rect[0];
            }

            // image effects scope:
            if (hasEffects(effects)) {
                // The pointer starts at zero, and applyEffects sets it only when it locks or
                // changes pixels. A null or zero value afterwards means the image is drawn as it
                // is.
                Ref2<IntPtr> ptrRef = new Ref2<IntPtr>(new IntPtr(0L));
                applyEffects((Bitmap2) image, ptrRef, effects);
                if (ptrRef.value != null && !ptrRef.value.isZero()) {
                    // The processed pixels are placed in a fresh bitmap of the same size and
                    // resolution, so the DPI-based scaling later in the pipeline sees the same
                    // values as for the original.
                    Bitmap2 imageEff = new Bitmap2(image.getWidth(), image.getHeight());
                    imageEff.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());
                    BitmapData data = imageEff.lockRegion(new Rectangle2(0, 0, imageEff.getWidth(), imageEff.getHeight()),
                            3, 2498570, true);
                    data.setPixelData(ptrRef.value);
                    imageEff.unlockRegion(data);
                    image = imageEff;
                }
            }
            // end of image effects scope.
        }

        float left = srcRectPx.getX();
        float top = srcRectPx.getY();
        float width = srcRectPx.getWidth();
        float height = srcRectPx.getHeight();

        // Repeats the corner-snapping of the three-point drawWarped, this time on the rectangle
        // that may have been corrected and tiled.
        Matrix2 transform = buildTransform(destPoints, srcRectPx, false);
        Matrix2 inverseTransform = buildTransform(destPoints, srcRectPx, true);

        float[] offsetsPts02 = mapPoint(destPoints[0].getX(), destPoints[0].getY(), transform.copy());

        float[] offsetsPts21 = mapPoint(left, top, inverseTransform.copy());

        float[] offsetsPts03 = mapPoint(destPoints[1].getX(), destPoints[1].getY(), transform.copy());

        float[] offsetsPts22 = mapPoint(left + width, top, inverseTransform.copy());

        float[] offsetsPts04 = mapPoint(destPoints[2].getX(), destPoints[2].getY(), transform.copy());

        float[] offsetsPts23 = mapPoint(left, top + height, inverseTransform.copy());

        // calculate new doc units:
        RectangleF2 srcRectPxNew =
                new RectangleF2(left + offsetsPts21[0],
                        top + offsetsPts21[1],
                        width - offsetsPts21[0] + offsetsPts22[0],
                        height - offsetsPts21[1] + offsetsPts23[1]);

        PointF2[] destPointsNew = new PointF2[]{
                new PointF2(destPoints[0].getX() + offsetsPts02[0], destPoints[0].getY() + offsetsPts02[1]),
                new PointF2(destPoints[1].getX() + offsetsPts03[0], destPoints[1].getY() + offsetsPts03[1]),
                new PointF2(destPoints[2].getX() + offsetsPts04[0], destPoints[2].getY() + offsetsPts04[1])
        };

        // From here on the source is always in unit 2, because the conversion has already been
        // done above.
        drawWarpedPlain(image, destPointsNew, srcRectPxNew, 2, clip);
    }

    /**
     * Pure pass-through kept as the single entry that the public effect overloads call.
     */
    private void drawWarpedDelegate(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, GraphicsState effects, boolean clip) {
        drawWarpedImpl(image, destPoints, srcRect, srcUnit, effects, clip);
    }

    // todo: test cases:
    // - mode: page/pixel units
    void drawWarpedPlain(RasterImage2 image, PointF2[] destPoints, RectangleF2 srcRect, int srcUnit, boolean clip) {
        // Final dispatch after all adjustments. Metafiles are replayed at the points, and rasters
        // go through toLayer, the parallelogram clip and the rectangle-to-points matrix.
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");
        if (destPoints == null)
            throw new ArgumentNullException("Value of 'destPoints' cannot be null");
        int pointsCount = destPoints.length;
        if (pointsCount != 3 && pointsCount != 4)
            throw new ArgumentException("Value of 'destPoints' is invalid");
        if (pointsCount > 3)
            throw new NotImplementedException();
        if (srcUnit == 1)
            throw new ArgumentException("Invalid parameter", "srcUnit");

        if (image instanceof MetafileImage) // drawing metafile case:
        {
            graphics.drawMetafilePath((MetafileImage) image, destPoints, srcRect, srcUnit, new GraphicsContext.ImageRenderer() {
				@Override
				public boolean render(MetafileImage image, MetafileRecord record, GraphicsContext context, ImageBase dataImage) {
					image.updateRecord(record.getType(), record, context);
					return true;
				}
			});
        } else // drawing raster image case:
        {
            // The clip flag is passed on as drawWithClip's last argument, which controls
            // adjustTransform rather than whether the clip area is set. The clip area is always
            // built here.
            drawWithClip(toLayer(image), clipArea(destPoints), new Matrix2(srcRect, destPoints), clip);
        }
    }

    /**
     * Draws with a caller-supplied matrix and no clip area. The matrix is still combined with the
     * page and graphics transforms inside drawWithClip.
     */
    public void drawWithTransform(RasterImage2 image, Matrix2 matrix, boolean useBicubic) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        drawWithClip(image, null, matrix, useBicubic);
    }

    private void drawWithClip(final RasterImage2 image, Area clipBounds, Matrix2 clip, boolean useBicubic) {
        // The current transform and clip are saved here so that the finally block can restore both
        // whatever happens during drawing.
        AffineTransform last = graphics.getGraphics2D().getTransform();
        AffineTransform graphicsTransform = GraphicsUtils.getGraphicsTransform(graphics);
        Shape previousClip = graphics.getGraphics2D().getClip();
        graphics.getGraphics2D().setTransform(graphicsTransform);

        // a matrix that is not invertible is replaced by the identity matrix
        if (!clip.isInvertible())
            clip = Matrix2.IDENTITY.copy();

        try {
            // The page transform is merged into the image matrix first, and the graphics transform
            // is then put in front of it. Image coordinates therefore pass through the image
            // matrix, the page transform and the graphics transform in that order.
            clip.applyWithOrder(graphics.getPageTransform(), 1);
            AffineTransform matrix = GraphicsUtils.getGraphicsTransform(graphics);
            matrix.concatenate(clip.getTransform());

            Matrix2 mat = Matrix2.wrap(matrix);

            // The pixel-centre and edge alignment of adjustTransform is used only when the caller
            // asked for it and the target reports low smoothing.
            if (useBicubic && graphics.isSmoothingLow())
                mat = adjustTransform(image, mat, true, true);

            // May swap in a smoothed, downscaled copy. The original matrix is still used for
            // drawing.
            RasterImage2 actualImage = maybeResample(image, mat);

            // The clip is set while the graphics transform is active, and drawFinal snaps it right
            // after.
            if (clipBounds != null)
                graphics.getGraphics2D().setClip(clipBounds);

            // mat already contains the graphics transform, so drawing under graphicsTransform
            // would apply it a second time. The saved transform is restored before drawImage.
            graphics.getGraphics2D().setTransform(last);
            drawFinal(actualImage, mat);
        } finally {
            // Runs even when drawing throws, so later operations never inherit the temporary
            // transform or the snapped clip.
            graphics.getGraphics2D().setTransform(last);
            // restore clip for the next drawing operations
            graphics.getGraphics2D().setClip(previousClip);
        }
    }

    /**
     * Snaps every vertex of the area up to the next whole coordinate. Values are first rounded to
     * three decimals so that float noise does not push a point up one pixel: 2.0004 becomes 2.0
     * and stays 2, while ceil alone would give 3.
     */
    public Area snapArea(Area area) {
        GraphicsPath2 pathNew = GraphicsPath2.fromShape(area);
        // An empty area is returned unchanged. The path built on the previous line is then not
        // used.
        if (area.isEmpty())
            return area;

        PointF2[] ptsNew = pathNew.getPoints();
        byte[] typesNew = pathNew.getPointTypes();

        // One output point is made for each input point, so the array lines up index for index
        // with the point types reused below.
        PointF2[] points = new PointF2[ptsNew.length];
        for (int i = 0; i < ptsNew.length; i++) {
            PointF2 pt = ptsNew[i];
            float x = pt.getX();
            float y = pt.getY();
            // round to three decimals before taking the ceiling
            float fractionalX = Math.round(x * 1000f) / 1000f;
            float fractionalY = Math.round(y * 1000f) / 1000f;
            x = (float) Math.ceil(fractionalX);
            y = (float) Math.ceil(fractionalY);
            points[i] = new PointF2(x, y);
        }

        // The original point types are kept, so move, line and curve segments keep their structure
        // around the snapped coordinates.
        NativePath shapeNative = new GraphicsPath2(points, typesNew).getNativePath();
        return new Area(shapeNative);
    }

    /**
     * The two-argument form always includes the rectangle-to-points mapping.
     */
    private Matrix2 buildTransform(PointF2[] destPoints, RectangleF2 rect) {
        return buildTransform(destPoints, rect, true);
    }

    /**
     * The flag picks between the rectangle-to-points mapping (true) and the identity (false). Both
     * are then combined with the page and graphics transforms, so false gives only the current
     * device transform.
     */
    private Matrix2 buildTransform(PointF2[] destPoints, RectangleF2 rect, boolean inverse) {
        Matrix2 transform = inverse
                ? new Matrix2(rect, destPoints)
                : Matrix2.IDENTITY.copy();

        // A degenerate rectangle or collinear points give a singular mapping, which is replaced by
        // the identity so that later inversions in mapPoint succeed.
        if (!transform.isInvertible())
            transform = Matrix2.IDENTITY.copy();

        // combine with current page matrix:
        transform.applyWithOrder(graphics.getPageTransform(), 1);

        // combine with general graphics transformation matrix:
        AffineTransform graphicsTransform = GraphicsUtils.getGraphicsTransform(graphics);
        // concatenate puts the graphics transform after the combined matrix, so a point is mapped
        // by the rectangle mapping, then the page transform, then the graphics transform.
        graphicsTransform.concatenate(transform.getTransform());

        transform = Matrix2.wrap(graphicsTransform);
        return transform;
    }

    /**
     * Integer entry for drawScaled that converts only the source rectangle to float. The position
     * stays integer and is widened on the call.
     */
    public void drawAtRect(RasterImage2 image, int x, int y, Rectangle2 srcRect, int srcUnit) {
        drawScaled(image, x, y, RectangleF2.fromRectangle(srcRect), srcUnit);
    }

    /**
     * Draws the source rectangle at (x, y) at its natural size in page units. The size is worked
     * out from the page and image resolutions, and the origin and far edges are snapped unless the
     * transform rotates.
     */
    public void drawScaled(RasterImage2 image, float x, float y, RectangleF2 srcRect, int srcUnit) {
        if (image == null)
            throw new ArgumentNullException("Value of 'image' cannot be null");

        if (srcUnit == 1) // exclude display=1 from possible parameters
            throw new ArgumentException("Invalid parameter", "srcUnit");

        float width, height;
        // width and height keep the converted size before DPI correction, and they drive the
        // destination size; the corrected rectangle below is only the source.
        RectangleF2 srcRectPx = GraphicsUtils.convertRectangleUnits(srcUnit, 2, srcRect);

        float srcRectX = x;
        float srcRectY = y;
        width = srcRectPx.getWidth();
        height = srcRectPx.getHeight();

        // Same DPI correction as in drawWarpedImpl: for page units the source rectangle is scaled
        // by the image resolution over GraphicsUtils resolution.
        if (!GraphicsUtils.isDeviceUnit(srcUnit)) {
            // dpi correction:
            double xScale = image.getHorizontalResolution() / GraphicsUtils.getResolutionX();
            double yScale = image.getVerticalResolution() / GraphicsUtils.getResolutionY();
            Shape shape = RectangleF2.toShape(srcRectPx);
            AffineTransform correction = AffineTransform.getScaleInstance(xScale, yScale);
            Shape newShape = correction.createTransformedShape(shape);
            Rectangle2D bounds = newShape.getBounds2D();
            srcRectPx = new RectangleF2(bounds);
        }

        float left = srcRectPx.getX();
        float top = srcRectPx.getY();
        float srcWidthPx = srcRectPx.getWidth();
        float srcHeightPx = srcRectPx.getHeight();
        float widthPx, heightPx;

        // Picks how pixels become destination units. When both the text antialias mode and srcUnit
        // count as device units, the size is scaled by page size over image resolution. Otherwise
        // convertUnits is used with either the image resolution or the GraphicsUtils resolution as
        // source.
        if (GraphicsUtils.isDeviceUnit(graphics.getTextAntialiasMode())
                && GraphicsUtils.isDeviceUnit(srcUnit)) {
            widthPx = width * (graphics.getPageWidth() / image.getHorizontalResolution());
            heightPx = height * (graphics.getPageHeight() / image.getVerticalResolution());
        } else if (GraphicsUtils.isDeviceUnit(srcUnit)) {
            widthPx = (float) GraphicsUtils.convertUnits(2,
                    graphics.getTextAntialiasMode(), width, image.getHorizontalResolution(), graphics.getPageWidth());

            heightPx = (float) GraphicsUtils.convertUnits(2,
                    graphics.getTextAntialiasMode(), height, image.getVerticalResolution(), graphics.getPageHeight());
        } else {
            widthPx = (float) GraphicsUtils.convertUnits(2,
                    graphics.getTextAntialiasMode(), width, GraphicsUtils.getResolutionX(),
                    graphics.getPageWidth());

            heightPx = (float) GraphicsUtils.convertUnits(2,
                    graphics.getTextAntialiasMode(), height, GraphicsUtils.getResolutionY(),
                    graphics.getPageHeight());
        }

        // Any text antialias mode other than 1 divides the size by the hint level; scalePoint
        // multiplies by the same level.
        if (graphics.getTextAntialiasMode() != 1) {
            widthPx = widthPx / graphics.getHintLevel();
            heightPx = heightPx / graphics.getHintLevel();
        }

        // Top-left, top-right and bottom-left corners of an axis-aligned box of the computed size
        // anchored at (x, y).
        PointF2[] destPointsPx = new PointF2[]{new PointF2(srcRectX, srcRectY),
                new PointF2(srcRectX + widthPx, srcRectY),
                new PointF2(srcRectX, srcRectY + heightPx)};

        // Only the device transform (flag false) is used for snapping here. The call with true
        // right after it does not store its result.
        Matrix2 transform = buildTransform(destPointsPx, srcRectPx, false);
        buildTransform(destPointsPx, srcRectPx, true);

        // Snapping is done only when the device transform has no rotation, since whole-pixel
        // rounding of corners only holds for axis-aligned output.
        boolean hasRotation = (transform.getTransform().getType() & AffineTransform.TYPE_MASK_ROTATION) != 0;

        // Rounding delta of the origin in destination units. It is reused as the base for the
        // other two corners.
        float[] offsetsPts02 = mapPoint(destPointsPx[0].getX(), destPointsPx[0].getY(), transform.copy());
        float offset02x = offsetsPts02[0];
        float offset02y = offsetsPts02[1];

        // recalculate scale depending on resolution:
        float[] offsetsPts21 = scalePoint(offset02x, offset02y, image);
        float offset21x = offsetsPts21[0];
        float offset21y = offsetsPts21[1];

        float[] offsetsPts03 = mapPoint(destPointsPx[1].getX(), destPointsPx[1].getY(), transform.copy());
        // The far-corner deltas are taken relative to the origin delta, so they measure only how
        // much the width and height must grow.
        float offset03x = offsetsPts03[0] - offset02x;
        float offset03y = offsetsPts03[1] - offset02y;

        float[] offsetsPts04 = mapPoint(destPointsPx[2].getX(), destPointsPx[2].getY(), transform.copy());
        float offset04x = offsetsPts04[0] - offset02x;
        float offset04y = offsetsPts04[1] - offset02y;

        // These growth amounts are also converted to source pixels, for extending the source width
        // and height.
        float[] offsetsPts22 = scalePoint(offset03x, offset03y, image);
        float offset22x = offsetsPts22[0];
        float offset22y = offsetsPts22[1];

        float[] offsetsPts23 = scalePoint(offset04x, offset04y, image);
        float offset23x = offsetsPts23[0];
        float offset23y = offsetsPts23[1];

        RectangleF2 srcRectNew;
        PointF2[] destPointsNew;

        // Without rotation, both rectangles move by the origin delta and grow by the corner
        // deltas. For example, an origin delta of 0.3 and a right-corner delta of 0.5 move the box
        // by 0.3 and widen it by 0.2.
        if (!hasRotation) {
            // setting new src rect and destination points:
            srcRectNew = new RectangleF2(left + offset21x,
                    top + offset21y,
                    srcWidthPx + offset22x,
                    srcHeightPx + offset23y);

            destPointsNew = new PointF2[]{
                    new PointF2(x + offset02x,
                            y + offset02y),
                    new PointF2(x + offset02x + widthPx + offset03x,
                            y + offset02y),
                    new PointF2(x + offset02x,
                            y + offset02y + heightPx + offset04y)};

        } else {
            // With rotation, the unsnapped source rectangle and destination box are used as they
            // are.
            srcRectNew = srcRectPx;
            destPointsNew = destPointsPx;
        }

        // The source is already in unit 2, and true enables the bicubic adjustment in
        // drawWithClip.
        drawWarpedPlain(image,
                destPointsNew,
                srcRectNew,
                2,
                true);
    }

    /**
     * The integer source rectangle is turned into the three points argument and the destination
     * rectangle into the rectangle argument. assumedUnitsOfDestRect is therefore the unit that
     * drawWarpedImpl converts that rectangle from.
     */
    public void drawWarpedRect(RasterImage2 image, Rectangle2 srcRect, int destX, int destY,
                               int destWidth, int destHeight, int assumedUnitsOfDestRect, GraphicsState effects) {
        drawWarpedDelegate(image,
                PointF2.fromPoints(
                        new Point3[]{
                                new Point3(srcRect.getX(), srcRect.getY()),
                                new Point3(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
                                new Point3(srcRect.getX(), srcRect.getY() + srcRect.getHeight())}),
                new RectangleF2(destX, destY, destWidth, destHeight),
                assumedUnitsOfDestRect,
                effects,
                true);
    }

    /**
     * Float destination variant. It goes through the public drawWarped, which also always passes
     * clip true.
     */
    public void drawWarpedRectFloat(RasterImage2 image, Rectangle2 srcRect, float destX, float destY,
                                    float destWidth, float destHeight, int assumedUnitsOfDestRect, GraphicsState effects) {
        drawWarped(image,
                new PointF2[]{
                        new PointF2(srcRect.getX(), srcRect.getY()),
                        new PointF2(srcRect.getX() + srcRect.getWidth(), srcRect.getY()),
                        new PointF2(srcRect.getX(), srcRect.getY() + srcRect.getHeight())},
                new RectangleF2(destX, destY, destWidth, destHeight),
                assumedUnitsOfDestRect,
                effects);
    }

    /**
     * Performs the actual draw with a fully composed device matrix. The active clip is snapped to
     * whole pixels first, so clip edges match the snapped image corners.
     */
    private void drawFinal(RasterImage2 image, Matrix2 transform) {
        Shape clip = graphics.getGraphics2D().getClip();
        // When there is no clip it stays null and drawing is unclipped.
        if (clip != null)
            clip = snapArea(new Area(clip));

        // restore clip:
        graphics.getGraphics2D().setClip(clip);

        // A NaN determinant means the matrix holds NaN entries, and a new Matrix2 is used in its
        // place.
        if (Double.isNaN(transform.getTransform().getDeterminant()))
            transform = new Matrix2();

        // Metafiles render themselves with the matrix. Raster frames are drawn through Graphics2D
        // and the target's alpha is then fixed.
        if (image instanceof MetafileImage)
            ((MetafileImage) image).renderTo(graphics, transform.getTransform());
        else {
            graphics.getGraphics2D().drawImage(image.getCurrentFrame().getImage(), transform.getTransform(), null);
            // Runs after every raster draw on the target bitmap, not on the source image.
            fixAlpha(graphics.image);
        }
    }

    // forces an opaque alpha channel on int RGB/BGR rasters
    private void fixAlpha(Bitmap2 image) {
        // Acts only for pixel format 139273 whose AWT image is TYPE_INT_RGB or TYPE_INT_BGR. Any
        // other target is left untouched.
        if (image.getPixelFormat() == 139273) {
            BufferedImage awtImg = Bitmap2.toBufferedImage(image);
            if (awtImg.getType() == BufferedImage.TYPE_INT_RGB ||
                    awtImg.getType() == BufferedImage.TYPE_INT_BGR) {
                int[] pixels = ((DataBufferInt) awtImg.getRaster().getDataBuffer()).getData();
                for (int i = 0; i < pixels.length; i++) {
                    int color = pixels[i];
                    // OR-ing sets the top byte to 255 and keeps the colour bits, so 0x00123456
                    // becomes 0xFF123456.
                    color |= 0xFF000000; // alpha bit
                    pixels[i] = color;
                }
            }
        }
    }

    /**
     * Reports whether applyEffects would lock and process pixels. It returns true for a null-free
     * layer 0 that has colour stops, a non-zero miterLimit, dashed or antiAlias set, both fill and
     * stroke colours set, or a colour matrix.
     */
    private boolean hasEffects(GraphicsState effects) {
        if (effects == null)
            return false;

        GraphicsState.StateEntry eff = effects.getLayer(0);
        if (eff == null)
            return false;

        GraphicsState.StateEntry defaultEntry = effects.getLayer(0);

        GraphicsState.StateEntry effStops = eff.stops != null && eff.stops.length > 0 ? eff : defaultEntry;
        GraphicsState.StateEntry effGamma = eff.miterLimit != 0.0f ? eff : defaultEntry;
        GraphicsState.StateEntry effFill = !eff.strokeColor.isEmpty() && !eff.fillColor.isEmpty() ? eff : defaultEntry;
        GraphicsState.StateEntry effMatrix = eff.transform != null ? eff : defaultEntry;

        // These conditions are the same ones that applyEffects uses before locking the bitmap, so
        // the two methods agree on when effects run.
        if (effStops.stops != null && effStops.stops.length > 0
                || effGamma.miterLimit != 0.0f
                || eff.dashed
                || eff.antiAlias
                || !eff.strokeColor.isEmpty() && !eff.fillColor.isEmpty()
                || effMatrix.transform != null)
            return true;

        if (!effFill.fillColor.isEmpty() && !effFill.strokeColor.isEmpty())
            return true;

        if (effMatrix.transform != null)
            return true;

        return false;
    }

    /**
     * Runs the effect passes of layer 0 in a fixed order (colour stops, gamma, threshold, CMYK
     * channel, colour-range keying, colour matrix) on a byte copy of the pixels. ptr is set to the
     * result when any pass changed something.
     */
    private void applyEffects(Bitmap2 image, Ref2<IntPtr> ptr, GraphicsState effects) {
        BitmapData lockedBitsCopy = null;
        // With a null argument nothing is done and ptr keeps the value that the caller gave it.
        if (image == null || ptr == null || effects == null)
            return;

        GraphicsState.StateEntry eff = effects.getLayer(0);
        if (eff == null)
            return;

        GraphicsState.StateEntry defaultEntry = effects.getLayer(0);

        GraphicsState.StateEntry effStops = eff.stops != null && eff.stops.length > 0 ? eff : defaultEntry;
        GraphicsState.StateEntry effGamma = eff.miterLimit != 0.0f ? eff : defaultEntry;
        GraphicsState.StateEntry effFill = !eff.strokeColor.isEmpty() && !eff.fillColor.isEmpty() ? eff : defaultEntry;
        GraphicsState.StateEntry effMatrix = eff.transform != null ? eff : defaultEntry;

        // The bitmap is locked and copied only when an effect is present. lockedBitsCopy and
        // pixels stay null otherwise.
        if (effStops.stops != null && effStops.stops.length > 0 || effGamma.miterLimit != 0.0f || eff.dashed || eff.antiAlias ||
                (!eff.strokeColor.isEmpty() && !eff.fillColor.isEmpty()) || effMatrix.transform != null) {
            Rectangle2 bounds = new Rectangle2(0, 0, image.getWidth(), image.getHeight());
            // ptr receives the locked pixel data at once. The caller may then pick it up even when
            // no later pass marks the data dirty.
            BitmapData lockedBits = image.lockRegion(bounds, 3, 2498570);
            ptr.value = lockedBits.getPixelData();

            // The effects work on a separate converted copy, so reading and writing in the passes
            // below never touches the original bitmap's buffer.
            Bitmap2 tempImage = new Bitmap2(ImageConverter.toImage(image.getCurrentFrame().getImage(),
                    image.getRasterGraphics(), image.getPixelFormat()));
            lockedBitsCopy = tempImage.lockRegion(bounds, 3, 2498570);

            // The copy is taken and both bitmaps are unlocked before any pass runs. The passes
            // then edit the array behind lockedBitsCopy without holding a lock.
            lockedBits.copyFrom(lockedBitsCopy);
            tempImage.unlockRegion(lockedBitsCopy);
            image.unlockRegion(lockedBits);
        }

        boolean isDirty = false;
        // The backing byte array of the copy. Each pass reads it as four bytes per pixel, with the
        // row start advanced by the stride.
        byte[] pixels = lockedBitsCopy != null ? (byte[]) lockedBitsCopy.getPixelData().getKey().getTarget() : null;
        // Colour-stop pass: a pixel whose four bytes exactly match a stop's from colour is
        // replaced by that stop's to colour.
        if (effStops.stops != null) {
            int row = 0;
            int[] pixel = new int[4];
            for (int y = 0; y < lockedBitsCopy.getHeight(); y++) {
                int col = row;
                for (int x = 0; x < lockedBitsCopy.getWidth(); x++) {
                    pixel[0] = pixels[col];
                    pixel[1] = pixels[col + 1];
                    pixel[2] = pixels[col + 2];
                    pixel[3] = pixels[col + 3];

                    for (int c = 0; c < effStops.stops.length; ++c) {
                        final ColorValue fromColor = effStops.stops[c].getFromColor();
                        final ColorValue toColor = effStops.stops[c].getToColor();

                        // pixel[] still holds the original bytes during the stop loop, so every
                        // stop is compared against the original colour and, when several match,
                        // the last one wins.
                        if ((pixel[0] & 0xff) == (fromColor.getChannel0() & 0xff) && (pixel[1] & 0xff) == (fromColor.getChannel1() & 0xff)
                                && (pixel[2] & 0xff) == (fromColor.getChannel2() & 0xff) && (pixel[3] & 0xff) == (fromColor.getChannel3() & 0xff)) {
                            pixels[col] = toColor.getChannel0();
                            pixels[col + 1] = toColor.getChannel1();
                            pixels[col + 2] = toColor.getChannel2();
                            pixels[col + 3] = toColor.getChannel3();
                            isDirty = true;
                        }
                    }
                    col += 4;
                }
                row += lockedBitsCopy.getStride();
            }
        }

        // Gamma pass: miterLimit is used as the gamma, and a value of 1 or less than or equal to 0
        // skips it. All four bytes, including the fourth, are corrected.
        if (effGamma != null && effGamma.miterLimit > 0 && effGamma.miterLimit != 1) {
            double gam = effGamma.miterLimit;
            isDirty = true;
            int row = 0;
            for (int y = 0; y < lockedBitsCopy.getHeight(); y++) {
                int col = row;
                for (int x = 0; x < lockedBitsCopy.getWidth(); x++) {
                    pixels[col + 0] = (byte) GraphicsUtils.gammaCorrectChannel(pixels[col + 0], gam);
                    pixels[col + 1] = (byte) GraphicsUtils.gammaCorrectChannel(pixels[col + 1], gam);
                    pixels[col + 2] = (byte) GraphicsUtils.gammaCorrectChannel(pixels[col + 2], gam);
                    pixels[col + 3] = (byte) GraphicsUtils.gammaCorrectChannel(pixels[col + 3], gam);
                    col += 4;
                }
                row += lockedBitsCopy.getStride();
            }
        }

        // Threshold pass: the fractional part of lineWidth sets the level. With 0.25 the level is
        // 63.75, with -0.25 it is 191.25, and a whole positive width gives 255, which turns every
        // channel to 0 because none can exceed 255.
        if (eff.dashed) {
            float intPart = (int) eff.lineWidth;
            float fracPart = eff.lineWidth - intPart;
            float level = (fracPart < 0.0f ? 1.0f + fracPart : fracPart) * 255.0f;
            if (fracPart == 0.0f && eff.lineWidth > 0.0f)
                level = 255;

            isDirty = true;
            int row = 0;
            for (int y = 0; y < lockedBitsCopy.getHeight(); y++) {
                int col = row;
                for (int x = 0; x < lockedBitsCopy.getWidth(); x++) {
                    // only R, G and B are changed
                    pixels[col + 0] = (byte) ((pixels[col + 0] & 0xff) > level ? 255 : 0);
                    pixels[col + 1] = (byte) ((pixels[col + 1] & 0xff) > level ? 255 : 0);
                    pixels[col + 2] = (byte) ((pixels[col + 2] & 0xff) > level ? 255 : 0);
                    col += 4;
                }
                row += lockedBitsCopy.getStride();
            }
        }

        // CMYK pass: each pixel is read as a CMYK colour through a transform from the embedded
        // profile to a target profile, and one channel is turned into grey.
        if (eff.antiAlias) {
            isDirty = true;
            Stream2 srcStream = ColorProfiles.getEmbeddedProfile().getStream();

            Stream2 destStream;
            // fontName, when set, is used as the path of the target profile. It must be an
            // absolute path to an existing file or NotImplementedException is thrown; otherwise
            // the built-in RSWOP profile is used.
            if (eff.fontName != null) {
                File file = new File(eff.fontName);
                if (!file.isFile() || !file.isAbsolute() || !file.exists()) {
                    throw new NotImplementedException(
                            "File path is not exist or is not absolute. Color-profile's filepath must be absolute.");
                }
                destStream = new FileStream2(eff.fontName, 3);
            } else {
                destStream = ColorProfiles.getRswopProfile().getStream();
            }

            ProfileTransform profileTransform = new ProfileTransform(srcStream, destStream);

            int row = 0;
            for (int y = 0; y < lockedBitsCopy.getHeight(); y++) {
                int col = row;
                for (int x = 0; x < lockedBitsCopy.getWidth(); x++) {
                    // profile transform:
                    CmykColor cmykColor = ColorSpaceConverter.fromCmyk(
                            pixels[col + 3] & 0xFF,
                            pixels[col + 2] & 0xFF,
                            pixels[col + 1] & 0xFF,
                            pixels[col + 0] & 0xFF,
                            profileTransform
                    );

                    float rate = 0;

                    // which of C, M, Y and K is used
                    if (eff.fillMode == 0) {
                        rate = (cmykColor.getCyan() & 0xFF) / 255f;
                    } else if (eff.fillMode == 1) {
                        rate = (cmykColor.getMagenta() & 0xFF) / 255f;
                    } else if (eff.fillMode == 2) {
                        rate = (cmykColor.getYellow() & 0xFF) / 255f;
                    } else if (eff.fillMode == 3) {
                        rate = (cmykColor.getBlack() & 0xFF) / 255f;
                    }

                    // More of the chosen channel gives a darker grey: rate 0.25 gives (1 - 0.25) *
                    // 255 = 191. A fillMode outside 0 to 3 leaves rate at 0 and gives white. The
                    // fourth byte is kept.
                    byte grey = (byte) (int) ((1.0f - rate) * 255.0f);
                    pixels[col + 0] = grey;
                    pixels[col + 1] = grey;
                    pixels[col + 2] = grey;
                    col += 4;
                }
                row += lockedBitsCopy.getStride();
            }
        }

        int[] pixel = new int[4];
        // Colour-key pass: fillColor is the lower and strokeColor the upper inclusive bound for
        // each of the first three channels. A pixel inside all three ranges becomes fully zero.
        if (!effFill.fillColor.isEmpty() && !effFill.strokeColor.isEmpty()) {
            int fromRed = effFill.fillColor.getChannel0() & 0xFF;
            int toRed = effFill.strokeColor.getChannel0() & 0xFF;
            int fromGreen = effFill.fillColor.getChannel1() & 0xFF;
            int toGreen = effFill.strokeColor.getChannel1() & 0xFF;
            int fromBlue = effFill.fillColor.getChannel2() & 0xFF;
            int toBlue = effFill.strokeColor.getChannel2() & 0xFF;
            int height = lockedBitsCopy.getHeight();
            int width = lockedBitsCopy.getWidth();

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    lockedBitsCopy.readPixels(x, y, pixel);
                    int red = pixel[0] & 0xFF;
                    int green = pixel[1] & 0xFF;
                    int blue = pixel[2] & 0xFF;
                    // With bounds (10, 10, 10) and (20, 20, 20), a pixel (15, 12, 20) is cleared
                    // and (15, 21, 20) is kept.
                    if (red >= fromRed && red <= toRed && green >= fromGreen && green <= toGreen && blue >= fromBlue && blue <= toBlue) {
                        // The index here is computed from width times four, not from the stride
                        // used by the other passes.
                        int idx = (y * width + x) * 4;
                        pixels[idx] = 0;
                        pixels[idx + 1] = 0;
                        pixels[idx + 2] = 0;
                        pixels[idx + 3] = 0;
                    }
                }
            }
            isDirty = true;
        }

        // Colour-matrix pass: bytes are taken as B, G, R, A, and rows 0 to 3 of the 5x5 matrix
        // weight R, G, B and A. Row 4 is multiplied by 255 and acts as an offset, so an identity
        // matrix leaves a pixel unchanged.
        if (effMatrix.transform != null) {
            int row = 0;
            int formulaMode = effMatrix.index;
            for (int y = 0; y < lockedBitsCopy.getHeight(); y++) {
                int col = row;
                for (int x = 0; x < lockedBitsCopy.getWidth(); x++) {
                    int b = pixels[col] & 0xff;
                    int g = pixels[col + 1] & 0xff;
                    int r = pixels[col + 2] & 0xff;
                    int a = pixels[col + 3] & 0xff;

                    if (a < 0 || r < 0 || g < 0 || b < 0)
                        throw new ArgumentException("a=" + a + ", r=" + r + ", g=" + g + ", b=" + b);

                    ColorMatrix matrix;
                    // When index is non-zero, grey pixels (equal R, G and B) get special
                    // treatment. Index 1 leaves them untouched, and any other non-zero index
                    // applies grayMatrix to them.
                    if (formulaMode != 0 && b == g && b == r) {
                        if (formulaMode == 1) {
                            // grayscale pixels are left unchanged
                            col += 4;
                            continue;
                        }
                        matrix = effMatrix.grayMatrix;
                    } else {
                        matrix = effMatrix.transform;
                    }

                    // Alpha is computed first, and a result of exactly 0 clears the whole pixel
                    // without computing the colour channels.
                    int newA = (int) (r * matrix.getM03() +
                            g * matrix.getM13() +
                            b * matrix.getM23() +
                            a * matrix.getM33() +
                            255.0f * matrix.getM43());

                    if (newA == 0) {
                        pixels[col] = 0;
                        pixels[col + 1] = 0;
                        pixels[col + 2] = 0;
                        pixels[col + 3] = 0;
                        col += 4;
                    } else {
                        int newR = (int) (r * matrix.getM00() +
                                g * matrix.getM10() +
                                b * matrix.getM20() +
                                a * matrix.getM30() +
                                255.0f * matrix.getM40());

                        int newG = (int) (r * matrix.getM01() +
                                g * matrix.getM11() +
                                b * matrix.getM21() +
                                a * matrix.getM31() +
                                255.0f * matrix.getM41());

                        int newB = (int) (r * matrix.getM02() +
                                g * matrix.getM12() +
                                b * matrix.getM22() +
                                a * matrix.getM32() +
                                255.0f * matrix.getM42());

                        // Each channel is clamped to 0..255 before being stored back in B, G, R, A
                        // order. For example, a computed red of 300 is written as 255.
                        newR = newR > 255 ? 255 : newR;
                        newG = newG > 255 ? 255 : newG;
                        newB = newB > 255 ? 255 : newB;
                        newA = newA > 255 ? 255 : newA;

                        newR = newR < 0 ? 0 : newR;
                        newG = newG < 0 ? 0 : newG;
                        newB = newB < 0 ? 0 : newB;
                        newA = newA < 0 ? 0 : newA;

                        pixels[col] = (byte) (newB & 0xff);
                        pixels[col + 1] = (byte) (newG & 0xff);
                        pixels[col + 2] = (byte) (newR & 0xff);
                        pixels[col + 3] = (byte) (newA & 0xff);
                        col += 4;
                    }
                }
                row += lockedBitsCopy.getStride();
            }
            isDirty = true;
        }
        // Only changed data replaces ptr, with a pointer wrapping the edited copy's array. The
        // caller then builds a new bitmap from it.
        if (isDirty) {
            ptr.value = new IntPtr(ObjectKey.of(pixels));
        }
    }

    /**
     * Handles a source rectangle that reaches past the image. It either tiles the image into a new
     * bitmap of the requested size or fills the target region with effects.color. Otherwise the
     * image and rect[0] come back unchanged.
     */
    private Bitmap2 fitToBounds(Bitmap2 image, PointF2[] destPoints, RectangleF2[] rect, GraphicsState effects) {
        if (effects == null)
            return image;

        RectangleF2 srcRect = rect[0];

        Shape transformedShape = RectangleF2.toShape(srcRect);
        Rectangle2D bounds = transformedShape.getBounds2D();
        // Only the right and bottom edges are checked. A rectangle that fits, or that only starts
        // at a negative position, skips both branches.
        if (bounds.getX() + bounds.getWidth() > image.getWidth() ||
                bounds.getY() + bounds.getHeight() > image.getHeight()) {

            // Any wrapMode other than 4 tiles the image with a texture brush using that wrap mode.
            if (effects.wrapMode != 4) {
                // An offset larger than the image size is reduced with the remainder operator. An
                // offset within the image is used as it is.
                float xFrac = srcRect.getX() > image.getWidth() ? image.getWidth() % srcRect.getX() : srcRect.getX();
                float yFrac = srcRect.getY() > image.getHeight() ? image.getHeight() % srcRect.getY() : srcRect.getY();

                float width = image.getWidth() - xFrac;
                float height = image.getHeight() - yFrac;

                RectangleF2 rectLocal = new RectangleF2(0.0f, yFrac, image.getWidth(), height);
                // The brush covers the full image width starting at yFrac, so tiles repeat from
                // the source rectangle's top edge.
                TextureBrush2 brush = new TextureBrush2(image, effects.wrapMode, rectLocal);

                width = rect[0].getWidth() + xFrac;
                height = rect[0].getHeight();

                // The canvas is xFrac wider than the requested size, so cropping from xFrac below
                // leaves exactly the requested width.
                Bitmap2 drawingImage = new Bitmap2(Math.round(width), Math.round(height));

                GraphicsContext context = GraphicsContext.fromBitmap(drawingImage);
                context.drawBrush(brush, 0.0f, 0.0f, width, height);

                // Crop origin and size are rounded to whole pixels, so the result can differ from
                // the float rectangle by up to half a pixel on each side.
                image = drawingImage.cropTo(new Rectangle2(Math.round(xFrac), 0, Math.round(rect[0].getWidth()),
                        Math.round(rect[0].getHeight())));

                // The returned image is the whole source now, so the rectangle is reset to its
                // bounds at the origin.
                rect[0] = new RectangleF2(0.0f, 0.0f, image.getWidth(), image.getHeight());
            } else if (effects.color != null) {
                Matrix2 transform = buildTransform(destPoints, srcRect);
                ClipBounds region = new ClipBounds(srcRect.getRectangle());
                region.setRectangle(new Rectangle2(0, 0, image.getWidth(), image.getHeight()));
                region.applyMatrix(transform);

                SolidBrush2 brush = new SolidBrush2(effects.color);
                graphics.fillWithBrush(brush, region);
            }
        }

        return image;
    }

    /**
     * Builds the clip for a raster draw: the destination parallelogram moved through the page
     * transform and, when a clip is already active, intersected with it. The Graphics2D transform
     * is restored before returning.
     */
    private Area clipArea(PointF2[] destPoints) {
        AffineTransform last = graphics.getGraphics2D().getTransform();

        graphics.getGraphics2D().setTransform(GraphicsUtils.getGraphicsTransform(graphics));

        Shape lastRegion = graphics.getGraphics2D().getClip();

        // The parallelogram is in page coordinates before this step and in page-transformed
        // coordinates after it.
        Area figure1 = new Area(buildPath(destPoints)).createTransformedArea(graphics.getPageTransform().getTransform());

        // The area is also moved by the saved transform only when there is an existing clip to
        // intersect with, so both shapes are in the same space.
        if (lastRegion != null) {
            figure1 = figure1.createTransformedArea(last);
            figure1.intersect(new Area(lastRegion));
        }

        // Restores the transform that was swapped in above. The existing clip is only read here,
        // never changed.
        graphics.getGraphics2D().setTransform(last);

        return figure1;
    }

    // parallelogram spanned by the three destination points
    private GeneralPath buildPath(PointF2[] pointsArr) {
        // The fourth corner completes the parallelogram as p1 + p2 - p0. With (0,0), (10,0) and
        // (0,5) it is (10,5).
        PointF2 p3 = new PointF2(pointsArr[1].getX() + pointsArr[2].getX() - pointsArr[0].getX(),
                pointsArr[1].getY() + pointsArr[2].getY() - pointsArr[0].getY());

        new Area();

        GeneralPath path = new GeneralPath();
        path.moveTo(pointsArr[0].getX(), pointsArr[0].getY());
        path.lineTo(pointsArr[1].getX(), pointsArr[1].getY());
        path.lineTo(p3.getX(), p3.getY());
        path.lineTo(pointsArr[2].getX(), pointsArr[2].getY());
        path.closePath();
        return path;
    }

    /**
     * Aligns pixel centres for low-smoothing draws. It shifts the matrix back by half its
     * per-pixel step, maps three image corners, adds 0.5 and rebuilds a matrix from the image
     * bounds to those corners.
     */
    private static Matrix2 adjustTransform(RasterImage2 image, Matrix2 transform, boolean clipBoundsX, boolean clipBoundsY) {
        if (transform.isIdentity())
            return transform;

        // The shift is minus half of the scale plus shear on each axis. A plain scale of 2 shifts
        // by -1 in both directions.
        if (clipBoundsX || clipBoundsY) {
            // Align image center with center pixel
            transform.translateWithOrder(
                    clipBoundsX ? -(float) (transform.getTransform().getScaleX() + transform.getTransform().getShearX()) / 2.0f : 0.0f,
                    clipBoundsY ? -(float) (transform.getTransform().getScaleY() + transform.getTransform().getShearY()) / 2.0f : 0.0f,
                    1);
        }

        // align image also by its edges
        PointF2[] pts = new PointF2[]{new PointF2(0.0f, 0.0f), new PointF2(image.getWidth(), 0.0f),
                new PointF2(0.0f, image.getHeight())};
        // The three points are the image's top-left, top-right and bottom-left corners in pixels,
        // matching the three-point form of Matrix2.
        transform.transformFloatPoints(pts);

        // Add rounding offset
        for (int i = 0; i < pts.length; i++) {
            pts[i].setX(pts[i].getX() + 0.5f);
            pts[i].setY(pts[i].getY() + 0.5f);
        }

        // creating transform based on image bounds/pts
        return new Matrix2(RectangleF2.fromRectangle(new Rectangle2(0, 0, image.getWidth(), image.getHeight())), pts);
    }

    /**
     * Gives the rounding delta in the input space. The point is mapped to device space, rounded up
     * to whole pixels, mapped back, and the difference from the input is returned.
     */
    private float[] mapPoint(float x, float y, Matrix2 transform) {
        // Works on a private copy because invert below changes the matrix, and the callers'
        // matrices must stay intact.
        transform = transform.copy();
        PointF2[] pt = new PointF2[]{new PointF2(x, y)};
        transform.transformFloatPoints(pt); // transform to device coords...

        float v1x = pt[0].getX();
        float v1y = pt[0].getY();
        // ceil always rounds up, so the device coordinate never drops: 2.6 becomes 3, and 3.0
        // stays 3 with a zero offset.
        pt = new PointF2[]{new PointF2((float) Math.ceil(v1x), (float) Math.ceil(v1y))};
        transform.invert();
        transform.transformFloatPoints(pt); // transform back to document coords...

        // The result is an offset rather than a point, so callers add it to their own coordinates.
        return new float[]{pt[0].getX() - x, pt[0].getY() - y};
    }

    /**
     * Converts a destination-unit delta to source pixels. It reverses the unit conversion and
     * hint-level division of drawScaled and shrinks the value when the image resolution is below
     * GraphicsUtils resolution.
     */
    private float[] scalePoint(float x, float y, RasterImage2 image) {
        float pixelX, pixelY;
        pixelX = (float) GraphicsUtils.convertUnits(graphics.getTextAntialiasMode()
                , 2, x, graphics.getPageWidth(), GraphicsUtils.getResolutionX());
        pixelY = (float) GraphicsUtils.convertUnits(graphics.getTextAntialiasMode()
                , 2, y, graphics.getPageHeight(), GraphicsUtils.getResolutionY());

        if (graphics.getTextAntialiasMode() != 1) {
            pixelX = pixelX * graphics.getHintLevel();
            pixelY = pixelY * graphics.getHintLevel();
        }

        // Only lower-resolution images are scaled. With an image at 72 and a resolution of 96 the
        // delta is multiplied by 0.75, and higher resolutions leave it unchanged.
        if (image.getHorizontalResolution() < GraphicsUtils.getResolutionX()) {
            pixelX = pixelX * (image.getHorizontalResolution() / GraphicsUtils.getResolutionX());
        }

        if (image.getVerticalResolution() < GraphicsUtils.getResolutionX()) {
            pixelY = pixelY * (image.getVerticalResolution() / GraphicsUtils.getResolutionX());
        }

        return new float[]{pixelX, pixelY};
    }

    /**
     * For low smoothing outside modes 2, 6 and 7, it copies a raster image onto a bitmap one pixel
     * wider and taller. Metafiles and all other cases return the input.
     */
    private RasterImage2 toLayer(RasterImage2 image) {
        if (image instanceof MetafileImage)
            return image;

        if (!graphics.isSmoothingLow())
            return image;

        int mode = graphics.getSmoothingMode();
        // Modes 2, 6 and 7 are the same set that maybeResample and resample act on.
        if (mode == 2 || mode == 7 || mode == 6)
            return image;

        // copy onto a bitmap one pixel larger in each direction
        Bitmap2 newImage = new Bitmap2(image.getWidth() + 1, image.getHeight() + 1);
        GraphicsContext context = GraphicsContext.fromBitmap(newImage);
        context.getGraphics2D().drawImage(image.getCurrentFrame().getImage(), new AffineTransform(), null);
        context.dispose();

        return newImage;
    }

    /**
     * Returns a smoothed copy only for a Bitmap2 under smoothing mode 2, 6 or 7 when both axes
     * shrink. The matrix that is drawn with does not change.
     */
    private RasterImage2 maybeResample(RasterImage2 image, Matrix2 transform) {
        if (!(image instanceof Bitmap2))
            return image;

        int mode = graphics.getSmoothingMode();
        if (mode != 2 && mode != 7 && mode != 6)
            return image;

        float[] scale = computeScale(image, transform);
        // Both axes must shrink. A 0.5 by 1.2 scale keeps the original image.
        boolean downscale = scale[0] < 1 && scale[1] < 1;
        if (downscale)
            return resample((Bitmap2) image, graphics.getSmoothingMode(), transform);

        return image;
    }

    /**
     * Measures how much the matrix scales each axis by mapping the image rectangle. For example, a
     * 100x50 image mapped to 50x25 gives (0.5, 0.5).
     */
    private float[] computeScale(RasterImage2 image, Matrix2 transform) {
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(new Rectangle2(0, 0, image.getWidth(), image.getHeight()));
        path.transform(transform);
        PointF2[] points = path.getPoints();
        // The scale comes from the edge lengths between the first three points of the transformed
        // rectangle path, so rotation and shear do not change the result.
        float xScale = (float) GeometryUtil.distance(points[0], points[1]);
        float yScale = (float) GeometryUtil.distance(points[1], points[2]);
        return new float[]{xScale / image.getWidth(), yScale / image.getHeight()};
    }

    /**
     * Any mode other than 2, 6 or 7 returns the image unchanged. Those three modes use the same
     * smoother algorithm, driven by the draw matrix.
     */
    private Bitmap2 resample(Bitmap2 image, int mode, Matrix2 transform) {
        ImageSmoother.SmootherAlgorithm algorithm = null;
        if (mode == 2 || mode == 7 || mode == 6)
            algorithm = ImageSmoother.SmootherAlgorithm.ASPOSE_MS_AREA_AVG_SCALE_SMOOTHER;

        if (algorithm == null)
            return image;

        ImageSmoother smoother = new ImageSmoother();
        return smoother.smoothImage(image, transform, algorithm);
    }
}
