/*
 * Base for decoders that convert pixel ints from a subclass's format to 24-bit RGB through a
 * CachedColorConverter. The constructor checks the stream with canDecode, then sets up the
 * converter with the subclass's format as source, 24-bit RGB as target, an sRGB profile and the
 * load options. On each call, decode runs packPixels, the converter and unpackPixels in that
 * order. A failed check leaves the converter and containers null, so isValid should be checked
 * before decode. dispose releases the two stream containers.
 */
package com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.CachedColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompressionFactory;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Defines methods to decompress pixel buffers.
 */
public abstract class PixelDataDecoder implements PixelDataSource {
    private final StreamContainer sourceContainer;
    private final StreamContainer targetContainer;
    private final CachedColorConverter rasterizer;
    private boolean valid;

    /**
     * Calls canDecode and getPixelFormat before the subclass constructor body runs, so overrides
     * must not read subclass instance fields.
     */
    protected PixelDataDecoder(Stream source, LoadOptions loadOptions, Rectangle boundsRectangle, boolean useDirect) {
        // A null source makes the instance invalid without calling canDecode.
        valid = source != null && canDecode(source);
        if (!valid) {
            rasterizer = null;
            sourceContainer = null;
            targetContainer = null;
            return;
        }

        Stream sourceProfile = IccProfiles.getSrgbProfile().getStream();
        final PixelDataFormat targetFormat = PixelDataFormat.getRgb24Bpp();

        rasterizer = new CachedColorConverter();
        Object resolutionSetting = null;
        int imageRotation = 0;
        // Without load options, no resolution setting and a rotation of 0 are passed to the
        // converter.
        if (loadOptions != null) {
            resolutionSetting = loadOptions.getResolutionSetting();
            imageRotation = loadOptions.getImageRotation();
        }

        // Row strides are width times channel count; for example, a 100-pixel-wide RGB source
        // gives 300 bytes per row on both the source and target side.
        rasterizer.init(boundsRectangle.getWidth(), boundsRectangle.getHeight(), boundsRectangle.getWidth() * getPixelFormat().getChannelsCount(), null, getPixelFormat(), boundsRectangle,
                null, targetFormat, boundsRectangle.getWidth() * targetFormat.getChannelsCount(), 0, null, null, 0, resolutionSetting, imageRotation);

        // The source container wraps the pixel stream and the target container wraps the sRGB
        // profile stream; both are closed in dispose.
        sourceContainer = new StreamContainer(source);
        targetContainer = new StreamContainer(sourceProfile);

        boolean sourceIsCMYK = PixelDataFormat.op_Equality(getPixelFormat(), PixelDataFormat.getCmyk());
        boolean targetIsCMYK = PixelDataFormat.op_Equality(getPixelFormat(), PixelDataFormat.getCmyk());

        rasterizer.loadProfiles(sourceContainer, targetContainer, sourceIsCMYK, targetIsCMYK);

        rasterizer.setUseDirect(useDirect);
    }

    /**
     * Gets a value indicating whether this instance of {@link com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders.PixelDataDecoder} is valid for decoding.
     * Concrete decoders can return false if e.g. couldn't find valid header.
     */
    @Override
    public final boolean isValid() {
        return valid;
    }

    /**
     * Defines destination format of decoded pixel buffer.
     */
    protected abstract PixelDataFormat getPixelFormat();

    /**
     * Decompresses {@link int}s.
     *
     * @param result The uncompressed pixels.
     * @param area   Area of the original image.
     */
    @Override
    public final void decode(int[] result, Rectangle area) {
        try {
            final byte[] buffer = packPixels(result);

            final PixelDataFormat targetFormat = PixelDataFormat.getRgb24Bpp();
            // Three bytes per pixel of result, matching the 24-bit RGB target the converter
            // writes.
            final byte[] outBuffer = new byte[result.length * targetFormat.getChannelsCount()];

            rasterizer.convert(area, buffer, 0, outBuffer, 0);

            unpackPixels(result, outBuffer, targetFormat.getChannelsCount());
        } catch (RuntimeException e) {
            valid = false;
            throw e;
        }
    }

    /**
     * Decompresses the {@link long}s.
     *
     * @param result The uncompressed pixels.
     * @param area   Area of the original image.
     */
    @Override
    public final void decodeLongs(long[] result, Rectangle area) {
        // Only int pixels are decoded; this always throws.
        throw new NotImplementedException();
    }

    @Override
    public final void dispose() {
        // The two containers are either both set or both null, so checking one covers both.
        if (sourceContainer != null) {
            CompressionFactory.close(sourceContainer);
            CompressionFactory.close(targetContainer);
        }
    }

    protected abstract byte[] packPixels(int[] result);

    protected abstract boolean canDecode(Stream stream);

    /**
     * The default unpacking forces full opacity: bytes 0x10, 0x20, 0x30 become 0xFF102030,
     * whatever alpha the pixel had before.
     */
    protected void unpackPixels(int[] result, byte[] decoded, int channelsCount) {
        for (int i = 0; i < result.length; i++) {
            result[i] = (int) (0xFF000000 | ((decoded[channelsCount * i] & 0xFF) << 16) | ((decoded[channelsCount * i + 1] & 0xFF) << 8) | (decoded[channelsCount * i + 2] & 0xFF));
        }
    }
}
