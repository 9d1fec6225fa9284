/*
 * Base for converters that sit between a pixel producer and a ResultSink. write receives either
 * packed ints or RGB bytes, turns them into the subclass's format through pack or convert, and
 * forwards the result with the rectangle and corner points to inner. The result is kept in cache
 * and reused by every later write until clearCache runs, so callers must clear it before sending
 * different pixels. create picks the subclass from the options' spacing value and fills in default
 * colour profiles for the two CMYK cases.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.LongMapper;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.options.RasterOptions;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.IccProfiles;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.raster2.StreamHelper;

public abstract class PixelConverter implements LongMapper, IntSegmentWriter, ResultSink {
    protected ResultSink inner;
    protected PixelFormat2 pixelFormat;
    /**
     * Shared by both write paths: whichever path fills it first decides the bytes that every later
     * write forwards.
     */
    protected byte[] cache = null;

    public static PixelConverter create(ResultSink inner, RasterOptions options) {
        PixelConverter converter;
        // Values 0 to 4 select a converter; any other value throws ArgumentOutOfRangeException2.
        switch (options.getSpacing()) {
            case 0:
                converter = new LumaConverter(inner);
                break;
            case 1:
                converter = new RgbToYCbCrConverter(inner);
                break;
            case 2:
                // applyDefaults writes the fallback profiles into the caller's options object, so
                // the change outlives this call.
                applyDefaults(options);
                AsyncStream colorProfile = options.getColorTable() != null
                        ? StreamHelper.fromBytes(options.getColorTable().getData(), true)
                        : null;
                AsyncStream grayProfile = options.getAlphaTable() != null
                        ? StreamHelper.fromBytes(options.getAlphaTable().getData(), true)
                        : null;
                converter = new RgbToCmykConverter(inner, colorProfile, grayProfile);
                break;
            case 3:
                applyDefaults(options);
                colorProfile = options.getColorTable() != null
                        ? StreamHelper.fromBytes(options.getColorTable().getData(), true)
                        : null;
                grayProfile = options.getAlphaTable() != null
                        ? StreamHelper.fromBytes(options.getAlphaTable().getData(), true)
                        : null;
                converter = new CmykConverter(inner, colorProfile, grayProfile);
                break;
            case 4:
                converter = new RgbConverter(inner);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        return converter;
    }

    public final void write(Rect2 rect, int[] pixels, IntPoint topLeft, IntPoint bottomRight) {
        byte[] packed = this.getBytes(pixels);
        this.inner.write(rect.copy(), packed, topLeft.copy(), bottomRight.copy());
    }

    public final void write(Rect2 rect, byte[] rgb, IntPoint topLeft, IntPoint bottomRight) {
        if (this.cache == null) {
            // Sized as pixel count times output channels; for example, 30 RGB bytes into a
            // four-channel format make a 40-byte cache.
            this.cache = new byte[rgb.length / 3 * this.pixelFormat.getChannelCount()];
            this.convert(rgb, this.cache);
        }

        this.inner.write(rect.copy(), this.cache, topLeft.copy(), bottomRight.copy());
    }

    public final void write(Rect2 rect, byte[] rgb, IntPoint topLeft, IntPoint bottomRight, FillSettings settings) {
        throw new NotImplementedException2();
    }

    /**
     * Multiplies the count by 3 plus the format's channel count; for example, 10 with four
     * channels gives 70.
     */
    public final long map(long length) {
        return length * (3L + (long) this.pixelFormat.getChannelCount());
    }

    protected abstract void convert(byte[] rgb, byte[] output);

    protected abstract byte[] pack(int[] pixels);

    protected final byte[] getBytes(int[] pixels) {
        if (this.cache == null) {
            this.cache = this.pack(pixels);
        }

        return this.cache;
    }

    private static void applyDefaults(RasterOptions options) {
        if (options.getColorTable() == null) {
            options.setColorTable(IccProfiles.createSrgbProfile());
        }

        if (options.getAlphaTable() == null) {
            options.setAlphaTable(IccProfiles.createSwopProfile());
        }

    }

    /**
     * Points the converter at another sink but keeps the cache, so the next write sends the stored
     * bytes to the new sink.
     */
    public void setInner(ResultSink value) {
        this.inner = value;
    }

    public void clearCache() {
        this.cache = null;
    }
}
