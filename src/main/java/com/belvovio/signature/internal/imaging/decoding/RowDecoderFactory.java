/*
 * Chooses the RowProcessor for the pixel format code returned by the lock info's getHeight,
 * building a new decoder on every call. Most codes map straight to one decoder class. A few also
 * inspect the target image, either its data buffer type or its colour space. Any unknown code is
 * rejected.
 */
package com.belvovio.signature.internal.imaging.decoding;

import com.belvovio.signature.internal.imaging.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.colorspace.YcckColorSpace;
import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.codec.raster.ArgbPixelReader;
import com.belvovio.signature.internal.codec.raster.ArgbRowCopier;
import com.belvovio.signature.internal.codec.raster.Argb64Decoder;
import com.belvovio.signature.internal.codec.raster.Argb64ScaledDecoder;
import com.belvovio.signature.internal.codec.raster.ByteCopyDecoder;
import com.belvovio.signature.internal.codec.raster.CmykReaderCodec;
import com.belvovio.signature.internal.codec.raster.BlueMapCodec;
import com.belvovio.signature.internal.codec.raster.GrayToRgbCodec;
import com.belvovio.signature.internal.codec.raster.GreenMapCodec;
import com.belvovio.signature.internal.codec.raster.InterlacedRowDecoder;
import com.belvovio.signature.internal.codec.raster.OneBitCodec;
import com.belvovio.signature.internal.codec.raster.RedMapCodec;
import com.belvovio.signature.internal.codec.raster.Rgb24ReaderCodec;
import com.belvovio.signature.internal.codec.raster.Rgb48PixelReader;
import com.belvovio.signature.internal.codec.raster.RowProcessor;
import com.belvovio.signature.internal.codec.raster.YcckPixelConverter;

public class RowDecoderFactory {

    public RowProcessor createDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        // Each case returns or throws, so no case falls through to the next.
        switch (lok.getHeight()) {
            case 196865:
                return new OneBitCodec(image, lok, imageInfo);
            // These three codes share one choice: a byte-typed data buffer (DataBuffer.TYPE_BYTE,
            // value 0) gets ArgbRowCopier, and any other buffer type gets ArgbPixelReader.
            case 139273:
            case 2498570:
            case 925707:
                if (image.getImage().getRaster().getDataBuffer().getDataType() == 0)
                    return new ArgbRowCopier(image, lok, imageInfo);
                else
                    return new ArgbPixelReader(image, lok, imageInfo);
            // Argb64ScaledDecoder and Argb64Decoder read the same eight-byte layout but convert
            // the colour channels to 8 bits differently.
            case 1851406:
                return new Argb64ScaledDecoder(image, lok, imageInfo);
            case 3424269:
                return new Argb64Decoder(image, lok, imageInfo);
            case 1060876:
                return new Rgb48PixelReader(image, lok, imageInfo);
            case 137224:
                return new Rgb24ReaderCodec(image, lok, imageInfo);
            case 135173:
                return new GreenMapCodec(image, lok, imageInfo);
            case 135174:
                return new BlueMapCodec(image, lok, imageInfo);
            case 397319:
                return new RedMapCodec(image, lok, imageInfo);
            case 1052676:
                return new GrayToRgbCodec(image, lok, imageInfo);
            case 8207:
                // An image whose colour model uses YcckColorSpace is converted with
                // YcckPixelConverter; every other colour space gets CmykReaderCodec.
                if (image.getImage().getColorModel().getColorSpace() instanceof YcckColorSpace)
                    return new YcckPixelConverter(image, lok, imageInfo);
                return new CmykReaderCodec(image, lok, imageInfo);
            case 197634:
                return new InterlacedRowDecoder(image, lok, imageInfo);
            case 198659:
                return new ByteCopyDecoder(image, lok, imageInfo);
            default:
                // Unknown codes raise ArgumentException2 instead of returning null, so callers
                // always receive a processor.
                throw new ArgumentException2("Parameter is not valid");
        }
    }
}
