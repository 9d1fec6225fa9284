/*
 * Base for streaming resamplers: subclasses receive source pixel chunks through process and pass
 * results to a downstream loader. It holds the source and target sizes, the scale factors between
 * them, the loader and the memory scope used for buffers. The two createResampler overloads choose
 * a concrete subclass by resizeType, one for 32-bit and one for 64-bit loaders.
 * alignToSourcePixels lets subclasses find which target pixels a block of source pixels affects.
 */
package com.belvovio.signature.internal.resampling2;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.imaging.core.api.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.core.api.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArgbColorHelper;

public abstract class PartialResampler extends DisposableObject implements IPartialArgb32PixelLoader {
    /**
     * Source pixels per target pixel, the reciprocal of the scale; e.g. 200 source columns to 100
     * target columns give 2.0.
     */
    private final double invScaleX;
    private final double invScaleY;
    /**
     * Target pixels per source pixel, e.g. 100 / 200 = 0.5; the division is in double, so a zero
     * source size yields infinity or NaN rather than an exception.
     */
    private final double scaleX;
    private final double scaleY;
    private final int width;
    private final int height;
    private final int sourceWidth;
    private final int sourceHeight;
    /**
     * Downstream consumer that receives the resampled pixels.
     */
    private final IPartialArgb32PixelLoader loader;
    /**
     * Memory scope that subclasses allocate their staging buffers from.
     */
    private final MemoryScope bufferFactory;

    protected PartialResampler(int sourceWidth, int sourceHeight, int width, int height, IPartialArgb32PixelLoader loader, MemoryScope bufferFactory) {
        this.loader = loader;
        this.bufferFactory = bufferFactory;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        this.width = width;
        this.height = height;
        this.scaleX = (double) width / sourceWidth;
        this.scaleY = (double) height / sourceHeight;
        this.invScaleX = 1.0 / scaleX;
        this.invScaleY = 1.0 / scaleY;
    }

    public double getInvScaleX() {
        return invScaleX;
    }

    public double getInvScaleY() {
        return invScaleY;
    }

    public IPartialArgb32PixelLoader getLoader() {
        return loader;
    }

    public double getScaleX() {
        return scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public int getTargetWidth() {
        return width;
    }

    public int getTargetHeight() {
        return height;
    }

    protected final MemoryScope getBufferFactory() {
        return bufferFactory;
    }

    /**
     * Types 1 to 5 crop or pad to the target at an anchor, using color for uncovered pixels; 6 to
     * 16 map to other subclasses, none of which receive the color, and 11 to 16 share one class
     * that is passed the type. Any other value throws ArgumentOutOfRangeException.
     */
    public static PartialResampler createResampler(int resizeType, int sourceWidth, int sourceHeight, int width, int height, Color color, IPartialArgb32PixelLoader loader, MemoryScope bufferFactory) {
        PartialResampler result;
        switch (resizeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = new Argb32TileResampler(resizeType, sourceWidth, sourceHeight, width, height, color, loader, bufferFactory);
                break;
            case 6:
                result = new Lanczos3Resampler(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 7:
                result = new NearestArgb32PixelLoader(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 8:
                result = new Argb32PartialPixelLoader(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 9:
                result = new Argb32Case9Resampler(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 10:
                result = new Argb32Case10Resampler(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                result = new Argb32GroupResampler(sourceWidth, sourceHeight, width, height, loader, resizeType, bufferFactory);
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        return result;
    }

    /**
     * Same mapping as the 32-bit overload, with subclasses that produce 64-bit pixels for this
     * loader.
     */
    public static PartialResampler createResampler(int resizeType, int sourceWidth, int sourceHeight, int width, int height, Color color, IPartialArgb64PixelLoader loader, MemoryScope bufferFactory) {
        PartialResampler result;
        switch (resizeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The fill color is converted from its ARGB32 value to the packed 64-bit form the
                // tile buffer stores.
                result = new Argb64TileResampler(resizeType, sourceWidth, sourceHeight, width, height, ArgbColorHelper.toRgba64(color.toArgb()), loader, bufferFactory);
                break;
            case 6:
                result = new LanczosPixelLoader(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 7:
                result = new NearestArgb64PixelLoader(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 8:
                result = new Argb64PartialPixelLoader(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 9:
                result = new Argb64Case9Resampler(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 10:
                result = new Argb64Case10Resampler(sourceWidth, sourceHeight, width, height, loader, bufferFactory);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                result = new Argb64GroupResampler(sourceWidth, sourceHeight, width, height, loader, resizeType, bufferFactory);
                break;
            default:
                throw new ArgumentOutOfRangeException("resizeType", "The resize type is not supported.");
        }
        return result;
    }

    @Override
    public abstract void process(Rectangle boundsInLoadedPixels, int[] pixelValues, Point topLeftDestinationPoint, Point bottomRightDestinationPoint);

    // Scales the bounds by the resize factors and widens them so the result covers every touched pixel.
    protected final Rectangle alignToSourcePixels(Rectangle bounds) {
        // Each adjustment compares the truncated source position of a target pixel centre, (j +
        // 0.5) * invScale, or of the previous pixel's centre, (j - 0.5) * invScale, with the
        // bounds; e.g. scaleX 0.5, left 11, right 31 give x0 = 6 and x1 = 16, then pixel 5's
        // centre maps to 11 = left so x0 becomes 5, and pixel 15's centre maps to 31, not inside,
        // so x1 becomes 15.
        int x1 = TypeHelper.roundToInt(bounds.getRight() * scaleX + 0.5);
        int x0 = TypeHelper.roundToInt(bounds.getLeft() * scaleX + 0.5);
        // Moves x0 right when its pixel centre maps left of the bounds.
        if ((int) ((x0 + 0.5) * invScaleX) < bounds.getLeft())
            x0++;
        // Includes the previous pixel when its centre maps exactly onto the left edge; x0 > 0
        // keeps the start non-negative.
        if (x0 > 0 && (int) ((x0 - 0.5) * invScaleX) == bounds.getLeft())
            x0--;

        // Drops the last pixel when its centre maps at or past the right edge.
        if ((int) ((x1 - 0.5) * invScaleX) >= bounds.getRight())
            x1--;
        // Adds one more pixel when its centre still falls inside, but never past the target width.
        if (x1 < width && (int) ((x1 + 0.5) * invScaleX) < bounds.getRight())
            x1++;

        // Rows follow the same four checks with scaleY, invScaleY and the target height.
        int y1 = TypeHelper.roundToInt(bounds.getBottom() * scaleY + 0.5);
        int y0 = TypeHelper.roundToInt(bounds.getTop() * scaleY + 0.5);
        if ((int) ((y0 + 0.5) * invScaleY) < bounds.getTop())
            y0++;
        if (y0 > 0 && (int) ((y0 - 0.5) * invScaleY) == bounds.getTop())
            y0--;

        if ((int) ((y1 - 0.5) * invScaleY) >= bounds.getBottom())
            y1--;
        if (y1 < height && (int) ((y1 + 0.5) * invScaleY) < bounds.getBottom())
            y1++;

        // Width and height are the end-exclusive spans x1 - x0 and y1 - y0.
        return new Rectangle(x0, y0, x1 - x0, y1 - y0);
    }

    public void processRaster(Rectangle boundsInLoadedPixels, RasterImage raster) {
        // Raster input is not handled here, and calling this throws NotImplementedException.
        throw new NotImplementedException();
    }
}
