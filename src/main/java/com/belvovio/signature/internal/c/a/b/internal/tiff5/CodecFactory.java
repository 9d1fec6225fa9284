/*
 * Picks a pixel codec from the compression value in the TIFF options, configures it from those
 * options and the image size, and returns it. The case 7 branch also writes to the options object,
 * so callers see those changed settings afterwards. Any value not listed throws
 * ArgumentOutOfRangeException2, whose message names the value through Compression2.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff5;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.StringExtensions;
import com.belvovio.signature.internal.c.a.b.internal.codec3.CcittFaxEncoder;
import com.belvovio.signature.internal.c.a.b.internal.codec3.DeflateDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec3.LzwDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec3.PackBitsDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec3.StripDecoder;
import com.belvovio.signature.internal.c.a.b.internal.codec3.StripEncoder;
import com.belvovio.signature.internal.tiff.datatypes.SignedShortArrayValue;
import com.belvovio.signature.internal.tiff.datatypes.TiffShortType2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.c.a.b.internal.tiff.Compression2;

class CodecFactory
{
    public static PixelProcessor createCodec(TiffOptions2 imageOptions, int width, int height)
    {
        PixelProcessor result;
        switch (imageOptions.getCompression())
        {
            case 1:
                result = new StripDecoder(imageOptions, width, height);
                break;
            // Values 2, 3 and 4 share one codec class, which like the strip and PackBits codecs
            // receives only the options, width and height.
            case 2:
            case 3:
            case 4:
                result = new CcittFaxEncoder(imageOptions, width, height);
                break;
            case 5:
                LzwDecoder lzw = new LzwDecoder(imageOptions, width, height);
                lzw.setPredictor(imageOptions.getPredictor());
                // Samples per pixel and the first bit depth both pass through truncateToBits with
                // 8; the row bytes multiply the same truncated sample count by the width, and code
                // bits are fixed at 8.
                lzw.setSamplesPerPixel(TypeHelper.truncateToBits(imageOptions.getSamplesPerPixel(), 8));
                lzw.setBitsPerSample(TypeHelper.truncateToBits(imageOptions.getBitsPerSample()[0], 8));
                lzw.setRowBytes(width * TypeHelper.truncateToBits(imageOptions.getSamplesPerPixel(), 8));
                lzw.setCodeBits(8);
                result = lzw;
                break;
            case 7:
                // Changes the caller's options: rows per strip come from the height through
                // fitToBits, and the two tags below are stored before the encoder is built from
                // those options.
                imageOptions.setRowsPerStrip(TypeHelper.fitToBits(height, 9));
                // YCbCrSubSampling tag
                SignedShortArrayValue subSampling = new SignedShortArrayValue(530);
                subSampling.setShorts(new short[] { 2, 2 });
                // PlanarConfiguration tag
                TiffShortType2 planarConfig = new TiffShortType2(284);
                planarConfig.setValues(new int[] { 1 });
                imageOptions.setColorSpace(subSampling);
                imageOptions.setColorSpace(planarConfig);

                result = new StripEncoder(imageOptions, width, height);
                break;
            // Both 8 and 32946 get the deflate codec with the same setup.
            case 8:
            case 32946:
                int mode = 1;
                DeflateDecoder deflate = new DeflateDecoder(imageOptions, width, height, true);
                // The codec receives samples per pixel through setRowCount, the first bit depth
                // through setRemaining, and a chunk size of width times samples per pixel; for
                // example, 100 pixels of 3 samples give 300.
                deflate.setRowCount(imageOptions.getSamplesPerPixel());
                deflate.setRemaining(imageOptions.getBitsPerSample()[0]);
                deflate.setChunkSize(width * imageOptions.getSamplesPerPixel());
                result = deflate;
                break;
            case 32773:
                result = new PackBitsDecoder(imageOptions, width, height);
                break;
            default:
                throw new ArgumentOutOfRangeException2(
                    StringExtensions.concat(new String[] {
                        "codec not supported - Codec #",
                        EnumBase.getName(Compression2.class, imageOptions.getCompression()) }));
        }

        return result;
    }
}
