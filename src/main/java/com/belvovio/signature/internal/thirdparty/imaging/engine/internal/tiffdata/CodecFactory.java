/*
 * Maps the compression code in a set of TIFF options to a new codec for an image of the given
 * width and height. Some branches also configure the codec from the options before returning it.
 * An unknown code raises ArgumentOutOfRangeException2, with the code formatted through CodecType.
 */
package com.belvovio.signature.internal.thirdparty.imaging.engine.internal.tiffdata;

import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffCodecBase;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.codectypes.CodecType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders.CompressedRasterLoader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.rasterloaders.RasterDataLoader;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.CcittCodec;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.StripCodec;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.StripDecoder;
import com.belvovio.signature.internal.c.a.b.internal.stripdecode.TiledStripDecoder;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;

public class CodecFactory {
    public static TiffCodecBase create(com.belvovio.signature.internal.c.a.b.internal.tiff7.TiffOptions2 options, int width, int height) {
        TiffCodecBase codec;
        // Codes 2 to 4 share one codec, as do 6 and 7, and 8 and 32946. Every case ends in break
        // or throw, so no branch falls into the next.
        switch (options.getCompression()) {
            case 1: {
                codec = new RasterDataLoader(options, width, height);
            }
            break;
            case 2:
            case 3:
            case 4: {
                codec = new CcittCodec(options, width, height);
            }
            break;
            case 5: {
                TiledStripDecoder adobe = new TiledStripDecoder(options, width, height);

                adobe.setSamplesPerPixel(options.getPredictor());
                adobe.setPredictor(options.getSamplesPerPixel() & 0xFFFF);
                adobe.setRowsPerStrip(options.getBitsPerSample()[0] & 0xFFFF);

                // Width times samples per pixel; a width of 100 with 3 samples gives 300. The &
                // 0xFFFF reads the 16-bit count as unsigned, so a stored -1 becomes 65535.
                int bytesPerRow = width * (options.getSamplesPerPixel() & 0xFFFF);
                adobe.setBitsPerSample(bytesPerRow);
                adobe.setTileHeight(8);
                codec = adobe;
            }
            break;
            case 6:
            case 7: {
                codec = new StripCodec(options, width, height);
            }
            break;
            case 8:
            case 32946: {
                CompressedRasterLoader deflate = new CompressedRasterLoader(options, width, height, true);
                // Only the first entry of the bits-per-sample array is used. That array must have
                // at least one element, or indexing it throws ArrayIndexOutOfBoundsException.
                deflate.setLimit(options.getSamplesPerPixel() & 0xFFFF);
                deflate.setWritten(options.getBitsPerSample()[0] & 0xFFFF);

                // This is the same product as in the code-5 branch; with a width of 640 and 4
                // samples it is 2560.
                int bytesPerRow = width * (options.getSamplesPerPixel() & 0xFFFF);
                deflate.setAvailable(bytesPerRow);

                codec = deflate;
            }
            break;
            case 32773: {
                codec = new StripDecoder(options, width, height);
            }
            break;
            default: {
                // The message joins a fixed prefix with the compression code as EnumHelper formats
                // it for CodecType.
                throw new ArgumentOutOfRangeException2(StringHelper.concat4(new String[]{"codec not supported - Codec #",
                                                                            EnumHelper.formatEnum(CodecType.class, options.getCompression())}));
            }
        }
        return codec;
    }
}
