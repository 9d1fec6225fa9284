/*
 * Chooses the pixel reader or converter object for a bitmap from the format code reported by the
 * device context. Each recognised code maps to one class, and all of them receive the same bitmap,
 * context and bitmap data. Two branches also inspect the bitmap's BufferedImage, and any code that
 * is not listed is rejected.
 */
package com.belvovio.signature.internal.c.a.s.internal.renderfactory;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.context.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.YccKColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PaletteConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Argb32Reader;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Argb64Reader;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Bilevel1Converter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Nibble4Converter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Argb32ToRgba;
import com.belvovio.signature.internal.c.a.s.internal.pixels.GrayscaleToRgbConverter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Finishable;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb48Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.YcckPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.CmykPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.IndexedPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgba64Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.GrayLocker;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb24Locker;
import com.belvovio.signature.internal.c.a.s.internal.pixels.AlphaLocker;
import com.belvovio.signature.internal.drawing8.Bitmap2;

public class RendererFactory
{
    /**
     * Returns a new object on every call; deviceContext must not be null, and the branches that
     * inspect the image need bitmap and its BufferedImage to be non-null.
     */
    public Finishable create(Bitmap2 bitmap, DeviceContext deviceContext, BitmapData data)
    {
        // The case values are compared exactly, so a code absent from this switch reaches the
        // default branch even if it resembles a listed one.
        switch (deviceContext.getFormatCode()) {
            case 8207:
                // Within this format, a YccKColorSpace colour space selects YcckPixels, and any
                // other colour space selects CmykPixels.
                if (bitmap.getBufferedImage().getColorModel().getColorSpace() instanceof YccKColorSpace) {
                    return new YcckPixels(bitmap, deviceContext,  data);
                } else {
                    return new CmykPixels(bitmap, deviceContext, data);
                }
            case 135173:
                return new GrayLocker(bitmap, deviceContext,  data);
            case 135174:
                return new AlphaLocker(bitmap, deviceContext,  data);
            case 198659:
                return new IndexedPixels(bitmap, deviceContext, data);
            case 137224:
                return new Rgb24Locker(bitmap, deviceContext, data);
            case 1052676:
                return new GrayscaleToRgbConverter(bitmap, deviceContext, data);
            case 397319:
                return new PaletteConverter(bitmap, deviceContext, data);
            // These three codes share one choice based on the raster's storage type.
            case 925707:
            case 139273 :
            case 2498570:
                // A data type of 0 is java.awt.image.DataBuffer.TYPE_BYTE, so byte-backed rasters
                // get Argb32ToRgba and every other buffer type gets Argb32Reader.
                if (bitmap.getBufferedImage().getRaster().getDataBuffer().getDataType() == 0) {
                    return new Argb32ToRgba(bitmap, deviceContext,  data);
                } else {
                    return new Argb32Reader(bitmap, deviceContext, data);
                }
            case 1851406:
                return new Argb64Reader(bitmap, deviceContext, data);
            case 196865:
                return new Bilevel1Converter(bitmap, deviceContext, data);
            case 197634:
                return new Nibble4Converter(bitmap, deviceContext, data);
            case 3424269:
                return new Rgba64Pixels(bitmap, deviceContext, data);
            case 1060876:
                return new Rgb48Pixels(bitmap, deviceContext, data);
            default:

                throw new ArgumentException("Parameter is not valid");
        }
    }

}
