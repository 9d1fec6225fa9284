/*
 * Runs a per-region recoloring pass. process optionally enables the image's palette auto-adjust,
 * then routes the rectangle to the subclass palette routine or to quantizeRegion, depending on
 * usesPalette. quantizeRegion loads the region as ARGB ints and asks the subclass's matchPixel
 * about each pixel. Matched pixels are replaced with the transparent color's RGB carrying the
 * returned alpha, and the region is saved back only if something matched. The memory-estimating
 * members report four bytes per pixel and expose the image's buffer settings as a memory manager
 * that cannot be replaced.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public abstract class PixelLoaderBase implements MemoryEstimatingProcessor
{
    private final boolean autoAdjust;
    private final byte transparentRed;
    private final byte transparentGreen;
    private final byte transparentBlue;
    private final byte transparentAlpha;
    protected final boolean hasAlpha;
    protected final RasterImage image;
    protected final int transparentArgb;
    /**
     * When the image's container is a RasterImage, hasAlpha comes from the container's flags
     * instead of the image's own.
     */
    PixelLoaderBase(int argb, RasterImage image, boolean autoAdjustPalette)
    {
        transparentArgb = argb;
        transparentAlpha = (byte)((argb >> 24) & 0xFF);
        transparentRed = (byte)((argb >> 16) & 0xFF);
        transparentGreen = (byte)((argb >> 8) & 0xFF);
        transparentBlue = (byte)((argb) & 0xFF);
        this.image = image;
        autoAdjust = autoAdjustPalette;
        RasterImage rasterImage = TypeHelper.tryCast(image.getContainer(), RasterImage.class);
        if (rasterImage != null)
        {
            hasAlpha = rasterImage.hasTransparentColor() || rasterImage.hasAlpha();
        }
        else
        {
            hasAlpha = image.hasTransparentColor() || image.hasAlpha();
        }
    }

    @Override
    public final MemoryScope getMemoryManager()
    {
        return image.getBufferSettings();
    }
    @Override
    public final void setMemoryManager(MemoryScope value)
    {
        throw new NotSupportedException("Memory manager change is not allowed because it is injected through the constructor");
    }

    protected abstract boolean usesPalette();
    @Override
    public final long getBufferSize(Rectangle rectangle)
    {
        // For example, a 10x3 rectangle gives a stride of 40 and a buffer of 120 bytes.
        return rectangle.getHeight() * getRowStride(rectangle);
    }
    @Override
    public final long getRowStride(Rectangle rectangle)
    {
        return rectangle.getWidth() * getBytesPerPixel();
    }
    @Override
    public final long getBytesPerPixel()
    {
        return 4;
    }
    @Override
    public void process(Rectangle rectangle)
    {
        if (autoAdjust)
        {
            image.setAutoAdjustPalette(true);
        }
        if (usesPalette())
        {
            processPalette(rectangle);
        }
        else
        {
            quantizeRegion(rectangle);
        }
    }
    protected void quantizeRegion(Rectangle rectangle)
    {
        boolean shouldUpdate = false;
        int[] pixels = image.loadArgb32Pixels(rectangle.Clone());
        int length = pixels.length;
        int width = rectangle.getWidth();
        // A run of equal pixels reuses the outcome of its first pixel
        boolean skipOne = false;
        boolean identicalPixel = false;
        byte palIndex = 0;
        int index = 0;
        for(int y = 0; y < rectangle.getHeight(); y++)
        {
            for(int x = 0; x < width; x++)
            {
                index = y * width + x;
                int color = pixels[index];
                // Pixels already equal to the transparent color are never matched. They also clear
                // skipOne, so the next pixel is matched afresh.
                if (color != transparentArgb && !identicalPixel)
                {
                    if (skipOne)
                    {
                        skipOne = index + 1 < length && color == pixels[index + 1];
                        // Reuses the previous pixel's output instead of matching again.
                        pixels[index] = pixels[index - 1];
                    }
                    else
                    {
                        // palIndex carries over between calls through the array, so matchPixel can
                        // see the prior value and return a new one.
                        byte[] paletteIndex = { palIndex };
                        boolean matched = matchPixel(pixels[index], paletteIndex);
                        palIndex = paletteIndex[0];
                        if (matched)
                        {
                            shouldUpdate = true;
                            skipOne = index + 1 < length && color == pixels[index + 1];
                            writePixel(pixels, index, palIndex);
                        }
                        else
                        {
                            identicalPixel = index + 1 < length && color == pixels[index + 1];
                        }
                    }
                }
                else
                {
                    if (identicalPixel)
                    {
                        identicalPixel = index + 1 < length && color == pixels[index + 1];
                    }
                    skipOne = false;
                }
            }
        }
        // When no pixel matched, nothing is saved and the image is left unchanged.
        if (shouldUpdate)
        {
            image.saveArgb32Pixels(rectangle, pixels);
        }
    }

    protected abstract void processPalette(Rectangle rectangle);
    protected abstract boolean matchPixel(int pixel, byte[] paletteIndex);

    private void writePixel(int[] pixels, int index, byte palIndex)
    {
        // If the returned byte equals the transparent color's alpha, the exact transparent ARGB is
        // written. Otherwise the transparent RGB is kept and the byte becomes the alpha.
        if ((palIndex & 0xff) == (transparentAlpha&0xff))
        {
            pixels[index] = transparentArgb;
        }
        else
        {
            pixels[index] = ((palIndex & 0xff) << 24) | ((transparentRed & 0xff) << 16) |
                ((transparentGreen & 0xff) << 8) | (transparentBlue & 0xff);
        }
    }
}
