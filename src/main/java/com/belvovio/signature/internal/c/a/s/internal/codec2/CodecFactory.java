/*
 * Chooses and builds the chunk codec for a TIFF page from the compression code in its options. The
 * single static method switches on that code and creates the matching codec from the same options,
 * byte order and tiles-per-row arguments. For the deflate and predictive cases it also sets extra
 * properties on the new object before returning it. An unlisted code throws
 * ArgumentOutOfRangeException, whose message names the code through the TiffCompression enum
 * formatter.
 */
package com.belvovio.signature.internal.c.a.s.internal.codec2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.codec2.CcittCodec;
import com.belvovio.signature.internal.codec2.DisposableCodec;
import com.belvovio.signature.internal.codec2.PackBitsCodec;
import com.belvovio.signature.internal.codec2.PredictiveEncoder;
import com.belvovio.signature.internal.c.a.s.internal.enums.TiffCompression;
import com.belvovio.signature.internal.c.a.s.internal.rawloader.DeflateImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.rawloader.PlainImageLoader;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.imaging.tiff.TiffChunkCodec;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CodecFactory {
    public static TiffChunkCodec createCodec(TiffOptions2 options, int byteOrder, int tilesPerRow) {
        TiffChunkCodec codec;
        switch (options.getCompression()) {
            case 1:
                codec = new PlainImageLoader(options, byteOrder, tilesPerRow);
                break;
            case 32773:
                codec = new PackBitsCodec(options, byteOrder, tilesPerRow);
                break;
            case 8:
            case 32946:
                int planeCount = 1;
                // Two codes share this loader, built with a true flag. Its components, width and
                // height come from samples per pixel, the first bits-per-sample entry, and
                // byteOrder times samples per pixel. The & 0xffff masks read those values as
                // unsigned 16-bit numbers, so a stored short of -1 becomes 65535.
                DeflateImageLoader loader1 = new DeflateImageLoader(options, byteOrder, tilesPerRow, true);
                loader1.setComponents(options.getSamplesPerPixel() & 0xffff);
                loader1.setWidth(options.getBitsPerSample()[0] & 0xffff);
                loader1.setHeight(byteOrder * (options.getSamplesPerPixel() & 0xffff));
                codec = loader1;
                break;
            case 2:
            case 3:
            case 4:
                codec = new CcittCodec(options, byteOrder, tilesPerRow);
                break;
            case 5:
                // The predictive encoder gets the options' stride and the same masked sample
                // values as the deflate case, with a fixed height.
                PredictiveEncoder encoder = new PredictiveEncoder(options, byteOrder, tilesPerRow);
                encoder.setStride(options.getStride());
                encoder.setBitDepth(options.getSamplesPerPixel() & 0xffff);
                encoder.setWidth(options.getBitsPerSample()[0] & 0xffff);
                encoder.setChannels(byteOrder * (options.getSamplesPerPixel() & 0xffff));
                encoder.setHeight(8);
                codec = encoder;
                break;
            case 6:
            case 7:
                codec = new DisposableCodec(options, byteOrder, tilesPerRow);
                break;

            default:
                throw new ArgumentOutOfRangeException(StringHelper.concat(new String[]{
                        "codec not supported - Codec #", EnumFormatter.format(TiffCompression.class, options.getCompression())
                }));
        }
        return codec;
    }
}
