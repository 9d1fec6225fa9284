/*
 * Converts bands of ARGB pixels to colors of a fixed palette and passes each converted band on to
 * another PixelProcessor, the output target. The constructor settles the palette and wraps it in a
 * CachedPaletteMapper for nearest-color lookups. The static create method picks the concrete
 * subclass from a method code: 0 builds NearestColorDitherer and 1 builds ErrorDiffusionDitherer.
 * Subclasses implement process, read the shared palette, mapper and transparency fields, and call
 * mapTransparent on each color they produce. The color model is optional; when none is set, the
 * shared MemoryManager instance stands in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dithering;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.ColorModelAware;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.CachedPaletteMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.TiffPalette;

public abstract class Ditherer extends DisposableObject2 implements ColorModelAware, PixelProcessor {
    protected final PixelProcessor outputTarget;
    protected ImagePalette palette;
    protected CachedPaletteMapper paletteMapper;
    private final int width;
    private final int height;
    private MemoryManager colorModel;
    protected boolean transparencyEnabled = false;
    protected Rectangle2 bounds = new Rectangle2();
    /**
     * transparentIndex and replacementIndex start equal to their source arguments. Subclasses
     * compare pixels against transparentIndex. mapTransparent swaps a matching color for
     * replacementIndex.
     */
    protected int transparentSource = 0;
    protected int transparentIndex = 0;
    protected int replacementSource = 0;
    protected int replacementIndex = 0;

    /**
     * The palette argument takes priority over bits; bits only matters when the palette is null.
     */
    protected Ditherer(int width, int height, int bits, Rectangle2 bounds, PixelProcessor outputTarget, ImagePalette palette) {
        this.outputTarget = outputTarget;
        this.width = width;
        this.height = height;
        bounds.CloneTo(this.bounds);
        // With no palette, bits picks a built-in default: 1 gives monochrome, 4 gives 4-bit
        // grayscale and 8 gives 8-bit grayscale. Any other bits value fails here, even though
        // width and height have already been stored.
        if (palette == null) {
            switch (bits) {
                case 1:
                    this.palette = TiffPalette.createMonochrome();
                    break;
                case 4:
                    this.palette = TiffPalette.create4BitGrayscale(false);
                    break;
                case 8:
                    this.palette = TiffPalette.create8BitGrayscale(false);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("bits");
            }
        } else {
            this.palette = palette;
        }

        // The mapper is built last, so it wraps whichever palette was finally chosen.
        paletteMapper = new CachedPaletteMapper(this.palette);
    }

    /**
     * The transparency settings are assigned after the delegating constructor, so the palette and
     * mapper exist before they are set.
     */
    protected Ditherer(int width, int height, int bits, Rectangle2 bounds, PixelProcessor outputTarget, boolean transparencyEnabled, int transparentSource, int replacementSource, ImagePalette palette) {
        this(width, height, bits, bounds, outputTarget, palette);
        this.transparencyEnabled = transparencyEnabled;

        this.transparentSource = transparentSource;
        transparentIndex = transparentSource;

        this.replacementSource = replacementSource;
        replacementIndex = replacementSource;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public final MemoryManager getColorModel() {
        // A null field means no model was set, and callers then get the shared instance instead of
        // null.
        MemoryManager result = this.colorModel;
        return result != null ? result : MemoryManager.sharedInstance;
    }

    @Override
    public final void setColorModel(MemoryManager value) {
        this.colorModel = value;
    }

    /**
     * NearestColorDitherer receives no palette argument and always uses the default palette for
     * bits. The palette argument therefore only affects method 1. Any method code other than 0 or
     * 1 throws.
     */
    public static Ditherer create(int ditheringMethod, int bits, ImagePalette palette, int width, int height, Rectangle2 bounds, PixelProcessor outputTarget, boolean transparencyEnabled, int transparentSource, int replacementSource) {
        Ditherer result;

        switch (ditheringMethod) {
            case 0:
                result = new NearestColorDitherer(width, height, bounds, bits, outputTarget, transparencyEnabled, transparentSource, replacementSource);
                break;
            case 1:
                result = new ErrorDiffusionDitherer(width, height, bounds, bits, palette, outputTarget, transparencyEnabled, transparentSource, replacementSource);
                break;
            default:
                throw new ArgumentOutOfRangeException("ditheringMethod");
        }

        return result;
    }

    /**
     * Same as the full overload but with transparency off; the transparent and replacement colors
     * are both 0.
     */
    public static Ditherer create(int ditheringMethod, int bits, ImagePalette palette, int width, int height, Rectangle2 bounds, PixelProcessor outputTarget) {
        return create(ditheringMethod, bits, palette, width, height, bounds, outputTarget, false, 0, 0);
    }

    @Override
    public abstract void process(Rectangle2 bounds, int[] data, Point2 topLeft, Point2 bottomRight);

    /**
     * Only an exact match is replaced. With transparency enabled, transparentIndex 0x00FFFFFF and
     * replacementIndex 0xFF000000, an input of 0x00FFFFFF returns 0xFF000000 and every other input
     * comes back unchanged.
     */
    protected int mapTransparent(int argb) {
        int result = argb;
        if (this.transparencyEnabled) {
            if (argb == this.transparentIndex) {
                result = this.replacementIndex;
            }
        }

        return result;
    }
}
