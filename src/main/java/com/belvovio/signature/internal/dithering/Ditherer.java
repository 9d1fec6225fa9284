/*
 * Base for image sinks that map incoming ARGB pixels onto a limited palette before passing them to
 * another ImageSink. Construction fixes the image size, the working rectangle (errorRect) and the
 * palette, then wraps that palette in a CachedPalette for colour-to-index lookups. The static
 * create methods pick a concrete subclass by method number. Subclasses implement process and run
 * mapped colours through resolveTransparent so the transparent colour is swapped for its
 * replacement.
 */
package com.belvovio.signature.internal.dithering;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.cache.CachedPalette;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.ImageSink;
import com.belvovio.signature.internal.c.a.i.internal.rendering.RenderCallback;

public abstract class Ditherer implements ImageSink
{
    /**
     * Defaults to false, so resolveTransparent returns colours unchanged unless the transparency
     * constructor turns it on.
     */
    protected boolean hasTransparency = false;
    /**
     * Filled from the constructor's rectangle through copyTo; subclasses use it as the region
     * whose rows are produced.
     */
    protected final Rectangle2 errorRect = new Rectangle2();
    /**
     * When the transparency constructor runs, xOffset ends up equal to transparentColor and seed
     * equal to transparentReplacement; otherwise all four stay 0.
     */
    protected int xOffset = 0;
    protected int transparentColor = 0;
    protected int seed;
    protected int transparentReplacement = 0;
    protected final ImageSink output;
    protected final RenderCallback palette;
    protected final CachedPalette paletteMapper;
    private final int width;
    private final int height;

    protected Ditherer(int width, int height, int bitsPerPixel, Rectangle2 r, ImageSink output, RenderCallback palette)
    {
        this.output = output;
        this.width = width;
        this.height = height;
        r.copyTo(this.errorRect);

        // With no palette supplied, a built-in one is chosen from the bit depth: 1, 4 and 8 map to
        // the monochrome, 4-bit and 8-bit palettes. Any other depth, such as 2, throws
        // ArgumentOutOfRangeException.
        if (palette == null)
        {
            switch (bitsPerPixel)
            {
                case 1:
                    this.palette = SignatureContext2.createMonochrome();
                    break;
                case 4:
                    this.palette = SignatureContext2.create4Bit(false);
                    break;
                case 8:
                    this.palette = SignatureContext2.create8Bit(false);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("bits");
            }
        }
        else
        {
            this.palette = palette;
        }

        // Built only after the palette is settled, so it wraps either the caller's palette or the
        // built-in one.
        this.paletteMapper = new CachedPalette(this.palette);
    }

    protected Ditherer(int width, int height, int bitsPerPixel, Rectangle2 r, ImageSink output, boolean hasTransparency, int transparentSourceColor, int transparentReplacementColor, RenderCallback palette)
    {
        // The transparency fields are set after the chained constructor returns, so palette
        // selection never depends on them.
        this(width, height, bitsPerPixel, r.copy(), output, palette);
        this.hasTransparency = hasTransparency;
        this.xOffset = transparentSourceColor;
        this.transparentColor = this.xOffset;
        this.seed = transparentReplacementColor;
        this.transparentReplacement = this.seed;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Method 0 builds a PaletteDitherer, which always passes a null palette and so uses the
     * built-in palette for bitsPerPixel; colors is used only by method 1 (Floyd-Steinberg). Any
     * other method number throws. xOffset and seed reach the subclasses as the transparent source
     * and replacement colours.
     */
    public static Ditherer create(int ditheringMethod, int bitsPerPixel, RenderCallback colors, int width, int height, Rectangle2 bounds, ImageSink output, boolean hasTransparency, int xOffset, int seed)
    {
        Ditherer ditherer;
        switch (ditheringMethod)
        {
            case 0:
                ditherer = new PaletteDitherer(width, height, bounds.copy(), bitsPerPixel, output, hasTransparency, xOffset, seed);
                break;
            case 1:
                ditherer = new FloydSteinbergDitherer(width, height, bounds.copy(), bitsPerPixel, colors, output, hasTransparency, xOffset, seed);
                break;
            default:
                throw new ArgumentOutOfRangeException("ditheringMethod");
        }

        return ditherer;
    }

    public static Ditherer create(int ditheringMethod, int bitsPerPixel, RenderCallback colors, int width, int height, Rectangle2 bounds, ImageSink output)
    {
        // Same as the full factory with transparency off and both transparent colours 0.
        return create(ditheringMethod, bitsPerPixel, colors, width, height, bounds.copy(), output, false, 0, 0);
    }

    @Override
    public abstract void process(Rectangle2 pixelLocation, int[] proArgbpixels, Point2 point2D, Point2 point2D1);

    /**
     * Only an exact match with transparentColor is replaced, and only when hasTransparency is
     * true. For example, with transparentColor equal to the replacement's source value, that value
     * maps to transparentReplacement and every other colour is returned as given.
     */
    protected int resolveTransparent(int color)
    {
        int result = color;
        if (this.hasTransparency && color == this.transparentColor)
        {
            result = this.transparentReplacement;
        }

        return result;
    }
}
