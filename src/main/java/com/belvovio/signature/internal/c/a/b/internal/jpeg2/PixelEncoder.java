/*
 * Base for color space conversion of pixel blocks on their way to a downstream byte consumer.
 * create picks a concrete converter from the colour mode in the options. processIntPixels converts
 * a block of packed int pixels into a byte array sized by the subclass's colour model and forwards
 * it, while processBytes forwards byte blocks unchanged to the same target.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.callbacks.BytePixelCallback;
import com.belvovio.signature.internal.callbacks.IntPixelProcessor;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters.IccColorConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters.LumaTableConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters.RgbConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters.RgbToCmykConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters.YCbCrTableConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IccProfileHelper;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.options.JpegOptions2;

/// <summary>
/// Performs basic color space conversion of pixel blocks
/// </summary>
public abstract class PixelEncoder implements BytePixelCallback, IntPixelProcessor {
    /**
     * Downstream receiver; every block this encoder handles ends up in target.processBytes.
     */
    protected BytePixelCallback target;
    /**
     * Not assigned in this class; processIntPixels reads its bytes per pixel, so a subclass must
     * set it before the first call.
     */
    protected ColorSpaceType colorModel;

    /**
     * Colour modes 0 to 4 each select one converter and any other value throws
     * ArgumentOutOfRangeException2. Mode 3 changes the options it is given: an empty luminance
     * slot receives the default RGB profile and an empty chrominance slot the default CMYK
     * profile, while existing profile streams are rewound to position 0, so repeated create calls
     * with the same options start reading each profile from its beginning.
     */
    public static PixelEncoder create(BytePixelCallback target, JpegOptions2 options) {
        PixelEncoder instance;
        switch (options.getColorMode()) {
            case 0:
                instance = new LumaTableConverter(target);
                break;
            case 1:
                instance = new YCbCrTableConverter(target);
                break;
            case 2:
                instance = new RgbToCmykConverter(target);
                break;
            case 3:
                // Use default profiles when none are set, otherwise rewind the given ones
                if (options.getLuminanceTable() == null)
                    options.setLuminanceTable(IccProfileHelper.getDefaultRGBProfile());
                else
                    options.getLuminanceTable().getStream().seek(0L, 0);
                if (options.getChrominanceTable() == null)
                    options.setChrominanceTable(IccProfileHelper.getDefaultCmykProfile());
                else options.getChrominanceTable().getStream().seek(0L, 0);
                instance = new IccColorConverter(target, options.getLuminanceTable().getStream(), options.getChrominanceTable().getStream());
                break;
            case 4:
                instance = new RgbConverter(target);
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        return instance;
    }

    /**
     * The intermediate array holds width times height times bytes per pixel, e.g. an 8 by 8 block
     * at 3 bytes per pixel gives 192 bytes; the bounds and points passed on are the results of
     * their copy() calls.
     */
    public void processIntPixels(Rectangle2 bounds, int[] data, IntPoint src, IntPoint dest) {
        // Create intermediate array
        byte[] bytedata = new byte[bounds.getWidth() * bounds.getHeight() * colorModel.getBytesPerPixel()];
        // Perform color space conversion and write resulting data to intermediate array
        convertPixels(data, bytedata);
        // Pass converted block to target
        target.processBytes(bounds.copy(), bytedata, src.copy(), dest.copy());
    }

    /**
     * Must fill bytedata from data; the caller has already sized bytedata from the bounds and the
     * colour model.
     */
    protected abstract void convertPixels(int[] data, byte[] bytedata);

    /**
     * Byte data needs no conversion here, so it is forwarded as is.
     */
    public void processBytes(Rectangle2 bounds, byte[] data, IntPoint src, IntPoint dest) {
        // Pass converted block to target
        target.processBytes(bounds.copy(), data, src.copy(), dest.copy());
    }

    @Override
    public void processBytesWithOptions(Rectangle2 bounds, byte[] data, IntPoint src, IntPoint dest, ImageData2 options) {
        throw new NotImplementedException2();
    }
}
