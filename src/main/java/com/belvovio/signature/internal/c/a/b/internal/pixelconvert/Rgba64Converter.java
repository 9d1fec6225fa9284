/*
 * Reads one eight-byte pixel made of four 16-bit channels, each stored low byte first, and returns
 * a packed int. The first three channels are reduced by as8BitColorComponent, and the alpha comes
 * from combineBits on the last two bytes.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.codecs.imaging.core.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class Rgba64Converter extends AbstractSixteenBitConverter {
    public Rgba64Converter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int b1 = stream.readByte() & 0xFF;
        int b2 = stream.readByte() & 0xFF;
        int b3 = stream.readByte() & 0xFF;
        int b4 = stream.readByte() & 0xFF;
        int b5 = stream.readByte() & 0xFF;
        int b6 = stream.readByte() & 0xFF;
        int b7 = stream.readByte() & 0xFF;
        int b8 = stream.readByte() & 0xFF;

        int r = JavaImageHelper.as8BitColorComponent((b2 << 8) | b1) & 0xFF;
        int g = JavaImageHelper.as8BitColorComponent((b4 << 8) | b3) & 0xFF;
        int b = JavaImageHelper.as8BitColorComponent((b6 << 8) | b5) & 0xFF;

        // The first channel lands in the lowest byte and the third in bits 16 to 23, the reverse
        // of the order Argb32Converter uses.
        return combineBits(b7, b8) << 24 | b << 16 | g << 8 | r;
    }
}
