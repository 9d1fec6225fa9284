/*
 * Maps a frame and its pixel format to a pixel source object that reads that frame's pixel data.
 * The integer value of the pixel format selects one class per case. The three 32-bit cases and the
 * CMYK case also inspect the frame's buffered image to choose between two classes. Any value not
 * listed raises an ArgumentException, so a caller never gets a null result.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagetypes;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.YccKColorSpace;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.PixelFormat;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Argb1555Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Argb64Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.ArgbPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.ArgbToRgbaPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.BilevelPixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.CmykEncoder;
import com.belvovio.signature.internal.c.a.s.internal.pixels.CmykLocker;
import com.belvovio.signature.internal.c.a.s.internal.pixels.GrayscalePixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Indexed4Converter;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PArgb64Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.PixelSourceFactory;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb16Encoder;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb48Encoder;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb555Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.Rgb565Pixels;
import com.belvovio.signature.internal.c.a.s.internal.pixels.RgbPixels;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;

public class ImageTypeFactory {

    /**
     * Both arguments are passed unchanged to the chosen constructor. For the 32-bit and CMYK cases
     * the frame must also expose a buffered image, because those cases read its raster or its
     * color model.
     */
    public PixelSourceFactory create(Bitmap2 frame, PixelFormat pixelFormat) {
        // Stays null only until a case assigns it. The default branch throws instead, so the
        // return below always carries a constructed object.
        PixelSourceFactory imageType = null;
        // Dispatch is on the raw integer value, so supporting another format means adding a case
        // with its exact value here.
        switch (pixelFormat.getValue()) {

            case 196865: // 1bpp indexed
                imageType = new BilevelPixels(frame, pixelFormat);
                break;
            case 197634: // 4bpp indexed
                imageType = new Indexed4Converter(frame, pixelFormat);
                break;
            case 198659: // 8bpp indexed
                imageType = new GrayscalePixels(frame, pixelFormat);
                break;
            case 135173: // 16bpp RGB 555
                imageType = new Rgb555Pixels(frame, pixelFormat);
                break;
            case 135174: // 16bpp RGB 565
                imageType = new Rgb565Pixels(frame, pixelFormat);
                break;
            case 137224: // 24bpp RGB
                imageType = new RgbPixels(frame, pixelFormat);
                break;
            case 397319: // 16bpp ARGB 1555
                imageType = new Argb1555Pixels(frame, pixelFormat);
                break;
            case 1052676: // 16bpp gray scale
                imageType = new Rgb16Encoder(frame, pixelFormat);
                break;
            case 139273: // 32bpp RGB
            case 925707: // 32bpp PARGB
            case 2498570: // 32bpp ARGB
                // The three 32-bit cases share one path. A data buffer of type TYPE_BYTE, with one
                // array element per channel sample, goes to ArgbToRgbaPixels. A buffer of any
                // other data type goes to ArgbPixels.
                if(frame.getBufferedImage().getRaster().getDataBuffer().getDataType() == DataBuffer.TYPE_BYTE)
                    imageType = new ArgbToRgbaPixels(frame, pixelFormat);
                else
                    imageType = new ArgbPixels(frame, pixelFormat);
                break;
            case 1060876: // 48bpp RGB
                imageType = new Rgb48Encoder(frame, pixelFormat);
                break;
            case 8207: // 32bpp CMYK
                ColorModel colorModel = frame.getBufferedImage().getColorModel();
                // A color model whose color space is a YccKColorSpace gets CmykLocker. Any other
                // color space gets CmykEncoder.
                if(colorModel.getColorSpace() instanceof YccKColorSpace)
                    imageType = new CmykLocker(frame, pixelFormat);
                else
                    imageType = new CmykEncoder(frame, pixelFormat);
                break;
            case 1851406: // 64bpp PARGB
                imageType = new PArgb64Pixels(frame, pixelFormat);
                break;
            case 3424269: // 64bpp ARGB
                imageType = new Argb64Pixels(frame, pixelFormat);
                break;
            default:
                // Every value without a case ends here, so an unknown format fails at once instead
                // of producing a null pixel source.
                throw new ArgumentException("Parameter is not valid");
        }
        return imageType;
    }
}
