package com.belvovio.signature.internal.imaging.dithering;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AdaptiveIndexCache;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PaletteFactory;
import com.belvovio.signature.internal.imaging.engine.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Base for pixel processors that map incoming colors onto an indexed palette and pass the result
 * to a sink. It holds the image size, the region to write, the palette with its lookup cache, and
 * the transparency settings that subclasses apply through resolveTransparent.
 */
public abstract class Ditherer implements IntPixelProcessor {
    protected boolean transparencyEnabled = false;
    protected final Rectangle2 region = new Rectangle2();
    protected int initialTransparent = 0;
    protected int transparentIndex = 0;
    protected int replacementColor;

    protected int replacementIndex = 0;
    protected final IntPixelProcessor sink;

    protected final IndexedPalette palette;
    protected final AdaptiveIndexCache paletteLookup;
    private final int width;
    private final int height;

    protected Ditherer(int width, int height, int bits, Rectangle2 rect, IntPixelProcessor sink, IndexedPalette palette) {
        this.sink = sink;
        this.width = width;
        this.height = height;
        rect.copyTo(this.region);

        // With no palette given, bits picks a default: 1, 4 or 8, and any other value throws. A
        // palette that is passed in is used as is, and bits is not checked.
        if (palette == null) {
            // bits per pixel selects the default palette
            switch (bits) {
                case 1:
                    this.palette = PaletteFactory.createMonochrome();
                    break;
                case 4:
                    this.palette = PaletteFactory.createPalette4Bit(false);
                    break;
                case 8:
                    this.palette = PaletteFactory.createPalette8Bit(false);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("bits");
            }
        } else {
            this.palette = palette;
        }

        // Built only after the palette is settled, so the lookup always matches the palette
        // actually used.
        paletteLookup = new AdaptiveIndexCache(this.palette);
    }

    /**
     * The transparent and replacement values start as the given initial values. replacementColor
     * is stored both as a color and as replacementIndex, and resolveTransparent substitutes
     * replacementIndex.
     */
    protected Ditherer(int width, int height, int bits, final Rectangle2 rect, IntPixelProcessor sink, boolean transparencyEnabled, int initialTransparent, int replacementColor, IndexedPalette palette) {
        this(width, height, bits, rect.copy(), sink, palette);
        this.transparencyEnabled = transparencyEnabled;
        this.initialTransparent = initialTransparent;
        this.transparentIndex = initialTransparent;
        this.replacementColor = replacementColor;
        this.replacementIndex = replacementColor;
    }

    /// Gets ditherers width.
    public int getWidth() {
        return width;
    }

    /// Gets ditherers height.
    public int getHeight() {
        return height;
    }

    /// <summary>
    /// Creates the ditherer of the specific type.
    /// </summary>
    /// <param name="ditheringMethod">The dithering method.</param>
    /// <param name="bits">Quantized bits count.</param>
    /// <param name="palette">Palette instance or null. Used only by Floyd-Steinberg dithering.</param>
    /// <param name="rect">Region of interest instance.</param>
    /// <param name="sink">Quantized result sink.</param>
    /// <param name="width">Image width.</param>
    /// <param name="height">Image height.</param>
    /// <param name="transparencyEnabled">If set to <c>true</c> - indexed transparency will be considered.</param>
    /// <param name="initialTransparent">Initial transparent index.</param>
    /// <param name="replacementColor">Replacement color.</param>
    /// <returns>New ditherer instance.</returns>
    /// <exception cref="ArgumentOutOfRangeException2">If unknown 'ditheringMethod' is specified.</exception>
    public static Ditherer create(int ditheringMethod, int bits, IndexedPalette palette, int width, int height, final Rectangle2 rect, IntPixelProcessor sink, boolean transparencyEnabled, int initialTransparent, int replacementColor) {
        // Method 0 gives a CachedPaletteDitherer, which ignores the palette argument and always
        // takes the default for bits. Method 1 gives a FloydSteinbergDitherer, which uses the
        // palette when one is given. Any other method throws.
        final Ditherer ditherer;
        switch (ditheringMethod) {
            case 0: // no dithering, nearest palette color
                ditherer = new CachedPaletteDitherer(width, height, rect.copy(), bits, sink, transparencyEnabled, initialTransparent, replacementColor);
                break;
            case 1: // Floyd-Steinberg error diffusion
                ditherer = new FloydSteinbergDitherer(width, height, rect.copy(), bits, palette, sink, transparencyEnabled, initialTransparent, replacementColor);
                break;
            default:
                throw new ArgumentOutOfRangeException2("ditheringMethod");
        }

        return ditherer;
    }

    /// <summary>
    /// Creates the ditherer of the specific type.
    /// </summary>
    /// <param name="ditheringMethod">The dithering method.</param>
    /// <param name="bits">Quantized bits count.</param>
    /// <param name="palette">Palette instance or null. Used only by Floyd-Steinberg dithering.</param>
    /// <param name="region">Region of interest instance.</param>
    /// <param name="sink">Quantized result sink.</param>
    /// <param name="width">Image width.</param>
    /// <param name="height">Image height.</param>
    /// <returns>New ditherer instance.</returns>
    /// <exception cref="ArgumentOutOfRangeException2">If unknown 'ditheringMethod' is specified.</exception>
    public static Ditherer create(int ditheringMethod, int bits, IndexedPalette palette, int width, int height, final Rectangle2 region, IntPixelProcessor sink) {
        // Transparency is off, and the transparent and replacement values are both 0.
        return create(ditheringMethod, bits, palette, width, height, region.copy(), sink, false, 0, 0);
    }

    public abstract void processIntPixels(final Rectangle2 interest, int[] pixels, final IntPoint source, final IntPoint destination);

    /**
     * Returns replacementIndex only when transparency is enabled and the color equals
     * transparentIndex. Otherwise the color is returned unchanged.
     */
    protected int resolveTransparent(int color) {
        int result = color;
        if (transparencyEnabled && color == transparentIndex) {
            result = replacementIndex;
        }

        return result;
    }
}
