/*
 * Base for the converters that sit between a pixel source and a downstream ByteArrayVisitor: each
 * apply receives a region and its pixels, converts them through the subclass's convertPixels or
 * convertBytes, and forwards the resulting bytes to output. A static factory picks the subclass
 * from an integer option and, for the two CMYK kinds, builds profile streams from the options'
 * table data. Converted bytes are kept in cachedBytes, which both apply paths share, so a new
 * buffer is only converted after clearCache.
 */
package com.belvovio.signature.internal.colorconversion;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultTables;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.StreamFactory;

public abstract class ColorConverter implements IntArrayVisitor, LongFunction, ByteArrayVisitor {
    /**
     * Receives every converted buffer; setOutput may redirect it between calls.
     */
    protected ByteArrayVisitor output;
    /**
     * Set by each subclass constructor; apply(long) reads its channel count.
     */
    protected PixelFormat2 colorModel;

    /**
     * Holds the last converted buffer for both the int and the byte path; while it is non-null,
     * new input is not converted.
     */
    protected byte[] cachedBytes = null;

    public static ColorConverter create(ByteArrayVisitor output, JpegEncoderOptions options) {
        ColorConverter converter;
        // 0 selects YccFastConverter, 1 YccColorConverter, 2 CmykConverter, 3 IccCmykConverter and
        // 4 YcckConverter; any other value throws ArgumentOutOfRangeException.
        switch (options.getSubsampling()) {
            default:
                throw new ArgumentOutOfRangeException();
            case 0:
                converter = new YccFastConverter(output);
                break;

            case 1:
                converter = new YccColorConverter(output);
                break;

            case 2: 
                // Missing tables are first filled with the defaults, written back into the
                // caller's options; the tables' data then become the source and target profile
                // streams.
                applyDefaultProfiles(options);
                Stream2 lumaProfile = ((options.getLumaQuantTable()) != null) ? StreamFactory.create(options.getLumaQuantTable().getData(), true) : null;
                Stream2 chromaProfile = ((options.getChromaQuantTable()) != null) ? StreamFactory.create(options.getChromaQuantTable().getData(), true) : null;
                converter = new CmykConverter(output, lumaProfile, chromaProfile);
                break;

            case 3: 
                applyDefaultProfiles(options);
                Stream2 lumaProfile2 = ((options.getLumaQuantTable()) != null) ? StreamFactory.create(options.getLumaQuantTable().getData(), true) : null;
                Stream2 chromaProfile2 = ((options.getChromaQuantTable()) != null) ? StreamFactory.create(options.getChromaQuantTable().getData(), true) : null;
                converter = new IccCmykConverter(output, lumaProfile2, chromaProfile2);
                break;

            case 4:
                converter = new YcckConverter(output);
                break;
        }

        return converter;
    }

    //region [IntArrayVisitor]

    @Override
    public final void apply(Rectangle2 rect, int[] pixels, Point3 p1, Point3 p2) {
        byte[] bytes = convertPixelsCached(pixels);
        output.apply(rect.copy(), bytes, p1.getPoint(), p2.getPoint());
    }

    //endregion

    //region [ByteArrayVisitor]

    @Override
    public final void apply(Rectangle2 rect, byte[] pixels, Point3 p1, Point3 p2) {
        // The CMYK converters write four bytes for every three read; the others get the incoming
        // byte count. Only the first call fills the cache.
        if (cachedBytes == null) {
            cachedBytes = new byte[(this instanceof IccCmykConverter || this instanceof CmykConverter) ? pixels.length / 3 * 4 : pixels.length];
            convertBytes(pixels, cachedBytes);
        }

        output.apply(rect.copy(), cachedBytes, p1.getPoint(), p2.getPoint());
    }

    //endregion

    //region [LongFunction]

    @Override
    public final long apply(long value) {
        // Scales a count by 3 plus the format's channel count; with a channel count of 4, 10
        // becomes 70.
        return value * (3 + colorModel.getChannelCount());
    }

    //endregion

    protected abstract void convertBytes(byte[] source, byte[] destination);

    protected abstract byte[] convertPixels(int[] pixels);

    protected final byte[] convertPixelsCached(int[] pixels) {
        if (cachedBytes == null) {
            cachedBytes = convertPixels(pixels);
        }

        return cachedBytes;
    }

    private static void applyDefaultProfiles(JpegEncoderOptions options) {
        if (options.getLumaQuantTable() == null) {
            options.setLumaQuantTable(DefaultTables.luma());
        }
        if (options.getChromaQuantTable() == null) {
            options.setChromaQuantTable(DefaultTables.chroma());
        }
    }

    public void setOutput(ByteArrayVisitor output) {
        this.output = output;
    }

    public void clearCache() {
        this.cachedBytes = null;
    }
}
