/*
 * Converts a device context's extents into image coordinates using the ratio of its pen size to
 * its brush size, scaled by 100. computeBounds turns the viewport extent into image bounds.
 * applyCropRect builds new window and viewport extents from a crop rectangle with the inverse
 * formula, and scaleRect maps a rectangle between two sizes.
 */
package com.belvovio.signature.internal.lib.imaging.core.formats.emf;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.core.records.DeviceContext;
import com.belvovio.signature.internal.lib.imaging.core.formats.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class RectangleHelper {
    public static RectangleF2 computeBounds(DeviceContext dc) {
        Rectangle2 vpext = dc.getViewportExtent();
        Size2 pen = dc.getPenObject();
        Size2 tile = dc.getBrushObject();
        // Each value is ceil(v * pen / (brush * 100)), and width and height add 1 first: a
        // viewport width of 5000 with pen 2 and brush 1 gives ceil(5001 * 2 / 100) = ceil(100.02)
        // = 101.
        return new RectangleF2(
                scaleCoordinate(vpext.getLeft(), pen.getWidth(), tile.getWidth()),
                scaleCoordinate(vpext.getTop(), pen.getHeight(), tile.getHeight()),
                scaleCoordinate(vpext.getWidth() + 1, pen.getWidth(), tile.getWidth()),
                scaleCoordinate(vpext.getHeight() + 1, pen.getHeight(), tile.getHeight()));
    }

    private static int scaleCoordinate(float coordinate, int penWidth, int tileWidth) {
        // The product is a float and the division is done in double, then rounded up before the
        // int cast, so any fraction adds a whole unit.
        return TypeUtils.castToInt(MathHelper.ceiling((coordinate * penWidth) / (tileWidth * 100.0)));
    }

    public static void applyCropRect(DeviceContext dc, Rectangle2 cropRect, boolean shouldThrow) {
        RectangleF2 validBounds = computeBounds(dc);
        // The origin is set to zero so the crop is checked against the image size only, not
        // against the viewport position.
        validBounds.setX( 0);
        validBounds.setY(0);

        // The rectangle to crop should be contained in the full image
        if (shouldThrow && !validBounds.containsRectangle(RectangleF2.fromRectangle(cropRect))) {
            throw new ArgumentOutOfRangeException2("rectangle", "The rectangle must entirely contained within the image bounds.");
        }

        // adjust the window and viewport extents to the crop rectangle
        Rectangle2 offsetWindow = dc.getWindowExtent();
        // The new window is the old window origin shifted by the crop offset, with the crop's
        // width and height.
        Rectangle2 windowExtent = new Rectangle2(offsetWindow.getX() + cropRect.getX(), offsetWindow.getY() + cropRect.getY(), cropRect.getWidth(), cropRect.getHeight());

        Size2 pen = dc.getPenObject();
        Size2 tile = dc.getBrushObject();
        // The ratios are computed in double, so a brush larger than the pen does not truncate to
        // zero.
        double iImageWidthRatio = 1.0 * pen.getWidth() / tile.getWidth();
        double iImageHeightRatio = 1.0 * pen.getHeight() / tile.getHeight();
        // This inverts computeBounds: the origin is truncated, and the size subtracts 1 and rounds
        // half-even. A crop width of 101 with ratio 2 gives (100 * 100) / 2 = 5000, which
        // computeBounds would map back to 101.
        Rectangle2 viewportExtent = new Rectangle2(
                TypeUtils.castToInt((windowExtent.getX() * 100) / iImageWidthRatio),
                TypeUtils.castToInt((windowExtent.getY() * 100) / iImageHeightRatio),
                TypeUtils.castToInt(MathHelper.roundHalfEven(((windowExtent.getWidth() - 1) * 100.0) / iImageWidthRatio)),
                TypeUtils.castToInt(MathHelper.roundHalfEven(((windowExtent.getHeight() - 1) * 100.0) / iImageHeightRatio)));

        dc.copyWindowExtentTo(windowExtent);
        dc.copyViewportExtentTo(viewportExtent);
    }

    public static Rectangle2 scaleRect(Rectangle2 srcRect, Size2 desiredSize, Size2 currentSize) {
        // Integer division drops the fraction: a desired 250 over a current 100 gives a scale of
        // 2.
        int scaleX = desiredSize.getWidth() / currentSize.getWidth();
        int scaleY = desiredSize.getHeight() / currentSize.getHeight();
        // The origin is divided by 100, scaled and truncated; the size subtracts 1 first, so width
        // 201 at scale 2 gives 200 / 100 * 2 = 4.
        return new Rectangle2(
                TypeUtils.castToInt(srcRect.getX() / 100.0 * scaleX),
                TypeUtils.castToInt(srcRect.getY() / 100.0 * scaleY),
                TypeUtils.castToInt(MathHelper.roundHalfEven(((srcRect.getWidth() - 1) / 100.0) * scaleX)),
                TypeUtils.castToInt(MathHelper.roundHalfEven(((srcRect.getHeight() - 1) / 100.0) * scaleY)));
    }
}
