package com.belvovio.signature.internal.c.a.i.internal.pixelloaders;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.memory.ISizeEstimator;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;

/**
 * A bridge between background and overlay.
 */
public class OverlayPixelLoader implements IPartialArgb32PixelLoader, ISizeEstimator {
    /**
     * Receives the background pixels of each chunk and blends the overlay pixels into them as the
     * overlay is loaded.
     */
    private final BackgroundBlendLoader blender;

    private final RasterImage overlay;
    private final Rectangle overlayArea = new Rectangle();
    private final Point backgroundOrigin = new Point();
	
    /**
     * Creates overlay pixel loader.
     *
     * @param background Background image.
     * @param backgroundOrigin The background offset position.
     * @param overlay Overlay image.
     * @param overlayArea The overlay area.
     * @param opacity The overlay opacity.
     */
    public OverlayPixelLoader(RasterImage background, 
            Point backgroundOrigin, 
            RasterImage overlay, 
            Rectangle overlayArea, 
            byte opacity) {
        // Clipping runs before the argument checks, so a null background or overlay fails here
        // rather than with the checks below.
        final Rectangle loaderArea = clipOverlayArea(background, backgroundOrigin, overlay, overlayArea);

        if (!background.getBounds().contains(backgroundOrigin)) {
            throw new ArgumentOutOfRangeException("backgroundOrigin");
        }
        // An empty clip means the overlay and the background share no pixels, so there is nothing
        // to load.
        if ((loaderArea.getWidth() * loaderArea.getHeight()) == 0) {
            throw new ArgumentOutOfRangeException("overlayArea");
        }

        blender = new BackgroundBlendLoader(background, opacity);
        this.overlay = overlay;

        (loaderArea).CloneTo(this.overlayArea);
        (backgroundOrigin).CloneTo(this.backgroundOrigin);
    }

    /**
     * Calculates overlay area inside the background.
     *
     * @param background Background image.
     * @param backgroundOrigin Background origin.
     * @param overlay Overlay image.
     * @param overlayArea Overlay area, relative to it's coordinates.
     *
     * @return Region where both images intersects inside the background.
     */
    public static Rectangle clipOverlayArea(RasterImage background, 
            Point backgroundOrigin, 
            RasterImage overlay, 
            Rectangle overlayArea) {
        // clip the overlay by the background
        final Rectangle loaderArea = Rectangle.intersect(new Rectangle(backgroundOrigin, background.getSize()), background.getBounds());

        // clip by the overlay boundaries, correct the overlayArea
        final Rectangle overlayBounds = Rectangle.intersect(overlayArea, overlay.getBounds());

        // Either rectangle having zero area leaves no overlap, and an empty rectangle is returned
        // instead of a partial one.
        if (((loaderArea.getWidth() * loaderArea.getHeight()) == 0) || ((overlayBounds.getWidth() * overlayBounds.getHeight()) == 0)) {
            return com.belvovio.signature.internal.c.a.i.Rectangle.getEmpty();
        }

        // The overlay region is trimmed so it never extends past the clipped background width or
        // height.
        overlayBounds.setWidth(MathUtils.min(overlayBounds.getWidth(), loaderArea.getWidth()));
        overlayBounds.setHeight(MathUtils.min(overlayBounds.getHeight(), loaderArea.getHeight()));

        return overlayBounds;
    }

    /**
     * Runs the same two intersections as clipOverlayArea but only reports whether both have
     * positive area. The overlay region is not trimmed here.
     */
    public static boolean intersects(RasterImage background, 
            Point backgroundOrigin, 
            RasterImage overlay, 
            Rectangle overlayArea) {
        if (background == null) {
            throw new ArgumentNullException("background");
        }
        if (overlay == null) {
            throw new ArgumentNullException("overlay");
        }

        // clip the overlay by the background
        final Rectangle loaderArea = Rectangle.intersect(new Rectangle(backgroundOrigin, background.getSize()), background.getBounds());

        // clip by the overlay boundaries, correct the overlayArea
        final Rectangle overlayBounds = Rectangle.intersect(overlayArea, overlay.getBounds());

        // True only when both the background clip and the overlay clip have positive area.
        return ((loaderArea.getWidth() * loaderArea.getHeight()) > 0) && ((overlayBounds.getWidth() * overlayBounds.getHeight()) > 0);
    }
	
    /**
     * Returns buffer position in bytes.
     */
    @Override
    public final long toByteOffset(long value) {
        // Each ARGB32 pixel takes 4 bytes, so pixel 10 starts at byte 40.
        return value * 4;
    }

    /**
     * Loads the overlay pixels and blends them with the background pixels
     * of the buffer using the alpha parameters.
     */    
    @Override
    public final void process(Rectangle pixelArea, 
            int[] buffer, 
            Point backgroundOffset, 
            Point end) {
        // Hand the background pixels to the blender.
        blender.setBuffer(buffer, pixelArea);

        // Starts from the clipped overlay area, which keeps its X offset.
        final Rectangle cropArea = this.overlayArea.Clone();
        // Maps the background row to the overlay row within the overlay area. For example,
        // background row 50 with an origin Y of 20 and an area Y of 0 reads overlay row 30.
        cropArea.setY(this.overlayArea.getY() + pixelArea.getY() - backgroundOrigin.getY());
        // Uses the chunk's size so the overlay rows read match the background buffer that was
        // handed to the blender.
        cropArea.setSize(pixelArea.getSize());

        // Load the overlay through the blender.
        final RasterImage overlayImage = this.overlay;
        // Licensed images are read through the shared load cache. Other images load their pixels
        // directly.
        if (RasterImageHelper.isLicensed(overlayImage)) {
            final RasterImageLoadCache cache = RasterImageLoadCache.getInstance();
            // The reference key combines the cache's and the image's hash codes.
            cache.addReference(overlayImage, (cache.hashCode() ^ overlayImage.hashCode()));

            cache.loadPartialPixels(overlayImage, cropArea, blender);
        } else {
            overlayImage.loadPartialArgb32Pixels(cropArea, blender);
        }
    }
}
