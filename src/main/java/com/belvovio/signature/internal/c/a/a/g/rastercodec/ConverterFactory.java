/*
 * Chooses the pixel converter that BitmapLocker uses to read a locked region, keyed by the height
 * value of the BitmapLockInfo, which lockBits fills from its y argument. Most codes map straight
 * to one converter class, but two cases also inspect the source image. Any code that is not listed
 * is rejected with ArgumentException2.
 */
package com.belvovio.signature.internal.c.a.a.g.rastercodec;

import com.belvovio.signature.internal.imaging.engine.core.graphics.color.YcckColorSpace;
import com.belvovio.signature.internal.imaging.engine.core.graphics.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixelcodec.Argb1555Codec;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixelcodec.Argb64Codec;
import com.belvovio.signature.internal.codec.raster.ArgbSwapCodec;
import com.belvovio.signature.internal.codec.raster.Bgr24Decoder;
import com.belvovio.signature.internal.codec.raster.BgraCodec;
import com.belvovio.signature.internal.codec.raster.CmykCodec;
import com.belvovio.signature.internal.codec.raster.GrayscaleBinaryCodec;
import com.belvovio.signature.internal.codec.raster.GrayscaleDecoder;
import com.belvovio.signature.internal.codec.raster.ImageInfoProvider;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixelcodec.Indexed8Codec;
import com.belvovio.signature.internal.codec.raster.IndexedCodec;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixelcodec.PArgb64Codec;
import com.belvovio.signature.internal.imaging.engine.core.graphics.pixelcodec.PlanarCodec;
import com.belvovio.signature.internal.codec.raster.Rgb15Decoder;
import com.belvovio.signature.internal.codec.raster.Rgb16Codec;
import com.belvovio.signature.internal.codec.raster.YcckCodec;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

import java.awt.image.DataBuffer;

public class ConverterFactory {
    public ImageInfoProvider createConverter(RasterBitmap source, BitmapLockInfo lockRegion) {
        // Each case returns immediately, so no case falls through into the next; only the grouped
        // labels share a branch.
        switch (lockRegion.getHeight()) {
            case 8207:
                // This code covers two color spaces, chosen by whether the source image's color
                // model uses YcckColorSpace; any other color space goes to CmykCodec.
                if (source.getImage().getColorModel().getColorSpace() instanceof YcckColorSpace) {
                    // YCCK
                    return new YcckCodec(source, lockRegion);
                } else {
                    // CMYK
                    return new CmykCodec(source, lockRegion);
                }
            case 135173:
                return new Rgb15Decoder(source, lockRegion);
            case 135174:
                return new Rgb16Codec(source, lockRegion);
            case 137224:
                return new Bgr24Decoder(source, lockRegion);
            // These three codes share one path that depends on storage rather than on the code: a
            // TYPE_BYTE data buffer gets ArgbSwapCodec, and any other buffer type gets BgraCodec.
            case 139273:
            case 925707:
            case 2498570:
                if (source.getImage().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE) {
                    return new ArgbSwapCodec(source, lockRegion);
                }
                return new BgraCodec(source, lockRegion);
            // This code and 197634 are the two that RasterConverter.canCopyDirect treats specially
            // when it checks width multiples.
            case 196865:
                return new GrayscaleBinaryCodec(source, lockRegion);
            case 197634:
                return new IndexedCodec(source, lockRegion);
            case 198659:
                return new Indexed8Codec(source, lockRegion);
            case 397319:
                return new Argb1555Codec(source, lockRegion);
            case 1052676:
                return new GrayscaleDecoder(source, lockRegion);
            case 1060876:
                return new PlanarCodec(source, lockRegion);
            case 1851406:
                return new PArgb64Codec(source, lockRegion);
            case 3424269:
                return new Argb64Codec(source, lockRegion);
        }
        // Reached only when no case matched, so the caller gets an exception instead of a null
        // converter.
        throw new ArgumentException2("Parameter is not valid");
    }
}
