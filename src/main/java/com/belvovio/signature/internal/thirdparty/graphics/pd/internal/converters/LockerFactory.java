/*
 * Maps the pixel format of the lock parameters to a BitmapLocker implementation. Some codes need a
 * further check on the bitmap's BufferedImage: its colour space or its data buffer type. Any code
 * not listed in the switch ends in ArgumentException, so a caller receives either a locker or an
 * exception.
 */
package com.belvovio.signature.internal.thirdparty.graphics.pd.internal.converters;

import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.drawing.Bitmap;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.locking.LockParameters;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Argb1555Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Argb64Raster;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Bilevel1Raster;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.BitmapLocker;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.ByteArgb32Raster;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.CmykPixelWriter;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Gray16Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Indexed4Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Indexed8Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.IntArgb32Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Pargb64Raster;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.Rgb24Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Rgb48Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Rgb555Raster;
import com.belvovio.signature.internal.thirdparty.graphics.pd.internal.pixelencoding.Rgb565Raster;
import com.belvovio.signature.internal.c.a.pd.internal.pixelencoding.YcckRaster;
import java.awt.color.ColorSpace;
import java.awt.image.DataBuffer;

public class LockerFactory {
    public BitmapLocker create(Bitmap image, LockParameters raster) {
        // Each case returns directly, so no case falls through to the next. Only formats absent
        // from the switch reach the throw below.
        switch (raster.getPixelFormat()) {
            case 8207:
                // For format 8207, the choice depends on the image's colour space: a
                // ColorConverter instance gets YcckRaster, and any other colour space gets
                // CmykPixelWriter.
                ColorSpace colorSpace = image.getBufferedImage().getColorModel().getColorSpace();
                return ((colorSpace instanceof ColorConverter)) ? new YcckRaster(image, raster) : new CmykPixelWriter(image, raster);

            case 135173:
                return new Rgb555Raster(image, raster);

            case 135174:
                return new Rgb565Raster(image, raster);

            // The three codes share one branch. Data type 0, DataBuffer.TYPE_BYTE, selects the
            // byte-backed raster, and every other buffer type gets the int-backed one.
            case 139273:
            case 925707:
            case 2498570:
                DataBuffer buffer = image.getBufferedImage().getRaster().getDataBuffer();
                return (buffer.getDataType() == 0) ? new ByteArgb32Raster(image, raster) : new IntArgb32Raster(image, raster);

            case 197634:
                return new Indexed4Raster(image, raster);

            case 137224:
                return new Rgb24Raster(image, raster);

            case 198659:
                return new Indexed8Raster(image, raster);

            case 1060876:
                return new Rgb48Raster(image, raster);

            case 3424269:
                return new Argb64Raster(image, raster);

            case 1851406:
                return new Pargb64Raster(image, raster);

            case 397319:
                return new Argb1555Raster(image, raster);

            case 1052676:
                return new Gray16Raster(image, raster);

            case 196865:
                return new Bilevel1Raster(image, raster);
        }

        throw new ArgumentException("Parameter is not valid");
    }
}
