/*
 * Rewrites a buffer of packed int pixels in place by running it through two colour conversions. A
 * subclass supplies the byte layout, the source format and the support test. process turns the
 * ints into bytes of that format and converts them to 24-bit RGB with a ColorSpaceConverter bound
 * to sub-streams over the original and a temporary stream. It then widens that to 32-bit RGB
 * through the registry and packs the result back into the same int array.
 */
package com.belvovio.signature.internal.c.a.s.internal.color;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.raster2.PixelPipeline;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.ColorConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixelconvert.PixelConverterRegistry;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.StreamCache;
import com.belvovio.signature.internal.shaded.imaging.core.internal.pixels.StreamFactory;
import com.belvovio.signature.internal.pixels2.SubStream;

abstract class PixelConverter implements PixelPipeline {

    /**
     * An absent or unsupported original is a silent no-op and is checked before the bitmap, so a
     * null bitmap only throws when there is work to do. The rectangle is used unguarded, and each
     * converter gets its own copy of it.
     */
    @Override
    public final void process(int[] imageBitmap, Rectangle2 rectangle, Stream2 original, OptionsSource optionsSource) {
        if (original == null || !isSupported(original)) {
            return;
        }

        if (imageBitmap == null) {
            throw new ArgumentNullException("imageBitmap");
        }

        StreamFactory factory = StreamFactory.getInstance();
        Stream2 tempStream = factory.createStream();
        byte[] tempBuffer1 = toBytes(imageBitmap);
        // Three bytes per bitmap pixel, matching the 24-bit RGB stride of width times three passed
        // to both converters.
        byte[] tempBuffer2 = new byte[imageBitmap.length * PixelFormat2.getRgb24Bpp().getChannelCount()];

        ColorSpaceConverter rgbColtorConverter1 = new ColorSpaceConverter();
        Object customData = null;
        if (optionsSource != null) {
            customData = optionsSource.getSourceData();
        }

        // The source stride is the width times the subclass format's channel count. The target
        // stride is the width times the 24-bit RGB count. The options' source data, if any,
        // travels along as custom data.
        rgbColtorConverter1.init(rectangle.getWidth(), rectangle.getHeight(), rectangle.getWidth() * getPixelFormat().getChannelCount(), null,
                getPixelFormat(), rectangle.copy(), null, PixelFormat2.getRgb24Bpp(), rectangle.getWidth() * PixelFormat2.getRgb24Bpp().getChannelCount(), 0, null, null, 0, customData);

        SubStream inputStream = null;
        SubStream outputStream = null;
        try {
            inputStream = new SubStream(original);
            outputStream = new SubStream(tempStream);
            // The third argument tells the converter whether the subclass format is the CMYK
            // format.
            rgbColtorConverter1.configure(inputStream, outputStream, PixelFormat2.equalFormats(getPixelFormat(), PixelFormat2.getCmyk()), true);
            rgbColtorConverter1.convert(rectangle.copy(), tempBuffer1, 0, tempBuffer2, 0);
        } finally {
            // Both sub-streams go back to the cache even when conversion throws; either may still
            // be null if its constructor failed.
            StreamCache cache = (StreamCache) StreamCache.getInstance();
            cache.releaseSource(inputStream);
            cache.releaseSource(outputStream);
        }

        // The second pass widens the intermediate 24-bit RGB bytes into the 32-bit RGB layout.
        ColorConverter rgbColtorConverter2 = PixelConverterRegistry.convert(rectangle.getWidth(), rectangle.getHeight(), rectangle.getWidth() * PixelFormat2.getRgb24Bpp().getChannelCount(), null,
                PixelFormat2.getRgb24Bpp(), rectangle.copy(), null, PixelFormat2.getRgb32(), PixelFormat2.getRgb32().getChannelCount() * rectangle.getWidth(), 0, null, null, 0, customData);

        int channelCount = PixelFormat2.getRgb32().getChannelCount();
        byte[] tempBuffer4 = new byte[imageBitmap.length * channelCount];
        rgbColtorConverter2.convert(rectangle.copy(), tempBuffer2, 0, tempBuffer4, 0);

        // Byte 3 of each pixel becomes the top byte, and bytes 0, 1 and 2 fill bits 16, 8 and 0.
        // For example, bytes 10 20 30 FF pack to 0xFF102030.
        for (int i = 0; i < imageBitmap.length; i++) {
            imageBitmap[i] = ((tempBuffer4[i * channelCount + 3] & 0xFF) << 24)
                    | ((tempBuffer4[i * channelCount + 0] & 0xFF) << 16)
                    | ((tempBuffer4[i * channelCount + 1] & 0xFF) << 8)
                    | (tempBuffer4[i * channelCount + 2] & 0xFF);
        }
    }

    /**
     * Must return bytes in the layout of getPixelFormat, because the first converter reads them
     * with that format's stride.
     */
    protected abstract byte[] toBytes(int[] imageBitmap);

    /**
     * Checked first in process; false leaves the bitmap untouched.
     */
    protected abstract boolean isSupported(Stream2 original);

    /**
     * Format of the bytes from toBytes; it also sets the source stride and the CMYK flag passed to
     * configure.
     */
    protected abstract PixelFormat2 getPixelFormat();
}
