/*
 * Wraps a PngSource and a FrameControl chunk as one raster frame of an animation, so it can serve
 * both as an image and as an AnimationFrame. Palette, pixel format and dimensions come from the
 * source, which setSource copies into the palette and the width and height fields; delay and
 * disposal come from the header. Frames are built only through the two static factories, one
 * taking an existing header and data loader, the other deriving a header from the source. Data
 * caching runs once per frame under syncRoot, and saving the frame by itself is refused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.apng;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.FrameDataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png.PngSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.chunks.FrameControl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.memory.MemoryManager;
import com.belvovio.signature.internal.c.a.pd.internal.images.PaletteHelper;
import com.belvovio.signature.internal.c.a.pd.internal.images.AnimationFrame;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.images.RasterImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.images.Image;
import com.belvovio.signature.internal.c.a.pd.internal.images.Color;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.LongRational;

import java.io.OutputStream;

public class GifFrame extends RasterImageBase implements AnimationFrame {
    private final FrameControl header;
    private PngSource source;
    private boolean cached;
    private int width;
    private int height;

    /**
     * Calls setSource first, which also loads the palette and dimensions, before storing the
     * header and the loader.
     */
    private GifFrame(PngSource source, FrameControl header, DataLoader dataChunkLoader) {
        setSource(source);
        this.header = header;
        setDataLoader(dataChunkLoader);
    }

    /**
     * Builds a default header from the source: sizes from the same source values setSource uses,
     * flags 1, transparent index 0 and a 10 ms delay; the header must exist before setFrameTime
     * writes into it.
     */
    private GifFrame(PngSource source) {
        setSource(source);
        this.header = new FrameControl();
        this.header.setWidth((int) source.getStreamLength());
        this.header.setHeight((int) source.getDataOffset());
        this.header.setFlags((byte) 1);
        this.header.setTransparentIndex((byte) 0);
        setFrameTime(10);
    }

    @Override
    public int getBitsPerPixel() {
        // Multiplies the bit depth by the samples per pixel of the PNG colour type: 3 for type 2,
        // 2 for type 4, 4 for type 6, otherwise 1. For example, type 6 at depth 8 gives 32; the &
        // 255 reads the depth as unsigned.
        switch (this.source.getColorType()) {
            case 2:
                return (this.source.getBitDepth() & 255) * 3;
            case 4:
                return (this.source.getBitDepth() & 255) * 2;
            case 6:
                return (this.source.getBitDepth() & 255) * 4;
            default:
                return this.source.getBitDepth() & 255;
        }
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public final int getFrameTime() {
        // The delay is a 16-bit unsigned fraction of seconds, returned in ms. Example: 1/10 gives
        // 100. A zero denominator is read as 100, so the time is in hundredths of a second.
        int denominator = this.header.getDelayDenominator() & 65535;
        if (denominator == 0) {
            denominator = 100;
        }
        return ((this.header.getDelayNumerator() & 65535) * 1000) / denominator;
    }

    public final void setFrameTime(int value) {
        // The milliseconds are turned into seconds first, so 10 becomes 0.01; the numerator and
        // denominator are each cut to their low 16 bits to fit the header fields.
        LongRational rational = LongRational.fromDouble(((double) value) / 1000.0d);
        this.header.setDelayNumerator((int) (rational.getNumerator() & 65535L));
        this.header.setDelayDenominator((int) (rational.getDenominator() & 65535L));
    }

    @Override
    public final int getFrameTop() {
        return 0;
    }

    @Override
    public final int getFrameLeft() {
        return 0;
    }

    @Override
    public final int getDisposalMethod() {
        // Passes 1 and 2 through; every other header value, including out-of-range ones, reports
        // 0.
        switch (this.header.getDisposalMethod()) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public boolean hasTransparentColor() {
        return this.source.isPremultiplied();
    }

    @Override
    public void setTransparentColor(boolean value) {
        this.source.setPremultiplied(value);
    }

    @Override
    public boolean hasAlpha() {
        // Types 6 and 4 always count as having alpha; palette type 3 counts only when a palette is
        // present and holds transparent entries.
        return this.source.getColorType() == 6 || this.source.getColorType() == 4 || (this.source.getColorType() == 3 && this.source.getPalette() != null && PaletteHelper.hasTransparentColors(this.source.getPalette()));
    }

    @Override
    public Color getTransparentColor() {
        return this.source.getAlphaMask();
    }

    @Override
    public void setTransparentColor(Color value) {
        // Stores a clone of the given colour; a null argument throws NullPointerException.
        this.source.setAlphaMask(value.Clone());
    }

    @Override
    public boolean hasBackgroundColor() {
        return this.source.isInterlaced();
    }

    @Override
    public void setBackgroundColor(boolean value) {
        this.source.setInterlaced(value);
    }

    @Override
    public Color getBackgroundColor() {
        return this.source.getColorProfile();
    }

    @Override
    public void setBackgroundColor(Color value) {
        this.source.setColorProfile(value.Clone());
    }

    /**
     * Also reloads the palette and overwrites width and height from the source, discarding any
     * sizes set by updateDimensions.
     */
    public final void setSource(PngSource source) {
        this.source = source;
        setPalette(this.source.getPalette());
        this.width = (int) this.source.getStreamLength();
        this.height = (int) this.source.getDataOffset();
    }

    public final FrameControl getHeader() {
        return this.header;
    }

    @Override
    public MemoryManager getMemoryManager() {
        return getContainer() != null ? getContainer().getMemoryManager() : super.getMemoryManager();
    }

    @Override
    public final Image getFullFrame() {
        return this;
    }

    @Override
    public void cacheData() {
        // The outer test skips locking once caching is done; the inner test under syncRoot keeps
        // two threads from both running the base caching.
        if (!this.cached) {
            synchronized (syncRoot) {
                if (!this.cached) {
                    super.cacheData();
                    this.cached = true;
                }
            }
        }
    }

    public static GifFrame createWithHeader(PngSource source, FrameControl header, DataLoader dataChunkLoader) {
        return new GifFrame(source, header, dataChunkLoader);
    }

    public static GifFrame createFromSource(PngSource source) {
        return new GifFrame(source);
    }

    @Override
    public void setContainer(MemoryManager memoryManager, boolean isMovable) {
        // Only the first container assignment is allowed; a second one throws.
        if (getContainer() != null) {
            throw new NotSupportedException("Setting a memory manager for an image-related frame is not allowed.");
        }
        super.setContainer(memoryManager, isMovable);
    }

    @Override
    public void setOwner(Object image) {
        super.setOwner(image);
        // After the base owner update, a FrameDataLoader is pointed back at this frame so that it
        // loads data for it.
        if (getDataLoader() instanceof FrameDataLoader) {
            ((FrameDataLoader) getDataLoader()).setSourceImage(this);
        }
    }

    @Override
    protected void saveData(OutputStream destination) {
        throw new NotSupportedException();
    }

    @Override
    protected void saveData(BaseStream newSource) {
        throw new NotSupportedException();
    }

    @Override
    protected void updateDimensions(int newWidth, int newHeight) {
        this.height = newHeight;
        this.width = newWidth;
    }
}
